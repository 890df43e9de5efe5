package com.valletra.rentaoventa.data.db.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum AreaUnitEnum {
    NONE,
    M2,
    FT2;

    /**
     * Get the display value of each enum.
     * @param context Activity context.
     * @return Representation of this value.
     */
    public String toString(final Context context){
        // NONE has no label and falls through, so callers get an empty string, never null, for an
        // unset unit.
        String value = "";
        switch (this){
            case M2:
                value = context.getString(R.string.sq_m);
                break;
            case FT2:
                value = context.getString(R.string.sq_ft);
                break;
            case NONE:
                break;
        }
        return value;
    }
}
