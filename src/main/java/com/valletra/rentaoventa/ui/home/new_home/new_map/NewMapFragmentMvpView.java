/*
 * Contract that the map fragment offers its presenter: styling the map, adding and removing
 * markers and a clustered GeoJSON source, moving the camera, showing result counts, lists and
 * adapters, and reporting the chosen municipality and colony. It also receives location-component
 * clicks and camera-tracking changes from Mapbox.
 */
package com.valletra.rentaoventa.ui.home.new_home.new_map;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.location.OnLocationClickListener;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;

interface NewMapFragmentMvpView
    extends MvpView  , OnLocationClickListener , OnCameraTrackingChangedListener{

    void setStyleMaps();

    void setStyleMapsMunicipalityAndColony();

    void stopsAdd(Point point);

    void checkLocationPermission();

    void insertMarkerInMap();

    /**
     * Takes the Google Maps LatLng type, not the Mapbox LatLng used by the presenter and
     * MarkerMapbox, so callers must pass a value of that type.
     */
    void moveMap(LatLng latLng, boolean isZoom, double zoom);

    void hideVisibility();

    void removeHandler();

    void refreshPropertyResults();

    void refreshPropertyResults2();

    void refreshList();

    void setAdapter(RecyclerView.Adapter adapter);

    void setTextCountResult(int total);

    void requestProperties(boolean withRefresh);

    void itemClickMarker(MarkerView markerView, Long idProperty);

    void removeMarkerInMap(MarkerView marker);

    void closeDetail();

    SQLResults getMuni();

    SQLResults getColony();

    void addClusteredGeoJsonSource();
}
