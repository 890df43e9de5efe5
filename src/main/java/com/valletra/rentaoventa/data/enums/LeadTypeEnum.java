/*
 * Lead kinds: favorites, shared, requested and offers, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.enums;

public enum LeadTypeEnum {
    NONE, FAVORITES, SHARED, REQUESTED, OFFERS;
}
