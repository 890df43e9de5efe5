/*
 * Holds a buyer's offer as a set of write-only fields: each setter stores one value, and there are
 * no getters, so nothing in this class reads the values back.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.enums.OfferPaymentTypeEnum;

/**
 * A buyer's offer on a property.
 */
public class Offer {

    private boolean visit;

    private boolean buyer;

    private OfferPaymentTypeEnum payment;

    private boolean contingency;

    private String description;

    /**
     * Whole amount as an int; the setter checks no range or sign.
     */
    private int price;

    /**
     * Free text; nothing ties it to a currency list.
     */
    private String currency;

    public void setVisit(boolean visit) {
        this.visit = visit;
    }

    public void setBuyer(boolean buyer) {
        this.buyer = buyer;
    }

    public void setPayment(OfferPaymentTypeEnum payment) {
        this.payment = payment;
    }

    public void setContingency(boolean contingency) {
        this.contingency = contingency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
