/*
 * Stand-in for the Mapbox Maps SDK for Android 9.x (com.mapbox.mapboxsdk): the real SDK draws the
 * map with a native engine that cannot load here. Written from the app's calls, with only the
 * members the app uses.
 * Keeps the camera, the style and the listeners. Styles "load" on the next main-loop turn (nothing
 * is downloaded); camera changes apply at once and are reported to the MapView's listeners.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    // A rendered point feature counts as hit within this distance of the queried point.
    private static final float HIT_RADIUS_DP = 24;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private Style style;
    private Style loadingStyle;
    private LocationComponent locationComponent;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Replaces the style: the new one starts without sources, layers or images. Only the latest
     * style's callback runs; getStyle() is null until it has.
     */
    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style newStyle = new Style();
        style = null;
        loadingStyle = newStyle;
        mapView.handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingStyle != newStyle) return;
                loadingStyle = null;
                style = newStyle;
                if (callback != null) callback.onStyleLoaded(newStyle);
            }
        });
    }

    public Style getStyle() {
        return style;
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Moves the camera at once; the callback's onFinish follows on the next main-loop turn.
     */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        setCameraPosition(update.getCameraPosition());
        if (callback != null) {
            mapView.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * The point features of the given layers' GeoJSON sources that lie under the screen point.
     */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        if (style == null) return found;
        float radius = HIT_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        for (String layerId : layerIds) {
            Layer layer = style.getLayer(layerId);
            Source source = layer == null ? null : style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                if (!(feature.geometry() instanceof Point)) continue;
                Point p = (Point) feature.geometry();
                PointF screen = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
                if (Math.hypot(screen.x - point.x, screen.y - point.y) <= radius) found.add(feature);
            }
        }
        return found;
    }

    public LocationComponent getLocationComponent() {
        if (locationComponent == null) locationComponent = new LocationComponent(this);
        return locationComponent;
    }

    void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
        mapView.onCameraDidChange();
    }

    // Gestures from the MapView: a pan moves the target by the finger's distance in pixels.
    void moveBy(float distanceX, float distanceY) {
        LatLng target = projection.fromScreenLocation(
                new PointF(mapView.getWidth() / 2f + distanceX, mapView.getHeight() / 2f + distanceY));
        double longitude = ((target.getLongitude() + 180) % 360 + 360) % 360 - 180;
        setCameraPosition(new CameraPosition(new LatLng(target.getLatitude(), longitude), cameraPosition.zoom));
    }

    void onMoveBegin(MoveGestureDetector detector) {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMoveBegin(detector);
    }

    void onMove(MoveGestureDetector detector) {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMove(detector);
    }

    void onMoveEnd(MoveGestureDetector detector) {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMoveEnd(detector);
    }

    void onClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(latLng)) return;
        }
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
