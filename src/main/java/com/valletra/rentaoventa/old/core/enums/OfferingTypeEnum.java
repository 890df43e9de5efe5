/*
 * Converts offering kinds to and from ordinals, and to labels read from a string array resource.
 */
package com.valletra.rentaoventa.old.core.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

@Deprecated
public enum OfferingTypeEnum {
    SELL,
    LEASE;

    public static OfferingTypeEnum getFromOrdinal(int ordinal){
        // An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
        return OfferingTypeEnum.values()[ordinal];
    }

    public String getDescription(Context context){
        return context.getResources().getStringArray(R.array.offering_type_array)[this.ordinal()];
    }
}
