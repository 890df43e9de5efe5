/*
 * Reformats the price field as a whole-number currency amount in the device's default locale each
 * time its text changes, and reads that amount back as an int. The watcher holds its input layout
 * only through a weak reference, so it does not keep the layout from being garbage-collected.
 * afterTextChanged clears any shown error, strips the text to digits, caps it to the int range and
 * writes the formatted string back. getValue parses the digits of whatever the field shows, giving
 * 0 when it is empty.
 */
package com.valletra.rentaoventa.ui.offer;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

public class MoneyTextWatcher implements TextWatcher {
    /**
     * Cleared once the layout is collected, after which afterTextChanged does nothing.
     */
    private final WeakReference<TextInputLayout> textInputLayoutWeakReference;

    public MoneyTextWatcher(TextInputLayout textInputLayout) {
        textInputLayoutWeakReference = new WeakReference<>(textInputLayout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextInputLayout textInputLayout = textInputLayoutWeakReference.get();
        if (textInputLayout == null) {
            return;
        }

        String original = editable.toString();
        // An emptied field is left empty rather than reformatted.
        if (original.isEmpty()) {
            return;
        }

        // Any error shown on the field goes away as soon as the user edits it.
        if (textInputLayout.isErrorEnabled()) {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }

        // Detached before setText below, which would otherwise call afterTextChanged again on its
        // own output; it is re-attached at the end.
        textInputLayout.getEditText().removeTextChangedListener(this);

        String parsed = "";
        // keep digits only
        String cleanString = original.replaceAll("\\D", "");

        // Text with no digits, such as a lone currency symbol, leaves parsed empty and clears the
        // field.
        if (!TextUtils.isEmpty(cleanString)) {
            NumberFormat defaultFormat = NumberFormat.getCurrencyInstance();
            defaultFormat.setMaximumFractionDigits(0);
            Integer number = null;

            try {
                // For example, "$1,234" becomes "1234" and is formatted back as 1234 in the
                // locale's currency style.
                number = Integer.valueOf(cleanString);
            } catch (Exception e) {
                // too large for an int: drop the last typed digits until it fits (ten at most,
                // nine when those ten are still too large)
                String digits = cleanString.substring(0, Math.min(cleanString.length() - 1, 10));
                // Eleven digits "99999999999" keep their first ten, "9999999999", which is above
                // 2147483647, so nine remain: 999999999. Ten digits "3000000000" keep nine and
                // parse directly.
                number = Long.parseLong(digits) > Integer.MAX_VALUE ? Integer.valueOf(digits.substring(0, 9)) : Integer.valueOf(digits);
            }

            parsed = defaultFormat.format(number);
        }

        textInputLayout.getEditText().setText(parsed);
        // Puts the caret after the last character so typing keeps appending.
        textInputLayout.getEditText().setSelection(parsed.length());
        textInputLayout.getEditText().addTextChangedListener(this);
    }

    /**
     * Strips the formatted text back to digits; text written by afterTextChanged always fits an
     * int.
     */
    public int getValue() {
        return !TextUtils.isEmpty(textInputLayoutWeakReference.get().getEditText().getText().toString()) ? Integer.valueOf(textInputLayoutWeakReference.get().getEditText().getText().toString().replaceAll("\\D", "")) : 0;
    }
}
