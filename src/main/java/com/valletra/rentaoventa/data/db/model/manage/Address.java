/*
 * Holds a property's postal address with its coordinates and renders it as text: toString picks
 * the full street-level form when the address is marked visible and only the area-level form
 * otherwise. getGeoLocation converts the stored location point to a Maps LatLng for display.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import android.text.TextUtils;

import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.google.android.gms.maps.model.LatLng;

public class Address {
    /**
     * When false, toString omits street, outdoor and interior numbers, mz and lt, and shows only
     * the area fields.
     */
    private boolean visible;
    private String street;
    private String outdoorNumber;
    private String colony;
    private String township;
    private String state;
    private String city;
    private String postalCode;
    private String country;
    private String interiorNumber;
    private String mz;
    private String lt;

    /**
     * Three separate points; only location feeds getGeoLocation, and only location and relocation
     * have setters here.
     */
    private GeoPt location;
    private GeoPt publicLocation;
    private GeoPt relocation;

    public String getCity() {
        return city;
    }

    public String getColony() {
        return colony;
    }

    public String getCountry() {
        return country;
    }

    public String getInteriorNumber() {
        return interiorNumber;
    }

    public GeoPt getLocation() {
        return location;
    }

    public void setLocation(GeoPt location) {
        this.location = location;
    }

    public String getLt() {
        return lt;
    }

    public String getMz() {
        return mz;
    }

    public String getOutdoorNumber() {
        return outdoorNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public GeoPt getPublicLocation() {
        return publicLocation;
    }

    public GeoPt getRelocation() {
        return relocation;
    }

    public void setRelocation(GeoPt newLocation) {
        this.relocation = newLocation;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getTownship() {
        return township;
    }

    public boolean isVisible() {
        return visible;
    }

    public LatLng getGeoLocation() {
        // Returns null when no location is set, so callers must check before placing it on a map;
        // publicLocation and relocation are not consulted.
        if (location == null) {
            return null;
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public String toString() {
        // The visibility flag alone chooses the form, so hiding an address needs no change to its
        // stored fields.
        return isVisible() ? getFullAddress() : getShortAddress();
    }

    private String getFullAddress() {
        // Each of the eleven slots is either an empty string or the field with its own prefix, so
        // a null or empty field (TextUtils.isEmpty treats both alike) leaves no stray separator;
        // e.g. street Reforma, outdoor number 10, interior 2, colony Centro and the rest empty
        // gives "Reforma 10 Int 2, Centro".
        return String.format("%s%s%s%s%s%s%s%s%s%s%s",
                !TextUtils.isEmpty(this.getStreet()) ? this.getStreet() : "",
                !TextUtils.isEmpty(this.getOutdoorNumber()) ? " " + this.getOutdoorNumber() : "",
                !TextUtils.isEmpty(this.getInteriorNumber()) ? " Int " + this.getInteriorNumber(): "",
                !TextUtils.isEmpty(this.getMz()) ? " Mz " + this.getMz(): "",
                !TextUtils.isEmpty(this.getLt()) ? " Lt " + this.getLt(): "",
                !TextUtils.isEmpty(this.getColony()) ? ", " + this.getColony() : "",
                !TextUtils.isEmpty(this.getTownship()) ? ", " + this.getTownship() : "",
                !TextUtils.isEmpty(this.getCity()) ? ", " + this.getCity() : "",
                !TextUtils.isEmpty(this.getState()) ? ", " + this.getState() : "",
                !TextUtils.isEmpty(this.getPostalCode()) ? ", " + this.getPostalCode() : "",
                !TextUtils.isEmpty(this.getCountry()) ? ", " + this.getCountry() : "");
    }

    public String getShortAddress() {
        // Same pattern over the six area fields only; e.g. colony Centro, city Puebla and country
        // Mexico with the rest empty gives "Centro, Puebla, Mexico".
        return String.format("%s%s%s%s%s%s",
                !TextUtils.isEmpty(this.getColony()) ? this.getColony() : "",
                !TextUtils.isEmpty(this.getTownship()) ? ", " + this.getTownship() : "",
                !TextUtils.isEmpty(this.getCity()) ? ", " + this.getCity() : "",
                !TextUtils.isEmpty(this.getState()) ? ", " + this.getState() : "",
                !TextUtils.isEmpty(this.getPostalCode()) ? ", " + this.getPostalCode() : "",
                !TextUtils.isEmpty(this.getCountry()) ? ", " + this.getCountry() : "");
    }
}
