/*
 * Lists property kinds and gives each a localized singular or plural label and a default stock
 * image. Labels come from string array resources indexed by the constant's ordinal.
 */
package com.valletra.rentaoventa.old.core.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

@Deprecated
public enum PropertyTypeEnum {
    HOUSE,
    OFFICE,
    RETAIL,
    LAND,
    WAREHOUSE,
    APPARTMENT,
    INVESTMENT,
    DWELLING,
    ALL,
    ROOM,
    NEW_DWELLING;

    public String getDescription(Context context) {
        // The resource arrays must keep the same order as the constants, because reordering or
        // inserting a constant shifts every label.
        return context.getResources().getStringArray(R.array.property_type_array)[this.ordinal()];
    }

    public String getPluralsDescription(Context context) {
        return context.getResources().getStringArray(R.array.property_type_plurals_array)[this.ordinal()];
    }

    public static PropertyTypeEnum getFromOrdinal(int ordinal){
        // Ordinals outside 0..10 throw ArrayIndexOutOfBoundsException.
        return PropertyTypeEnum.values()[ordinal];
    }

    public int getDefaultDrawableResourceId() {
        // Starts at the apartment image, so APPARTMENT and ROOM keep it, since their cases only
        // break.
        int defaultDrawableResourceId = R.drawable.stock_apartment;
        switch (this) {
            case HOUSE:
                defaultDrawableResourceId = R.drawable.stock_house;
                break;
            case OFFICE:
                defaultDrawableResourceId = R.drawable.stock_office;
                break;
            case RETAIL:
                defaultDrawableResourceId = R.drawable.stock_retail;
                break;
            case LAND:
                defaultDrawableResourceId = R.drawable.stock_land;
                break;
            case WAREHOUSE:
                defaultDrawableResourceId = R.drawable.stock_warehouse;
                break;
            case APPARTMENT:
                break;
            case INVESTMENT:
                defaultDrawableResourceId = R.drawable.stock_investment;
                break;
            case ROOM:
                break;
            // DWELLING, ALL and NEW_DWELLING reach here and return 0, which is never a valid
            // drawable id.
            default:
                // Sin imagen por defecto
                defaultDrawableResourceId = 0;
                break;
        }
        return defaultDrawableResourceId;
    }

}
