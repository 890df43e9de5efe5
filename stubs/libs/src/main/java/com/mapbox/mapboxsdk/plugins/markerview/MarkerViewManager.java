/*
 * Stand-in for the Mapbox marker-view plugin (com.mapbox.mapboxsdk.plugins.markerview), which
 * works with the Mapbox Maps SDK stand-in here; the real plugin needs the real native map. Written
 * from the app's calls, with only the members the app uses.
 * Adds the marker views as children of the MapView and moves them with the camera.
 */
package com.mapbox.mapboxsdk.plugins.markerview;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class MarkerViewManager {

    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final List<MarkerView> markers = new ArrayList<>();

    public MarkerViewManager(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        mapboxMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                for (MarkerView marker : markers) marker.update(mapboxMap.getProjection());
            }
        });
    }

    public void addMarker(MarkerView markerView) {
        if (markers.contains(markerView)) return;
        markers.add(markerView);
        mapView.addView(markerView.view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        markerView.update(mapboxMap.getProjection());
    }

    public void removeMarker(MarkerView markerView) {
        markers.remove(markerView);
        mapView.removeView(markerView.view);
    }
}
