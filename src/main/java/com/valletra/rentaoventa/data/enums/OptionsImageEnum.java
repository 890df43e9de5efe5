/*
 * Image-source choices (camera, gallery, delete) whose labels come from a string array indexed by
 * ordinal.
 */
package com.valletra.rentaoventa.data.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum OptionsImageEnum {
    FROM_CAMERA, FROM_GALLERY, DELETE;

    public String getDescription(Context context) {
        // options_image_array must list its labels in the same order as the constants, or the
        // wrong label is shown.
        return context.getResources().getStringArray(R.array.options_image_array)[ordinal()];
    }

    public static OptionsImageEnum getFromOrdinal(int ordinal) {
        // Throws ArrayIndexOutOfBoundsException for any ordinal outside 0 to 2.
        return OptionsImageEnum.values()[ordinal];
    }

}
