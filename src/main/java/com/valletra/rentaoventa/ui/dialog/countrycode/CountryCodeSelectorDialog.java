/*
 * A dialog for picking a phone country code from a searchable list. onCreate creates the presenter
 * and requires the host activity to implement CountryCodeSelectorListener. onCreateDialog inflates
 * the view and wires the search field and list in setUp, then attaches the presenter, which
 * installs the adapter and starts loading codes. It then resets the filter and gives the
 * activity's listener to the presenter. Each text change goes to presenter.updateFilter. A tap on
 * a row ends in the activity's onSelectedItem and a dismissal, and Cancel hides the keyboard and
 * dismisses.
 */
package com.valletra.rentaoventa.ui.dialog.countrycode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseDialog;

public class CountryCodeSelectorDialog
        extends
        BaseDialog<CountryCodeSelectorMvpPresenter>
        implements
        CountryCodeSelectorMvpView
{

    /**
     * Used as the fragment tag in show.
     */
    private static final String TAG = "CountryCodeSelectorDialog";

    /**
     * The host activity, cast in onCreate; this dialog's own onSelectedCountryCode reports to it.
     */
    private CountryCodeSelectorListener listener;

    private EditText etSearch;
    private RecyclerView rvList;

    public interface CountryCodeSelectorListener {
        void onSelectedItem(String item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CountryCodeSelectorPresenter<>();

        // A host that does not implement the interface fails here with a ClassCastException
        // carrying a clearer message.
        try {
            // Instantiate the CountryCodeSelectorListener so we can send events to the host
            listener = (CountryCodeSelectorListener) getActivity();
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Calling fragment must implement CountryCodeSelectorListener Callback interface");
        }
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so this one must stay.
     */
    public CountryCodeSelectorDialog(){

    }

    public static CountryCodeSelectorDialog getInstance(){
        return new CountryCodeSelectorDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_currency_selector_dialog, null);

        // setUp must come before onAttach, because onAttach calls setAdapter, which uses the
        // rvList found in setUp.
        setUp(view);
        presenter.onAttach(this);
        // Clears any stored query and filters with null, so the adapter shows its full list.
        presenter.clearAdapter();

        try {
            // The presenter reports row taps to this activity listener.
            presenter.bindListener((CountryCodeSelectorListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement RequestInfoListener Callback interface");
        }

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                .setTitle(R.string.title_dialog_currency_selector)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hides the keyboard before dismissing, while etSearch still has a window
                        // token.
                        hideKeyboard();
                        CountryCodeSelectorDialog.this.dismiss();
                    }
                });
        return builder.create();

    }

    @Override
    public void hideKeyboard() {
        // etSearch is null before setUp and after onDestroy, and then there is no keyboard to
        // hide.
        if(etSearch != null){
            InputMethodManager inputManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    protected void setUp(View view) {
        etSearch = view.findViewById(R.id.CurrencySelector_etSearch);

        rvList = view.findViewById(R.id.CurrencySelector_rvList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvList.getContext(),
                DividerItemDecoration.VERTICAL);
        rvList.addItemDecoration(dividerItemDecoration);
        // Changes to the items do not change the RecyclerView's own size.
        rvList.setHasFixedSize(true);

        // The dialog is the TextWatcher through CountryCodeSelectorMvpView; only afterTextChanged
        // does anything.
        etSearch.addTextChangedListener(this);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvList.setAdapter(adapter);
    }

    @Override
    public void updateTheme(int resTheme) {
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    @Override
    public void onSelectedCountryCode(String code) {
        // Passes the code to the host activity, then closes.
        listener.onSelectedItem(code);
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Sends the whole current text on each edit; empty text shows the full list again.
        presenter.updateFilter(s.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the view references makes a later hideKeyboard do nothing.
        etSearch = null;
        rvList = null;
    }
}
