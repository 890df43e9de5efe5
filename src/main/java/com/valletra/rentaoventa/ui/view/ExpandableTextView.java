/*
 * A text view that starts clipped to three lines with a trailing ellipsis and shows every line
 * once expand() is called; no method collapses it again.
 */
package com.valletra.rentaoventa.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text shown cut to COLLAPSED_LINES lines until expand() shows all of it.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }
}
