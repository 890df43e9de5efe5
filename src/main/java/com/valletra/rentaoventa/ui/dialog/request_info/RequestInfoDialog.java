/*
 * Collects name, last name, email, phone code and phone number for a property info request and
 * serves as the view for RequestInfoPresenter. The constructor creates the presenter.
 * onCreateDialog inflates the form, wires it in setUp, attaches the presenter, and then binds the
 * presenter to the host activity, which must implement RequestInfoListener. Button and field
 * clicks go to the presenter, which reads the fields through the getters and marks errors through
 * the setters. Editing a field clears its error. The phone code is displayed with a leading "+"
 * that the getter strips.
 */
package com.valletra.rentaoventa.ui.dialog.request_info;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.ui.base.BaseDialog;
import com.google.android.material.textfield.TextInputLayout;

public class RequestInfoDialog extends BaseDialog<RequestInfoMvpPresenter>
        implements RequestInfoMvpView, View.OnClickListener, TextWatcher {

    public static final String TAG = "RequestInfoDialog";

    /**
     * These five layouts are valid only between setUp and onDestroy. The presenter's onAttach
     * already writes to them through updateView or setPhoneCodeNumber.
     */
    private TextInputLayout tilName, tilLastName, tilEmail, tilPhoneCodeNumber, tilPhoneNumber;

    /**
     * A fresh presenter is attached to each instance, also to one the system recreates.
     */
    public RequestInfoDialog() {
        presenter = new RequestInfoPresenter();
    }

    public static RequestInfoDialog getInstance() {
        return new RequestInfoDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getmContext());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_request_info, null);
        // setUp has to run before presenter.onAttach, because onAttach fills the fields at once
        // and the layouts would otherwise still be null.
        setUp(view);
        presenter.onAttach(this);
        try {
            // The cast throws if the host activity does not implement RequestInfoListener, so a
            // wrong host fails when the dialog is created.
            presenter.bindListener((RequestInfoListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement RequestInfoListener Callback interface");
        }

        // The builder gets no buttons. Sending and signing in use buttons inside the inflated
        // layout.
        return builder.setView(view)
                .setTitle(R.string.request_info)
                .create();
    }

    @Override
    protected void setUp(View view) {
        tilName = view.findViewById(R.id.RequestInfoDialog_tilName);
        tilLastName = view.findViewById(R.id.RequestInfoDialog_tilLastName);
        tilEmail = view.findViewById(R.id.RequestInfoDialog_tilEmail);
        tilPhoneCodeNumber = view.findViewById(R.id.RequestInfoDialog_tilPhoneCodeNumber);
        tilPhoneNumber = view.findViewById(R.id.RequestInfoDialog_tilPhoneNumber);
        view.findViewById(R.id.RequestInfoDialog_btnSend).setOnClickListener(this);
        view.findViewById(R.id.RequestInfoDialog_btnSignIn).setOnClickListener(this);
        // A tap on the phone code field arrives in onClick with that field's own id, which onClick
        // matches against RequestInfoDialog_tiePhoneCodeNumber.
        tilPhoneCodeNumber.getEditText().setOnClickListener(this);

        // All five fields share this one watcher, and afterTextChanged tells them apart by which
        // Editable changed.
        tilName.getEditText().addTextChangedListener(this);
        tilLastName.getEditText().addTextChangedListener(this);
        tilEmail.getEditText().addTextChangedListener(this);
        tilPhoneCodeNumber.getEditText().addTextChangedListener(this);
        tilPhoneNumber.getEditText().addTextChangedListener(this);

        // The presenter's updateUserRequest has an empty body. The actual prefill happens in
        // onAttach.
        presenter.updateUserRequest();
    }

    @Override
    public void updateView(UserRequestInfo userRequestInfo) {
        tilName.getEditText().setText(userRequestInfo.getName());
        tilLastName.getEditText().setText(userRequestInfo.getLastName());
        tilEmail.getEditText().setText(userRequestInfo.getEmail());
        // The stored code is shown with a "+" prefix, for example "52" becomes "+52".
        // getPhoneCodeNumber removes it again.
        tilPhoneCodeNumber.getEditText().setText(String.format("+%s", userRequestInfo.getCodeWhatsapp()));
        tilPhoneNumber.getEditText().setText(userRequestInfo.getWhatsapp());
    }

    @Override
    public String getName() {
        return tilName.getEditText().getText().toString();
    }

    @Override
    public void setNameError() {
        setInputError(tilName, R.string.error_field_required);
    }

    @Override
    public String getLastName() {
        return tilLastName.getEditText().getText().toString();
    }

    @Override
    public void setLastNameError() {
        setInputError(tilLastName, R.string.error_field_required);
    }

    @Override
    public String getEmail() {
        return tilEmail.getEditText().getText().toString();
    }

    @Override
    public void setEmailError() {
        setInputError(tilEmail, R.string.error_field_required);
    }

    public void setPhoneCode(String phoneCode) {
        // Uses the same formatting as setPhoneCodeNumber, for example "1" is shown as "+1".
        tilPhoneCodeNumber.getEditText().setText(String.format("+%s", phoneCode));
    }

    @Override
    public void setPhoneCodeNumber(String phoneCodeNumber) {
        tilPhoneCodeNumber.getEditText().setText(String.format("+%s", phoneCodeNumber));
    }

    @Override
    public String getPhoneCodeNumber() {
        String phoneCodeNumber = tilPhoneCodeNumber.getEditText().getText().toString();
        // Every "+" is removed, so "+52" returns "52". A field holding only "+" returns an empty
        // string and fails the presenter's required check.
        phoneCodeNumber = phoneCodeNumber.replace("+", "");
        return phoneCodeNumber;
    }

    @Override
    public void setPhoneCodeNumberError() {
        setInputError(tilPhoneCodeNumber, R.string.error_field_required);
    }

    @Override
    public String getPhoneNumber() {
        return tilPhoneNumber.getEditText().getText().toString();
    }

    @Override
    public void setPhoneNumberError(int error) {
        // error is a string resource id chosen by the presenter, either the required-field message
        // or the invalid-number message.
        setInputError(tilPhoneNumber, error);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void updateTheme(int currentTheme) {

    }

    @Override
    public void onDestroy() {
        // Releases the name, last name, email and phone number layouts before the fragment is
        // destroyed.
        tilName = null;
        tilLastName = null;
        tilEmail = null;
        tilPhoneNumber = null;
        super.onDestroy();
    }

    public void show(FragmentManager fm) {
        // Shows the dialog under TAG, so the host can look it up later by that tag.
        show(fm, TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.RequestInfoDialog_btnSend) {
            presenter.onSendClicked();
        } else if (v.getId() == R.id.RequestInfoDialog_btnSignIn) {
            presenter.onLogInClicked();
        } else if (v.getId() == R.id.RequestInfoDialog_tiePhoneCodeNumber) {
            // The presenter forwards this tap to the host's showCountryCodeDialog.
            presenter.onPhoneCodeNumberClicked();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // s is compared by reference (==), not by text. Each EditText owns its own Editable, so
        // the identity match finds the field that changed. Programmatic setText calls such as
        // those in updateView pass through here as well.
        if (s == null) {
            return;
        }
        if (s == tilName.getEditText().getText()) {
            // An error is turned off only when one is showing, so ordinary typing in a clean field
            // changes nothing.
            if (tilName.isErrorEnabled()) {
                disableInputError(tilName);
            }
        } else if (s == tilLastName.getEditText().getText()) {
            if (tilLastName.isErrorEnabled()) {
                disableInputError(tilLastName);
            }
        } else if (s == tilEmail.getEditText().getText()) {
            if (tilEmail.isErrorEnabled()) {
                disableInputError(tilEmail);
            }
        } else if (s == tilPhoneCodeNumber.getEditText().getText()) {
            if (tilPhoneCodeNumber.isErrorEnabled()) {
                disableInputError(tilPhoneCodeNumber);
            }
        } else if (s == tilPhoneNumber.getEditText().getText()) {
            if (tilPhoneNumber.isErrorEnabled()) {
                disableInputError(tilPhoneNumber);
            }
        }
    }

    public void setUserId(long idUser) {
        // The presenter exists from the constructor, so this can be called before show. After this
        // call, sending uses the request variant that includes the user id.
        presenter.setIdUser(idUser);
    }
}
