/*
 * Lightweight property summary: a mutable set of listing fields with a few derived getters. One
 * constructor copies only the display basics from a full Property. getImage(int) rewrites hosted
 * image URLs to ask for a given size, getStockImage picks a fallback drawable by property type,
 * and getStateTypeMarker never returns null.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.enums.BrandTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.enums.StateTypeMarker;
import com.valletra.rentaoventa.data.enums.StatusTypeEnum;

import java.util.List;

public class PropertyLite {
    private long id;
    private String url;
    private Address address;
    private String image;
    private String authUsers;
    private Features features;
    private BrandTypeEnum brand;
    private OfferingTypeEnum offering;
    private double price;
    private String currency;
    private PropertyTypeEnum type;
    private StatusTypeEnum status;
    private Long officeId;
    private Long userId;
    private boolean mls;
    private int startPublishDate;
    private int endPublishDate;
    private int creationDate;
    private int changeDate;
    private StateTypeMarker stateTypeMarker;
    private List<PFile> images;

    public PropertyLite() {
    }

    /**
     * Copies only currency, offering, price, type and the address location into a fresh Address,
     * so other address parts, features, id and status stay at their defaults; property and its
     * address must be non-null.
     */
    public PropertyLite(Property property){
        this.currency = property.getCurrency();
        this.address = new Address();
        this.address.setLocation(property.getAddress().getLocation());
        this.offering = property.getOffering();
        this.price = property.getPrice();
        this.type = property.getType();
    }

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public StatusTypeEnum getStatus() {
        return status;
    }

    public void setStatus(StatusTypeEnum status) {
        this.status = status;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    public String getImage() {
        return image;
    }

    /**
     * Only URLs on lh3.googleusercontent.com are rewritten; any other image string is returned as
     * is. image must be non-null, as indexOf is called on it.
     */
    public String getImage(int size) {
        if (image.indexOf("lh3.googleusercontent.com") == -1){
            return image;
        }else {
            // The requested size is capped at 1600, e.g. size 2400 becomes "1600" and 800 stays
            // "800".
            String strSize = String.valueOf(Math.min(size, 1600));
            String strImage = image;
            if (strImage.contains("=s")) {
                // Everything after the first "=s" is treated as the current size: "...abc=s400"
                // with size 800 becomes "...abc=s800", while an existing "=s800" is returned
                // unchanged.
                int position = strImage.indexOf("=s") + 2;
                String actualSize = strImage.substring(position);
                if (actualSize.equals(strSize))
                    return strImage;
                else
                    return strImage.substring(0, position) + strSize;
            } else {
                // Without a size suffix one is appended, e.g. "...abc" with size 300 gives
                // "...abc=s300".
                return String.format("%s=s%s", strImage, strSize);
            }
        }

    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public PropertyTypeEnum getType() {
        return type;
    }

    public void setType(PropertyTypeEnum type) {
        this.type = type;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Maps the type to a bundled placeholder drawable; HOUSE and ROOM share the house image, and
     * any type not listed falls to no_image_found. type must be set, since switching on a null
     * enum throws NullPointerException.
     */
    public int getStockImage() {
        switch (getType()) {
            case HOUSE:
            case ROOM:
                return R.drawable.stock_house;
            case OFFICE:
                return R.drawable.stock_office;
            case RETAIL:
                return R.drawable.stock_retail;
            case LAND:
                return R.drawable.stock_land;
            case WAREHOUSE:
                return R.drawable.stock_warehouse;
            case APARTMENT:
                return R.drawable.stock_apartment;
            case INVESTMENT:
                return R.drawable.stock_investment;
            default:
                return R.drawable.no_image_found;
        }
    }

    public StateTypeMarker getStateTypeMarker() {
        // An unset marker reads as INACTIVE, so callers never see null here.
        return null==stateTypeMarker ? StateTypeMarker.INACTIVE : stateTypeMarker ;
    }

    public void setStateTypeMarker(StateTypeMarker stateTypeMarker) {
        this.stateTypeMarker = stateTypeMarker;
    }
}
