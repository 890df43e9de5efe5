/*
 * Stand-in for the Mapbox Maps SDK for Android 9.x (com.mapbox.mapboxsdk): the real SDK draws the
 * map with a native engine that cannot load here. Written from the app's calls, with only the
 * members the app uses.
 * The device's position is android.location.LocationManager's newest last known location. In
 * TRACKING camera mode an enabled component centres the camera on it; a pan dismisses tracking.
 * No location puck is drawn, so there is nothing on the map to click.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public final class LocationComponent {

    private final MapboxMap map;
    private final List<OnLocationClickListener> clickListeners = new ArrayList<>();
    private final List<OnCameraTrackingChangedListener> trackingListeners = new ArrayList<>();
    private Context context;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode;

    public LocationComponent(MapboxMap map) {
        this.map = map;
        map.addOnMoveListener(new MapboxMap.OnMoveListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
                if (cameraMode == CameraMode.NONE) return;
                setCameraMode(CameraMode.NONE);
                for (OnCameraTrackingChangedListener listener : new ArrayList<>(trackingListeners)) {
                    listener.onCameraTrackingDismissed();
                }
            }

            @Override
            public void onMove(MoveGestureDetector detector) {
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
            }
        });
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        context = options.context;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        this.enabled = enabled;
        track(map.getCameraPosition().zoom);
    }

    public void setCameraMode(int cameraMode) {
        if (this.cameraMode == cameraMode) return;
        this.cameraMode = cameraMode;
        for (OnCameraTrackingChangedListener listener : new ArrayList<>(trackingListeners)) {
            listener.onCameraTrackingChanged(cameraMode);
        }
        track(map.getCameraPosition().zoom);
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void zoomWhileTracking(double zoom) {
        track(zoom);
    }

    public void addOnLocationClickListener(OnLocationClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.add(listener);
    }

    public Location getLastKnownLocation() {
        if (context == null) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }

    private void track(double zoom) {
        if (!enabled || cameraMode != CameraMode.TRACKING) return;
        Location location = getLastKnownLocation();
        if (location != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), zoom), null);
        }
    }
}
