/*
 * Plain holder for three listing attributes: an MLS flag, a float lease transfer price and an int
 * consumer reporting value, each starting at Java's default of false or zero.
 */
package com.valletra.rentaoventa.data.db.model.manage;

public class PropertyInfo {
    private boolean mls;
    private float leaseTransferPrice;
    private int consumerReporting;

    public PropertyInfo() {
    }

    public int getConsumerReporting() {
        return consumerReporting;
    }

    public float getLeaseTransferPrice() {
        return leaseTransferPrice;
    }

    public void setLeaseTransferPrice(float leaseTransferPrice) {
        this.leaseTransferPrice = leaseTransferPrice;
    }

    public boolean isMls() {
        return mls;
    }

    public void setMls(boolean mls) {
        this.mls = mls;
    }


}
