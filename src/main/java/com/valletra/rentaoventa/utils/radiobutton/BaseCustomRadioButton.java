package com.valletra.rentaoventa.utils.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * A radio button made of a layout inflated into itself. Construction inflates the layout, then
 * calls bindViews, initAttributes (typedArray holds the styleable's values only then) and
 * populateViews.
 */
public abstract class BaseCustomRadioButton extends FrameLayout {

    protected TypedArray typedArray;

    public BaseCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr,
                                 @LayoutRes int layoutRes, int[] styleable) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, layoutRes, styleable);
    }

    public BaseCustomRadioButton(Context context, AttributeSet attrs, @LayoutRes int layoutRes, int[] styleable) {
        super(context, attrs);
        init(attrs, 0, layoutRes, styleable);
    }

    public BaseCustomRadioButton(Context context, @LayoutRes int layoutRes, int[] styleable) {
        super(context);
        init(null, 0, layoutRes, styleable);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int layoutRes, int[] styleable) {
        inflate(getContext(), layoutRes, this);
        typedArray = getContext().obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
        bindViews();
        initAttributes();
        typedArray.recycle();
        typedArray = null;
        populateViews();
    }

    protected abstract void bindViews();

    protected abstract void initAttributes();

    protected abstract void populateViews();

    /**
     * colorRes is a colour resource id.
     */
    protected abstract void changeTextColor(int colorRes);
}
