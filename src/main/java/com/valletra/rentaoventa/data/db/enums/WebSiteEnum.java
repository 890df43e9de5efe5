/*
 * Enumerates site codes, with NONE and DEFAULT alongside the named ones.
 */
package com.valletra.rentaoventa.data.db.enums;

public enum WebSiteEnum {
    NONE,
    BC,
    DEFAULT,
    FIABCI,
    FIRGUM,
    ML,
    OPI,
    RV

}
