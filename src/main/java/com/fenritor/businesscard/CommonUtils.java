/*
 * Static helpers that turn stored values into display values: a null-tolerant equality check, a
 * hex colour parser, a font-code to Typeface lookup and an element-type to icon lookup. None of
 * them keeps any state.
 */
package com.fenritor.businesscard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

class CommonUtils {

    /**
     * Treats null as the empty value of the other argument's type: zero for Long, Integer, Double,
     * Float and Short, an empty string for String, and false for Boolean. The branch is chosen by
     * whichever argument has the type, tested in the order shown. For example, equals(null, 0L) is
     * true, equals(null, false) is true and equals(null, 5) is false. Other types fall back to
     * Object.equals, where a null first argument gives false.
     */
    public static boolean equals(Object object1, Object object2) {
        // Two nulls return here before any cast runs, so each branch below sees at most one null.
        if (object1 == null && object2 == null)
            return true;

        if (object1 instanceof Long || object2 instanceof Long) {
            return (object1 == null && (long)object2 == 0 ||
                    object2 == null && (long)object1 == 0 ||
                    object1 != null && object2 != null && (long)object1 == (long)object2);
        } else if (object1 instanceof String || object2 instanceof String) {
            // TextUtils.isEmpty is true for both null and "", so an empty string on one side
            // matches null on the other.
            return (object1 == null && TextUtils.isEmpty((String) object2) ||
                    TextUtils.isEmpty((String) object1) && object2 == null ||
                    object1 != null && object1.equals(object2));
        } else if (object1 instanceof Integer || object2 instanceof Integer) {
            return (object1 == null && (Integer)object2 == 0 ||
                    object2 == null && (Integer)object1 == 0 ||
                    object1 != null && object2 != null && ((Integer)object1).compareTo((Integer)object2) == 0);
        } else if (object1 instanceof Double || object2 instanceof Double) {
            return (object1 == null && (Double)object2 == 0 ||
                    object2 == null && (Double)object1 == 0 ||
                    object1 != null && object2 != null && ((Double)object1).compareTo((Double)object2) == 0);
        } else if (object1 instanceof Float || object2 instanceof Float) {
            return (object1 == null && (Float)object2 == 0 ||
                    object2 == null && (Float)object1 == 0 ||
                    object1 != null && object2 != null && ((Float)object1).compareTo((Float)object2) == 0);
        } else if (object1 instanceof Boolean || object2 instanceof Boolean) {
            return (object1 == null && !(Boolean)object2 ||
                    object2 == null && !(Boolean)object1 ||
                    object1 != null && object2 != null && ((Boolean)object1).compareTo((Boolean)object2) == 0);
        } else if (object1 instanceof Short || object2 instanceof Short) {
            return (object1 == null && (Short)object2 == 0 ||
                    object2 == null && (Short)object1 == 0 ||
                    object1 != null && object2 != null && ((Short)object1).compareTo((Short)object2) == 0);
        } else {
            return object1 != null && object1.equals(object2);
        }
    }

    public static int getColorFromString(final String color) {
        // Any input that is not exactly six characters long, including null, becomes black. For
        // example, "1A2B3C" parses as "#1A2B3C", while "FFF" or "#1A2B" gives black.
        return Color.parseColor("#" + ((TextUtils.isEmpty(color) || color.length() != 6) ? "000000" : color));
    }

    /**
     * Maps font codes "0" to "8" to bundled font resources and then applies bold and italic
     * through Typeface.create. For example, ("3", true, true) gives that font in BOLD_ITALIC.
     */
    public static Typeface getFontFamilyFromInt(@NonNull Context context, final String fontInt,
                                                final boolean italic, final boolean bold) {
        // An empty or null code returns plain sans serif, and the bold and italic flags are not
        // applied.
        if (TextUtils.isEmpty(fontInt))
            return Typeface.SANS_SERIF;

        Typeface tf;
        switch (fontInt) {
            case "0":
                tf = ResourcesCompat.getFont(context, R.font.arial);
                break;
            case "1":
                tf = ResourcesCompat.getFont(context, R.font.gandhi_sans);
                break;
            case "2":
                tf = ResourcesCompat.getFont(context, R.font.baskerville);
                break;
            case "3":
                tf = ResourcesCompat.getFont(context, R.font.gill_sans);
                break;
            case "4":
                tf = ResourcesCompat.getFont(context, R.font.gotham);
                break;
            case "5":
                tf = ResourcesCompat.getFont(context, R.font.helvetica);
                break;
            case "6":
                tf = ResourcesCompat.getFont(context, R.font.optima);
                break;
            case "7":
                // Code "7" and any unknown code use the system sans serif instead of a bundled
                // font.
                tf = Typeface.SANS_SERIF;
                break;
            case "8":
                tf = ResourcesCompat.getFont(context, R.font.times_new_roman);
                break;
            default:
                tf = Typeface.SANS_SERIF;
                break;
        }

        int style;
        if (bold)
            style = italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
        else
            style = italic ? Typeface.ITALIC : Typeface.NORMAL;

        return Typeface.create(tf, style);
    }

    /**
     * Returns a drawable id for types 1, 2 and 3 and -1 for any other type, so callers must check
     * for -1 before using the result as a resource.
     */
    public static int getElementIcon(final int type) {
        int icon;
        switch (type) {
            case 1:
                icon = R.drawable.ic_phone_dark_blue_24dp;
                break;
            case 2:
                icon = R.drawable.ic_mail_enable_24dp;
                break;
            case 3:
                icon = R.drawable.ic_web_dark_blue_24dp;
                break;
            default:
                icon = -1;
                break;
        }
        return icon;
    }
}
