/*
 * How an offer is paid, cash or mortgage, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.enums;

public enum OfferPaymentTypeEnum {
    NONE,
    CASH,
    MORTGAGE;
}
