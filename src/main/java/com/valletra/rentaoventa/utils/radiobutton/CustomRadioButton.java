/*
 * Radio button view that shows a title in a colour, both read from the CustomRadioButton styleable
 * attributes. Each constructor passes the base class the custom_button layout and that styleable.
 * populateViews reads titleTextView, title and color, so bindViews and initAttributes must run
 * before it.
 */
package com.valletra.rentaoventa.utils.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valletra.rentaoventa.R;

public final class CustomRadioButton extends BaseCustomRadioButton {

    private int color;
    private String title;
    private TextView titleTextView;

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.custom_button, R.styleable.CustomRadioButton);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.custom_button, R.styleable.CustomRadioButton);
    }

    public CustomRadioButton(Context context) {
        super(context, R.layout.custom_button, R.styleable.CustomRadioButton);
    }

    @Override
    protected void bindViews() {
        titleTextView = findViewById(R.id.radio_button_one_field_title);
    }

    @Override
    protected void initAttributes() {
        // Indices 0 and 1 are positions in the styleable attribute array, so reordering that array
        // changes which value each call reads.
        initTitle(0);
        initTitleColor(1);
    }

    private void initTitleColor(int index) {
        // The primary colour when the attribute is absent.
        color = typedArray.getColor(index, ContextCompat.getColor(getContext(), R.color.primary));
    }

    private void initTitle(int index) {
        if (typedArrayHasValue(index)) {
            // When the attribute is absent, title stays null, and the TextView then shows empty
            // text.
            title = typedArray.getString(index);
        }
    }

    private boolean typedArrayHasValue(int index) {
        return typedArray.hasValue(index);
    }

    @Override
    protected void populateViews() {
        titleTextView.setText(title);
        titleTextView.setTextColor(color);
    }

    @Override
    protected void changeTextColor(int colorRes) {
        // Takes a colour resource id rather than a resolved colour like the color field, and
        // resolves it through ContextCompat.
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

}
