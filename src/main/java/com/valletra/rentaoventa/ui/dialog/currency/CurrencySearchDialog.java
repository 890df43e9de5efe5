/*
 * Shows a searchable list of currency entries in an alert dialog and reports the type string of
 * the tapped row to the host activity, then closes. The host activity must implement
 * CurrencySearchListener, which onCreate checks. Entries go in through addCurrencies into an
 * adapter that exists from construction, so they can be supplied before the view is built. Each
 * edit in the search field runs the adapter's filter, and show resets that filter so the dialog
 * opens on the full list.
 */
package com.valletra.rentaoventa.ui.dialog.currency;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.complex.CER;

import java.util.List;

public class CurrencySearchDialog extends DialogFragment implements CurrencySelectorAdapter.CurrencySelectorListener, TextWatcher {

    public interface CurrencySearchListener {
        void onSelectedItem(String type);
    }

    /**
     * Created with the fragment rather than in onCreateDialog, so addCurrencies can fill it before
     * the dialog is shown. The dialog itself receives the row clicks.
     */
    private CurrencySelectorAdapter adapter = new CurrencySelectorAdapter(this);
    private CurrencySearchListener listener;

    private RecyclerView rvList;
    private EditText etSearch;

    public CurrencySearchDialog() {}

    public static CurrencySearchDialog getInstance() {
        return new CurrencySearchDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is cast here, so showing the dialog from an activity that lacks
        // CurrencySearchListener throws at creation instead of failing later on the first
        // selection.
        try {
            listener = (CurrencySearchListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement CurrencySearchListener Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_currency_selector_dialog, null);

        setUpView(view);

        // With setCancelable(false), back and outside taps do not close the dialog, so it closes
        // only through the Cancel button or a row selection.
        builder.setView(view).setTitle(R.string.title_dialog_currency_selector)
                .setCancelable(false).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The keyboard is hidden before dismiss, while the search field still has
                        // a window token, so the soft input does not stay open after the dialog
                        // goes away.
                        hideKeyboard();
                        dismiss();
                    }
                });
        return builder.create();
    }

    private void hideKeyboard() {
        // etSearch is null until setUpView has run, so the guard skips the call when Cancel fires
        // before any view was built.
        if (etSearch != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    private void setUpView(View view) {
        etSearch = view.findViewById(R.id.CurrencySelector_etSearch);
        rvList = view.findViewById(R.id.CurrencySelector_rvList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvList.getContext(), DividerItemDecoration.VERTICAL);
        rvList.addItemDecoration(dividerItemDecoration);
        rvList.setAdapter(adapter);
        rvList.setHasFixedSize(true);
        // Every edit reaches afterTextChanged, which re-filters the adapter with the whole current
        // text.
        etSearch.addTextChangedListener(this);
    }

    public void addCurrencies(List<CER> list) {
        // The adapter ignores a null or empty list, so such a call leaves the current entries in
        // place.
        adapter.addAll(list);
    }

    @Override
    public void onSelectCurrency(String currencyType) {
        // The listener is told first and the dialog closes afterwards, so the host receives the
        // choice while the fragment is still attached.
        listener.onSelectedItem(currencyType);
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null constraint makes the filter publish the full unfiltered list, so a reopened
        // dialog does not keep an earlier search. Filtering is asynchronous, so the list may
        // refresh just after the dialog appears.
        adapter.getFilter().filter(null);
        super.show(manager, tag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing "ab" keeps only entries whose type contains "ab" in any letter case.
        adapter.getFilter().filter(s.toString());
    }
}
