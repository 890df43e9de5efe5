/*
 * Stand-in for the Google VR SDK panorama widget (com.google.vr.sdk.widgets): not served by the
 * Maven repository, and its renderer is native. Written from the app's calls, with only the
 * members the app uses.
 * Head tracking needs an accelerometer and a compass (magnetometer).
 */
package com.google.vr.sdk.widgets.common;

import android.content.pm.PackageManager;

public class TrackingSensorsHelper {

    private final PackageManager packageManager;

    public TrackingSensorsHelper(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public boolean areTrackingSensorsAvailable() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }
}
