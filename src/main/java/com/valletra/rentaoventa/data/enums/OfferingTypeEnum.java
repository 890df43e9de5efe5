/*
 * Offering kinds with three ways to get localized text: from a constant, from its name string, or
 * from a string-array resource by position. Only SALE and RENT have text; NONE and SENT_AND_RENT
 * give an empty string in every method.
 */
package com.valletra.rentaoventa.data.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum OfferingTypeEnum {
    NONE,
    SALE,
    RENT,
    SENT_AND_RENT;

    public String toString(Context context) {
        switch (this) {
            case SALE:
                return context.getResources().getString(R.string.sell);
            case RENT:
                return context.getResources().getString(R.string.lease);
            default:
                return "";
        }
    }

    /**
     * Get the display string for an offering type given by its name.
     */
    public static String toString(Context context, String offeringType) {
        // The name must match exactly and case-sensitively. Any other string, including
        // "SENT_AND_RENT", gives "", and a null string throws NullPointerException from the
        // switch.
        switch (offeringType) {
            case "SALE":
                return context.getResources().getString(R.string.sell);
            case "RENT":
                return context.getResources().getString(R.string.lease);
            default:
                return "";
        }
    }
    
    /**
     * Reads offering_type_array by fixed index, so the array's first entry must stay the sale text
     * and the second the rent text.
     */
    public String getDescription(Context context) {
        switch (this) {
            case SALE:
                return context.getResources().getStringArray(R.array.offering_type_array)[0];
            case RENT:
                return context.getResources().getStringArray(R.array.offering_type_array)[1];
            default:
                return "";
        }
    }

}
