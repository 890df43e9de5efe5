/*
 * Stand-in for the Mapbox Maps SDK for Android 9.x (com.mapbox.mapboxsdk): the real SDK draws the
 * map with a native engine that cannot load here. Written from the app's calls, with only the
 * members the app uses.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {

    private final float elevation;
    private final float accuracyAlpha;

    private LocationComponentOptions(float elevation, float accuracyAlpha) {
        this.elevation = elevation;
        this.accuracyAlpha = accuracyAlpha;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private float elevation;
        private float accuracyAlpha;

        public Builder elevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder accuracyAlpha(float accuracyAlpha) {
            this.accuracyAlpha = accuracyAlpha;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(elevation, accuracyAlpha);
        }
    }
}
