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

    private int price;

    private String currency;

    public boolean isVisit() {
        return visit;
    }

    public void setVisit(boolean visit) {
        this.visit = visit;
    }

    public boolean isBuyer() {
        return buyer;
    }

    public void setBuyer(boolean buyer) {
        this.buyer = buyer;
    }

    public OfferPaymentTypeEnum getPayment() {
        return payment;
    }

    public void setPayment(OfferPaymentTypeEnum payment) {
        this.payment = payment;
    }

    public boolean isContingency() {
        return contingency;
    }

    public void setContingency(boolean contingency) {
        this.contingency = contingency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
