/*
 * Pairs a name with a Google Maps LatLng and a double zoom.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.google.android.gms.maps.model.LatLng;

public class States {
    private String name;
    private LatLng latLong;
    private double zoom;

    /**
     * Defaults to an empty name and fixed coordinates written in code; zoom stays 0.0, as it also
     * does with the two-argument constructor.
     */
    public States() {
        this.name = "";
        this.latLong = new LatLng(19.433926, -99.1451275);
    }

    /**
     * latLong is stored as given; a null argument is kept.
     */
    public States(String name, LatLng latLong) {
        this.name = name;
        this.latLong = latLong;
    }

    public States(String name, LatLng latLong, double zoom) {
        this.name = name;
        this.latLong = latLong;
        this.zoom = zoom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getLatLong() {
        return latLong;
    }

    public void setLatLong(LatLng latLong) {
        this.latLong = latLong;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }
}
