/*
 * Holds one suggested property listing: summary fields for a property together with propertyId,
 * userMLId and userSearchId references, an int relevance and an int creation date. It implements
 * StickyMainData so instances can serve as data items for the com.saber.stickyheader library, and
 * SuggestComparator orders lists of them newest first.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.enums.BrandTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.enums.StatusTypeEnum;
import com.saber.stickyheader.stickyData.StickyMainData;

import java.util.Comparator;

public class PropertyLiteSuggest implements StickyMainData {
    private Long id;
    private Long userMLId;
    private Long propertyId;
    /**
     * No constructor is declared, so address, features, brand, offering, type, status and the Long
     * ids stay null until their setters run.
     */
    private Address address;
    private BrandTypeEnum brand;
    private Features features;
    private OfferingTypeEnum offering;
    private double price;
    private String currency;
    private PropertyTypeEnum type;
    private StatusTypeEnum status;
    private Long officeId;
    private Long userSearchId;
    private int creationDate;
    /**
     * relevance is stored and exposed but plays no part in SuggestComparator, which orders by
     * creationDate alone.
     */
    private int relevance;
    private String image;
    private boolean mls;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public BrandTypeEnum getBrand() {
        return brand;
    }

    public void setBrand(BrandTypeEnum brand) {
        this.brand = brand;
    }

    public int getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(int creationDate) {
        this.creationDate = creationDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isMls() {
        return mls;
    }

    public void setMls(boolean mls) {
        this.mls = mls;
    }

    public OfferingTypeEnum getOffering() {
        return offering;
    }

    public void setOffering(OfferingTypeEnum offering) {
        this.offering = offering;
    }

    public Long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Long officeId) {
        this.officeId = officeId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public int getRelevance() {
        return relevance;
    }

    public void setRelevance(int relevance) {
        this.relevance = relevance;
    }

    public StatusTypeEnum getStatus() {
        return status;
    }

    public void setStatus(StatusTypeEnum status) {
        this.status = status;
    }

    public PropertyTypeEnum getType() {
        return type;
    }

    public void setType(PropertyTypeEnum type) {
        this.type = type;
    }

    public Long getUserMLId() {
        return userMLId;
    }

    public void setUserMLId(Long userMLId) {
        this.userMLId = userMLId;
    }

    public Long getUserSearchId() {
        return userSearchId;
    }

    public void setUserSearchId(Long userSearchId) {
        this.userSearchId = userSearchId;
    }

    /**
     * Sorts suggestions by creationDate in descending order, so the newest comes first; passing it
     * to Collections.sort or List.sort reorders the list in place.
     */
    public static class SuggestComparator implements Comparator<PropertyLiteSuggest> {
        @Override
        public int compare(PropertyLiteSuggest left, PropertyLiteSuggest right) {
            // Subtracting left from right reverses natural order: left 100 and right 200 gives
            // 100, which places right first, and equal dates give 0 so their relative order is
            // kept by the stable sort. The difference stays exact while both dates are
            // non-negative ints; values far apart on either side of zero could exceed the int
            // range and flip the sign.
            return right.getCreationDate() - left.getCreationDate();
        }
    }
}
