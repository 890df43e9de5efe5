/*
 * Holds the criteria of a property search, from location and price range through room counts,
 * areas and amenity flags. It only stores values: nothing is validated, defaulted or converted,
 * and no field depends on another. Every field is a wrapper type or a List, so each one reads as
 * null until its setter is called. A caller can tell a criterion that was never set (null) from
 * one set to zero or false. The getters and setters pass values straight through, so whatever the
 * caller puts in is exactly what later code reads out.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import java.util.List;

public class FiltersDTO {

    private Integer propertyType;
    private Integer offeringType;
    /**
     * Kept next to latitude and longitude, which are stored as text. Nothing here parses them or
     * checks that all three are set together, so a caller that filters by distance must supply and
     * interpret the coordinates itself.
     */
    private Long distance;
    private String latitude;
    private String longitude;
    /**
     * The minimum and maximum prices are independent Longs with no ordering check, so minPrice
     * greater than maxPrice is stored as given; any caller that relies on min <= max must enforce
     * it.
     */
    private Long minPrice;
    private Long maxPrice;
    /**
     * A single Integer code for the price currency, held separately from the two Currency lists
     * below; nothing in this class links it to those lists.
     */
    private Integer currency;
    /**
     * Lists of Currency for the lower and upper price limits. They are stored by reference and
     * stay null until set, so readers must handle a null list as well as an empty one.
     */
    private List<Currency> downLimitPrice;
    private List<Currency> upLimitPrice;
    private Integer bedrooms;
    /**
     * The only fractional count among the numeric filters, so values such as 2.5 bathrooms can be
     * held, unlike the Integer bedroom and parking counts.
     */
    private Float bathrooms;
    private Integer parkingPlaces;
    /**
     * The area filters for land, warehouse, office and floor are separate Integers. Setting one
     * does not affect the others, so several can be active at once.
     */
    private Integer landArea;
    private Integer wareHouseArea;
    private Integer officeArea;
    private Integer floorArea;
    private Integer buildingYear;
    private Integer roi;
    /**
     * Free-form amenity names as strings. They are stored alongside the Boolean amenity flags
     * below, and this class does not keep the two in sync.
     */
    private List<String> amenities;
    private Integer brand;
    private Boolean mls;

    /**
     * Each amenity flag is a Boolean wrapper, so it has three states: null (not set), true and
     * false. Callers that unbox one without a null check will throw a NullPointerException.
     */
    private Boolean pool;
    private Boolean garden;
    private Boolean warehouse;
    private Boolean kitchen;
    private Boolean partyRoom;
    private Boolean gym;
    private Boolean businessCenter;
    private Boolean securityGuard;
    private Boolean meetingRoom;
    private Boolean diningRoom;
    private Boolean visitorParking;
    private Boolean livingRoom;

    /**
     * Returns the stored list itself, so changes made through the result show up in this object.
     */
    public List<String> getAmenities() {
        return amenities;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list by the
     * caller are seen here too.
     */
    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

    public Float getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(Float bathrooms) {
        this.bathrooms = bathrooms;
    }

    public Integer getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(Integer bedrooms) {
        this.bedrooms = bedrooms;
    }

    public Integer getBrand() {
        return brand;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public Integer getBuildingYear() {
        return buildingYear;
    }

    public void setBuildingYear(Integer buildingYear) {
        this.buildingYear = buildingYear;
    }

    public Boolean getBusinessCenter() {
        return businessCenter;
    }

    public void setBusinessCenter(Boolean businessCenter) {
        this.businessCenter = businessCenter;
    }

    public Integer getCurrency() {
        return currency;
    }

    public void setCurrency(Integer currency) {
        this.currency = currency;
    }

    public Boolean getDiningRoom() {
        return diningRoom;
    }

    public void setDiningRoom(Boolean diningRoom) {
        this.diningRoom = diningRoom;
    }

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    /**
     * Returns the same list instance that setDownLimitPrice stored, or null if it was never set.
     */
    public List<Currency> getDownLimitPrice() {
        return downLimitPrice;
    }

    public void setDownLimitPrice(List<Currency> downLimitPrice) {
        this.downLimitPrice = downLimitPrice;
    }

    public Integer getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(Integer floorArea) {
        this.floorArea = floorArea;
    }

    public Boolean getGarden() {
        return garden;
    }

    public void setGarden(Boolean garden) {
        this.garden = garden;
    }

    public Boolean getGym() {
        return gym;
    }

    public void setGym(Boolean gym) {
        this.gym = gym;
    }

    public Boolean getKitchen() {
        return kitchen;
    }

    public void setKitchen(Boolean kitchen) {
        this.kitchen = kitchen;
    }

    public Integer getLandArea() {
        return landArea;
    }

    public void setLandArea(Integer landArea) {
        this.landArea = landArea;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Boolean getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(Boolean livingRoom) {
        this.livingRoom = livingRoom;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Long getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Boolean getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(Boolean meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public Long getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Long minPrice) {
        this.minPrice = minPrice;
    }

    public Boolean getMls() {
        return mls;
    }

    public void setMls(Boolean mls) {
        this.mls = mls;
    }

    public Integer getOfferingType() {
        return offeringType;
    }

    public void setOfferingType(Integer offeringType) {
        this.offeringType = offeringType;
    }

    public Integer getOfficeArea() {
        return officeArea;
    }

    public void setOfficeArea(Integer officeArea) {
        this.officeArea = officeArea;
    }

    public Integer getParkingPlaces() {
        return parkingPlaces;
    }

    public void setParkingPlaces(Integer parkingPlaces) {
        this.parkingPlaces = parkingPlaces;
    }

    public Boolean getPartyRoom() {
        return partyRoom;
    }

    public void setPartyRoom(Boolean partyRoom) {
        this.partyRoom = partyRoom;
    }

    public Boolean getPool() {
        return pool;
    }

    public void setPool(Boolean pool) {
        this.pool = pool;
    }

    public Integer getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
    }

    public Integer getRoi() {
        return roi;
    }

    public void setRoi(Integer roi) {
        this.roi = roi;
    }

    public Boolean getSecurityGuard() {
        return securityGuard;
    }

    public void setSecurityGuard(Boolean securityGuard) {
        this.securityGuard = securityGuard;
    }

    public List<Currency> getUpLimitPrice() {
        return upLimitPrice;
    }

    public void setUpLimitPrice(List<Currency> upLimitPrice) {
        this.upLimitPrice = upLimitPrice;
    }

    public Boolean getVisitorParking() {
        return visitorParking;
    }

    public void setVisitorParking(Boolean visitorParking) {
        this.visitorParking = visitorParking;
    }

    public Integer getWareHouseArea() {
        return wareHouseArea;
    }

    public void setWareHouseArea(Integer wareHouseArea) {
        this.wareHouseArea = wareHouseArea;
    }

    public Boolean getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Boolean warehouse) {
        this.warehouse = warehouse;
    }
}
