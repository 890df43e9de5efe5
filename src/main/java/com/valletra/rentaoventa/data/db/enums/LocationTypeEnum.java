/*
 * Enumerates location levels: colony, municipality and state, plus NONE.
 */
package com.valletra.rentaoventa.data.db.enums;

public enum LocationTypeEnum {
    NONE,
    COLONY,
    MUNICIPALITY,
    STATE
}
