/*
 * Lowercase constants whose name() returns exactly these lowercase strings, with none as the unset
 * value.
 */
package com.valletra.rentaoventa.data.enums;

public enum ChipTypeEnum {
    none,
    bathrooms,
    bedrooms,
    downLimitPrice,
    parkingPlaces,
    upLimitPrice,
    roi,
    mainArea,
    type,
    offering;
}
