/*
 * Land-use categories, from single- and multi-family housing through commerce, office, industry
 * and agriculture, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.enums;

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

}
