/*
 * Dialog fragment that lets the user pick a state from a searchable list. The host activity must
 * implement StateListener, which onCreate checks. addState hands rows to an adapter that is
 * created with the fragment, so rows can be supplied before the dialog view exists. Each edit of
 * the search field reruns the adapter's filter. Picking a row forwards its name and label to the
 * activity and closes the dialog, and show resets the filter so a reopened dialog starts with the
 * full list.
 */
package com.valletra.rentaoventa.ui.dialog.state;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;

import java.util.List;

public class StateDialog extends DialogFragment implements TextWatcher, StateAdapter.StateAdapterListener {

    private EditText etSearch;
    private RecyclerView rvList;

    /**
     * Built when the fragment is constructed, with this dialog as its click listener, so addState
     * works before onCreateDialog runs.
     */
    private StateAdapter adapter = new StateAdapter(this);

    private StateDialog.StateListener listener;

    public interface StateListener {
        void onSelectedItemState(String stateSelect,String nameAndTotal);
    }

    public StateDialog() {

    }

    public static StateDialog getInstance() {
        return new StateDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the StateListener so we can send events to the host
            this.listener = (StateListener) getActivity();
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Calling fragment must implement CurrencySearchListener Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // No parent is passed because the AlertDialog supplies the container for the custom view.
        View view = inflater.inflate(R.layout.fragment_state_selector_dialog, null);
        setUpView(view);
        builder.setView(view)
                .setTitle(R.string.title_dialog_currency_selector)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keyboard is hidden before dismissing so it does not stay open over the
                        // activity.
                        hideKeyboard();
                        dismiss();
                    }
                });

        return builder.create();
    }

    private void hideKeyboard() {
        // etSearch stays null until setUpView has run, so this check covers a call before the
        // dialog view exists.
        if (etSearch != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    private void setUpView(View v) {
        etSearch = v.findViewById(R.id.State_etSearch);
        rvList = v.findViewById(R.id.State_rvList);


        DividerItemDecoration itemDecorator = new DividerItemDecoration(rvList.getContext(), DividerItemDecoration.VERTICAL);
        rvList.addItemDecoration(itemDecorator);

        rvList.setAdapter(adapter);
        // Filtering changes the item count but not the RecyclerView's own size, which lets it skip
        // relayout of itself.
        rvList.setHasFixedSize(true);

        etSearch.addTextChangedListener(this);
    }

    public void addState(List<SQLResults> list) {
        adapter.addAll(list);
    }

    @Override
    public void onSelectState(String stateSelect, String nameAndTotal) {
        // listener was set in onCreate; the dialog closes once the host has the selection.
        listener.onSelectedItemState(stateSelect,nameAndTotal);
        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A null constraint makes the filter publish the whole master copy, clearing any search
        // left from an earlier showing; filtering runs asynchronously.
        adapter.getFilter().filter(null);
        super.show(manager, tag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /*NO-OP*/
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /*NO-OP*/
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit with the complete field text, so each keystroke refilters from the
        // master copy.
        adapter.getFilter().filter(s.toString());
    }
}
