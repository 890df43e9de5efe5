package com.valletra.rentaoventa.data.db.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum OfferingTypeEnum {
    NONE,
    SALE,
    RENT,
    SENT_AND_RENT;


    /**
     * Get the description.
     * @param context activity context for process the string.
     * @return String with human readable description.
     */
    public String getDescription(Context context){
        // SALE and RENT read positions 0 and 1 of offering_type_array, so reordering that array
        // swaps these labels. SENT_AND_RENT and NONE return an empty string.
        String value = "";
        switch (this){
            case SALE:
                value = context.getResources().getStringArray(R.array.offering_type_array)[0];
                break;
            case RENT:
                value = context.getResources().getStringArray(R.array.offering_type_array)[1];
                break;
            case SENT_AND_RENT:
                break;
            case NONE:
                break;
        }
        return value;
    }

    /**
     * Get the display value.
     * @param context to get string resource.
     * @return Display value from string resources.
     */
    public String toString(Context context) {
        // Only SALE and RENT have labels here; every other value returns an empty string.
        String value = "";
        switch (this){
            case SALE:
                value = context.getResources().getString(R.string.sell);
                break;
            case RENT:
                value = context.getResources().getString(R.string.lease);
        }
        return value;
    }
}
