/*
 * Renders a round toggle from a layout with a background, an icon and a label, configured through
 * the CircleToggleView XML attributes. Construction reads the attributes into fields, then
 * updateView pushes the text, icon and background into the child views. The selected flag only
 * changes through setSelected, which swaps between the on and off backgrounds. A tap on the
 * container does not flip it; the tap goes to the listener given to setOnClickListener, with the
 * toggle itself as the clicked view.
 */
package com.valletra.rentaoventa.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.utils.CommonUtils;

/**
 * Circle Toggle View
 */
public class CircleToggle extends LinearLayout implements View.OnClickListener {

    private View rlBackground;
    private TextView tvText;
    private ImageView ivIcon;
    private View rlContainer;
    private View.OnClickListener listener;

    /**
     * -1 means no icon attribute was given, and in that case updateView leaves the icon view
     * untouched.
     */
    private int iconRes;
    /**
     * This holds resolved text, not a resource ID. It is null when no text attribute was given.
     */
    private String textRes;

    private int bgOnRes;
    private int bgOffRes;
    private int rippleRes;
    private boolean selected;

    public CircleToggle(Context context) {
        // When attrs is null, the defaults passed to the getters in initControl apply.
        this(context, null);
    }

    public CircleToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_circle_toggle, this);

        // Views
        rlBackground = findViewById(R.id.CircleToggle_rlBackground);
        tvText = findViewById(R.id.CircleToggle_tvText);
        ivIcon = findViewById(R.id.CircleToggle_ivIcon);
        rlContainer = findViewById(R.id.CircleToggle_rlContainer);
        rlContainer.setOnClickListener(this);

        // Attribute indices within R.styleable.CircleToggleView
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleToggleView);
        iconRes = ta.getResourceId(R.styleable.CircleToggleView_ctIcon, -1);
        int textResId = ta.getResourceId(R.styleable.CircleToggleView_ctText, -1);
        if (textResId != -1) {
            textRes = getContext().getString(textResId);
        }
        // Without these attributes, the toggle uses the primary "on" drawable and the plain "off"
        // drawable.
        bgOnRes = ta.getResourceId(R.styleable.CircleToggleView_ctBackgroundOn, R.drawable.circle_toggle_on_primary);
        bgOffRes = ta.getResourceId(R.styleable.CircleToggleView_ctBackgroundOff, R.drawable.circle_toggle_off);
        selected = ta.getBoolean(R.styleable.CircleToggleView_ctChecked, false);
        rippleRes = ta.getResourceId(R.styleable.CircleToggleView_ctRipple, -1);
        // All values are copied into fields before the TypedArray is released, because it must not
        // be read after recycle.
        ta.recycle();

        updateView();
    }

    private void updateView() {
        /*  Text  */
        if (!TextUtils.isEmpty(textRes)) {
            tvText.setText(textRes);
        }

        /*  Icon  */
        if (iconRes != -1) {
            ivIcon.setBackground(CommonUtils.getDrawable(getContext(), iconRes));
        }

        /*  State  */
        updateSelectedState();
    }

    private void updateSelectedState() {
        rlBackground.setBackgroundResource(selected ? bgOnRes : bgOffRes);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateSelectedState();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is stored as well as passed to super. Taps land on the inner container and
        // reach onClick below, which needs the stored listener to forward them.
        super.setOnClickListener(onClickListener);
        listener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // This passes this rather than the inner container, so the caller's listener receives
            // the toggle as the clicked view and can call isSelected on it.
            listener.onClick(this);
        }
    }

    public void setText(int resId) {
        textRes = getContext().getString(resId);
        tvText.setText(textRes);
    }

    public void setText(String text) {
        textRes = text;
        tvText.setText(text);
    }

    public void setIcon(int resId) {
        iconRes = resId;
        ivIcon.setBackground(CommonUtils.getDrawable(getContext(), iconRes));
    }
}
