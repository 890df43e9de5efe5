/*
 * Enumerates the model kinds, card or property, with NONE unset.
 */
package com.valletra.rentaoventa.data.db.enums;

public enum ModelTypeEnum {
    NONE,
    CARD,
    PROPERTY
}
