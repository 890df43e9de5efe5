/*
 * Validates one of the two price fields as the user types. It parses the text, compares it with
 * the opposite limit stored through setPrice, shows or clears an error on the field's
 * TextInputLayout, and reports the parsed value to its listener along with which side it serves.
 * An empty or unparsable entry, or a zero on either side, counts as no limit and shows no error.
 */
package com.valletra.rentaoventa.ui.filters;

import android.text.Editable;
import android.text.TextWatcher;

import com.valletra.rentaoventa.R;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

public class PriceTextWatcher implements TextWatcher {

    /**
     * Held weakly so the watcher does not keep the layout alive; once the layout is collected,
     * edits are ignored.
     */
    private final WeakReference<TextInputLayout> textInputLayoutWeakReference;
    /**
     * The opposite field's limit, not this field's value: the maximum when isDown is true, the
     * minimum otherwise.
     */
    private double price;
    private boolean isDown;
    private PriceTextWatcherListener listener;

    public PriceTextWatcher(TextInputLayout textInputLayout, boolean isDown, PriceTextWatcherListener listener) {
        textInputLayoutWeakReference = new WeakReference<>(textInputLayout);
        this.isDown = isDown;
        this.listener = listener;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextInputLayout textInputLayout = textInputLayoutWeakReference.get();
        if (textInputLayout == null) {
            return;
        }
        String text = editable.toString();
        if (text.isEmpty()) {
            listener.setPrice(0, isDown);
            showError(textInputLayout, false);
            return;
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Text that is no number yet, such as a lone separator, counts as no limit.
            value = 0;
        }

        boolean noLimit = false;
        showError(textInputLayout, false);

        // Worked case for the lower field with price 100: typing 150 shows the error, 80 clears
        // it, and 0 reports 0 with no error.
        if (price == 0 || value == 0) {
            noLimit = true;
        }

        if (price > 0 && value > 0) {
            if (isDown) {
                showError(textInputLayout, !noLimit && value > price);
            } else {
                showError(textInputLayout, !noLimit && price > value);
            }
        }

        // The value is reported even while an error is shown, so the listener always sees what was
        // typed.
        listener.setPrice(value, isDown);
    }

    /**
     * The error is switched off only when one is enabled, and its message depends only on which
     * side this watcher serves.
     */
    public void showError(TextInputLayout textInputLayout, boolean show) {
        if (show) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(textInputLayout.getContext().getString(isDown ? R.string.it_must_be_less_than_the_maximum_price : R.string.it_must_be_higher_than_the_minimum_price));
        } else if (textInputLayout.isErrorEnabled()) {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }
    }

    interface PriceTextWatcherListener {
        void setPrice(double value, boolean isDown);
    }
}
