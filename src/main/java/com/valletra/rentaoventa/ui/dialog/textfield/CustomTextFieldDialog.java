/*
 * Dialog that asks for a name to save a search under and hands non-empty text to the host activity
 * through OnSaveSearchDialogListener. The save button's click handler is installed in onShow in
 * place of AlertDialog's automatic dismiss, so an empty field shows an error and the dialog stays
 * open. Tapping the field clears that error. The listener is taken from the activity in onCreate
 * and released in onDetach.
 */
package com.valletra.rentaoventa.ui.dialog.textfield;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valletra.rentaoventa.R;
import com.google.android.material.textfield.TextInputLayout;

public class CustomTextFieldDialog extends DialogFragment implements View.OnClickListener {


    public interface OnSaveSearchDialogListener {
        void onConfirmSaveSearch(String linkName);
    }

    private TextInputLayout tilLinkName;

    private OnSaveSearchDialogListener mListener;

    public static CustomTextFieldDialog newInstance() {
        return new CustomTextFieldDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnSaveSearchDialogListener so we can send events to the host
            mListener = (OnSaveSearchDialogListener) getActivity();
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Calling fragment must implement Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.fragment_save_search_dialog, null);
        tilLinkName = view.findViewById(R.id.CreateLinkDialog_tilLinkName);
        // A tap on the text field runs this fragment's onClick, which clears any error shown.
        tilLinkName.getEditText().setOnClickListener(this);
        builder.setView(view)
                .setTitle(R.string.title_dialog_save_search)
                .setCancelable(false)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        // getButton returns the positive button only once the dialog is shown, which is why the
        // handler is set from this listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideVirtualeKeyboard();
                        String linkName = tilLinkName.getEditText().getText().toString();
                        // TextUtils.isEmpty is true only for zero length, so "" is rejected while
                        // a blank such as " " is accepted and sent.
                        if (TextUtils.isEmpty(linkName)) {
                            tilLinkName.setErrorEnabled(true);
                            tilLinkName.setError(getString(R.string.error_field_required));
                        } else {
                            mListener.onConfirmSaveSearch(linkName);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    private void hideVirtualeKeyboard() {
        View view = tilLinkName.getEditText();
        if (view != null) {
            // Focus is cleared before the keyboard is hidden, so the field gives up input focus.
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach so the fragment no longer holds a reference to the activity.
        this.mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only acts while an error is shown, so ordinary taps leave the layout unchanged.
        if (tilLinkName.isErrorEnabled()) {
            tilLinkName.setErrorEnabled(false);
            tilLinkName.setError(null);
        }
    }
}
