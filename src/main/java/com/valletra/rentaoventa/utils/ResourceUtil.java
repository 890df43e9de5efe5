/*
 * Turns a colour resource id or a theme attribute into a colour int, through ContextCompat or
 * through the context's theme.
 */
package com.valletra.rentaoventa.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ResourceUtil {

    public static int getColorFromRes(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The colour the context's theme gives the attribute.
     */
    public static int getColorFromAttr(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows a reference, such as one to a colour resource, to its final value.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
