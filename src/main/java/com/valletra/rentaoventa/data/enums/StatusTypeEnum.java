/*
 * Status values: new, announced, hidden and expired, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.enums;

public enum StatusTypeEnum {
    NONE, NEW, ANNOUNCED, HIDDEN, EXPIRED;
}
