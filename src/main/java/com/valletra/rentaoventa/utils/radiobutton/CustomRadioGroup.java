package com.valletra.rentaoventa.utils.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valletra.rentaoventa.R;

/**
 * Single choice among the custom radio buttons it holds: a tap selects that button, shows its
 * title in the accent colour (the others in the primary one) and is reported to the listener.
 * The listener is shared by every group.
 */
public class CustomRadioGroup extends LinearLayout implements View.OnClickListener {

    private static OnCustomRadioButtonListener listener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setOnClickListener(OnCustomRadioButtonListener onClickListener) {
        listener = onClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseCustomRadioButton) {
                getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseCustomRadioButton) {
                BaseCustomRadioButton button = (BaseCustomRadioButton) getChildAt(i);
                button.setSelected(button == view);
                button.changeTextColor(button == view ? R.color.accent : R.color.primary);
            }
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
