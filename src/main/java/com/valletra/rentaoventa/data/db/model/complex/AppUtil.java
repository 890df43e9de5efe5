/*
 * Plain holder pairing a list of CER entries with a LimitPrice; getters return whatever was set,
 * so both stay null until set.
 */
package com.valletra.rentaoventa.data.db.model.complex;

import java.util.List;

public class AppUtil {
    private List<CER> cers;

    private LimitPrice limitPrice;

    public List<CER> getCers() {
        return cers;
    }

    public void setCers(List<CER> cers) {
        this.cers = cers;
    }

    public LimitPrice getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(LimitPrice limitPrice) {
        this.limitPrice = limitPrice;
    }
}
