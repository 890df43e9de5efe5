/*
 * Classifies attached files by kind: image, spheric and video media, then document kinds, with
 * OTHER as the catch-all.
 */
package com.valletra.rentaoventa.data.db.enums;

public enum  PFileTypeEnum {
    IMAGE,
    SPHERIC,
    VIDEO,
    DEED,
    OWNER_ID,
    WATER_BILL,
    ELECTRICITY_BILL,
    PROPERTY_BILL,
    CONSTANCY_OF_NO_DEBT,
    BUILDING_LICENSE,
    COMPLETION_OF_CONSTRUCTION,
    ALIGNMENT_AND_OFFICIAL_NUMBER,
    MORTGAGE,
    EXEMPTION_TAX,
    OTHER
}
