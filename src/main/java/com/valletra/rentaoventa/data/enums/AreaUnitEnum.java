/*
 * Area units for a listing. toString(Context) gives the localized square-metre or square-foot
 * label, and NONE gives an empty string.
 */
package com.valletra.rentaoventa.data.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum AreaUnitEnum {
    NONE,
    M2,
    FT2;

    public String toString(Context context) {
        switch (this) {
            case M2:
                return context.getString(R.string.sq_m);
            case FT2:
                return context.getString(R.string.sq_ft);
            default:
                return "";
        }
    }
}
