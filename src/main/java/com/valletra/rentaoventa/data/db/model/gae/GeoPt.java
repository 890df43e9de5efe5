/*
 * Holds a latitude and longitude as floats; clone builds a new point from the current values
 * rather than calling Object.clone.
 */
package com.valletra.rentaoventa.data.db.model.gae;

/**
 * A latitude/longitude pair in degrees, as the backend sends it.
 */
public class GeoPt implements Cloneable {

    private float latitude;

    private float longitude;

    public GeoPt() {
    }

    public GeoPt(double latitude, double longitude) {
        // Both doubles are narrowed to float, so digits beyond float precision are lost.
        this.latitude = (float) latitude;
        this.longitude = (float) longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public GeoPt clone() {
        return new GeoPt(latitude, longitude);
    }
}
