/*
 * Builds the default search filters for the old search model: a new-dwelling sale search priced in
 * local MXN currency for country code MX, with zoom 17.5 and a minimum built-in area of 100,
 * alongside upper-bound constants for ROI, built-in area and principal area.
 */
package com.valletra.rentaoventa.old.core;

import com.valletra.rentaoventa.old.core.enums.Currency2Enum;
import com.valletra.rentaoventa.old.core.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.old.core.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.old.db.model.SearchFilters;

@Deprecated
public class ModelUtils {

    public static final int MAX_ROI = 20;
    public static final int MAX_BUILD_IN = 100;
    public static final int MAX_PRINCIPAL_AREA = 1000;

    /**
     * Each call returns a new SearchFilters, so callers may change it freely.
     */
    public static SearchFilters getDefaultSearchFilter(){
        SearchFilters filters = new SearchFilters();
        // Enums are stored by ordinal, so reordering the constants of any of these enums changes
        // what these defaults select.
        filters.setPropertyType(PropertyTypeEnum.NEW_DWELLING.ordinal());
        filters.setOfferingType(OfferingTypeEnum.SELL.ordinal());
        filters.setCurrency(Currency2Enum.MXN.ordinal());
        filters.setBedroomsNumber(0);
        filters.setBathroomsNumber( 0);
        filters.setParkingPlaces(0);
        filters.setPropertiesMls(false);
        filters.setCountryCode("MX");
        filters.setLocalCurrency(true);
        filters.setMinBuildIn(100);
        filters.setZoom(17.5f);

        return filters;
    }


}
