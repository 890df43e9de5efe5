package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Search filter sent as the body of the BigQuery endpoints and kept in preferences, clonable.
 * Prices at 0 and empty or null places mean "not set".
 */
public class FiltersBigQuery implements Cloneable {

    private PropertyTypeEnum type;

    private OfferingTypeEnum offering;

    private double downLimitPrice;

    private double upLimitPrice;

    private String currency;

    private AreaUnitEnum areaUnit;

    private float mainArea;

    private int bedrooms;

    private float bathrooms;

    private int parkingPlaces;

    private float roi;

    private GeoPt location;

    private int distance;

    private String state;

    private String municipality;

    private String colony;

    private LocationTypeEnum locationType;

    private double zoom;

    /**
     * Corners of the visible map area.
     */
    private List<GeoPt> polygon;

    private FilterLocation filterLocation = new FilterLocation();

    public PropertyTypeEnum getType() {
        return type;
    }

    public void setType(PropertyTypeEnum type) {
        this.type = type;
    }

    public OfferingTypeEnum getOffering() {
        return offering;
    }

    public void setOffering(OfferingTypeEnum offering) {
        this.offering = offering;
    }

    public double getDownLimitPrice() {
        return downLimitPrice;
    }

    public void setDownLimitPrice(double downLimitPrice) {
        this.downLimitPrice = downLimitPrice;
    }

    public double getUpLimitPrice() {
        return upLimitPrice;
    }

    public void setUpLimitPrice(double upLimitPrice) {
        this.upLimitPrice = upLimitPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public AreaUnitEnum getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(AreaUnitEnum areaUnit) {
        this.areaUnit = areaUnit;
    }

    public float getMainArea() {
        return mainArea;
    }

    public void setMainArea(float mainArea) {
        this.mainArea = mainArea;
    }

    public int getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(int bedrooms) {
        this.bedrooms = bedrooms;
    }

    public float getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(float bathrooms) {
        this.bathrooms = bathrooms;
    }

    public int getParkingPlaces() {
        return parkingPlaces;
    }

    public void setParkingPlaces(int parkingPlaces) {
        this.parkingPlaces = parkingPlaces;
    }

    public float getRoi() {
        return roi;
    }

    public void setRoi(float roi) {
        this.roi = roi;
    }

    public GeoPt getLocation() {
        return location;
    }

    public void setLocation(GeoPt location) {
        this.location = location;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public String getColony() {
        return colony;
    }

    public void setColony(String colony) {
        this.colony = colony;
    }

    public LocationTypeEnum getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationTypeEnum locationType) {
        this.locationType = locationType;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public List<GeoPt> getPolygon() {
        return polygon;
    }

    public void setPolygon(List<GeoPt> polygon) {
        this.polygon = polygon;
    }

    public FilterLocation getFilterLocation() {
        return filterLocation;
    }

    public void setFilterLocation(FilterLocation filterLocation) {
        this.filterLocation = filterLocation;
    }

    /**
     * Returns null when no location is set.
     */
    public LatLng getGeoLocation() {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * A null value leaves the location unchanged.
     */
    public void setGeoLocation(LatLng geo) {
        if (geo != null) {
            location = new GeoPt(geo.latitude, geo.longitude);
        }
    }

    /**
     * The location is copied, so the clone's location can be changed or dropped on its own.
     */
    @Override
    public FiltersBigQuery clone() {
        try {
            FiltersBigQuery clone = (FiltersBigQuery) super.clone();
            if (location != null) {
                clone.setLocation(location.clone());
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
