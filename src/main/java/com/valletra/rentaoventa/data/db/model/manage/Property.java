/*
 * Models a property listing: its address, amenities, features and info objects, plus brand,
 * offering and property type, price, owning user and office, and links. The no-argument
 * constructor gives every field except id a non-null default. The full constructor stores each
 * argument as passed, with no null checks. getTypeIcon turns the property type into a drawable
 * resource id for display.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.enums.BrandTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

public class Property {

    private Address address;
    private Amenities amenities;
    private BrandTypeEnum brand;
    private String currency;
    private String description;
    private String externalLink;
    private Features features;
    private Long id;
    private OfferingTypeEnum offering;
    private Long officeId;
    /**
     * A primitive double, so the price can never be null and defaults to 0.0. Currency is kept
     * separately as a String.
     */
    private double price;
    private PropertyInfo propertyInfo;
    private PropertyTypeEnum type;
    private String url;
    private Long userId;
    private String sku;

    /**
     * Fills each field with an empty value: empty strings, 0 for the ids and price, NONE for the
     * enums, and new empty Address, Amenities, Features and PropertyInfo objects. The id is not
     * assigned, so it stays null until set.
     */
    public Property() {
        this.address = new Address();
        this.amenities = new Amenities();
        this.brand = BrandTypeEnum.NONE;
        this.currency = "";
        this.description = "";
        this.externalLink = "";
        this.features = new Features();
        this.offering = OfferingTypeEnum.NONE;
        this.officeId = 0L;
        this.price = 0D;
        this.propertyInfo = new PropertyInfo();
        this.type = PropertyTypeEnum.NONE;
        this.url = "";
        this.userId = 0L;
        this.sku = "";
    }

    /**
     * Stores every argument unchanged. Unlike the no-argument constructor, this one can leave any
     * object field null, including type, which getTypeIcon needs to be non-null.
     */
    public Property(Address address, Amenities amenities, BrandTypeEnum brand, String currency,
                    String description, String externalLink, Features features, Long id, OfferingTypeEnum offering,
                    Long officeId, double price, PropertyInfo propertyInfo, PropertyTypeEnum type,
                    String url, Long userId, String sku) {
        this.address = address;
        this.amenities = amenities;
        this.brand = brand;
        this.currency = currency;
        this.description = description;
        this.externalLink = externalLink;
        this.features = features;
        this.id = id;
        this.offering = offering;
        this.officeId = officeId;
        this.price = price;
        this.propertyInfo = propertyInfo;
        this.type = type;
        this.url = url;
        this.userId = userId;
        this.sku = sku;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Amenities getAmenities() {
        return amenities;
    }

    public void setAmenities(Amenities amenities) {
        this.amenities = amenities;
    }

    public BrandTypeEnum getBrand() {
        return brand;
    }

    public void setBrand(BrandTypeEnum brand) {
        this.brand = brand;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(PropertyInfo propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public PropertyTypeEnum getType() {
        return type;
    }

    public void setType(PropertyTypeEnum type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }


    /**
     * Maps the property type to a gray 24dp drawable id. For example, LAND returns
     * ic_filter_hdr_grey_24dp. The type must be non-null, because switching on a null enum throws
     * a NullPointerException before any case is checked.
     */
    public int getTypeIcon() {

        switch (getType()) {
            case APARTMENT:
                return R.drawable.ic_city_gray_24dp;
            case ROOM:
                return R.drawable.ic_room_gray600_24dp;
            case OFFICE:
                return R.drawable.ic_bussiness_gray_24dp;
            case RETAIL:
                return R.drawable.ic_store_gray_24dp;
            case WAREHOUSE:
                return R.drawable.ic_warehouse_gray_24dp;
            case LAND:
                return R.drawable.ic_filter_hdr_grey_24dp;
            case INVESTMENT:
                return R.drawable.ic_cash_usd_gray_24dp;
            // NONE and any other type not listed above, such as a house, fall through to the home
            // icon.
            default:
                return R.drawable.ic_home_gray_24dp;
        }
    }
}
