/*
 * Enumerates land-use categories for a property and maps each one to a localized label from the
 * app's string resources, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.db.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum LandUseEnum {
    NONE,
    SINGLE_FAMILY_HOUSING,
    MULTI_FAMILY_HOUSING,
    HOUSING_WITH_COMMERCE,
    HOUSING_WITH_OFFICE,
    MIXED_HOUSING,
    COMMERCE,
    OFFICE,
    SERVICES,
    INDUSTRY,
    AGRICULTURAL;

    /**
     * Resolves the label through the given Context, so the caller must pass one that can read the
     * app's resources; every value except NONE has its own string.
     */
    public String toString(Context context) {
        switch (this) {
            case SINGLE_FAMILY_HOUSING:
                return context.getString(R.string.single_family_residential);
            case MULTI_FAMILY_HOUSING:
                return context.getString(R.string.multifamily_residential);
            case HOUSING_WITH_COMMERCE:
                return context.getString(R.string.mix_residential_and_commercial);
            case HOUSING_WITH_OFFICE:
                return context.getString(R.string.mix_residential_and_office);
            case MIXED_HOUSING:
                return context.getString(R.string.mix_residential);
            case COMMERCE:
                return context.getString(R.string.commercial);
            case OFFICE:
                return context.getString(R.string.office);
            case SERVICES:
                return context.getString(R.string.services);
            case INDUSTRY:
                return context.getString(R.string.industrial);
            case AGRICULTURAL:
                return context.getString(R.string.agricultural);
            // Only NONE reaches this branch, so an unset land use shows the select-one prompt
            // instead of an empty label.
            default:
                return context.getString(R.string.select_one);
        }
    }
}
