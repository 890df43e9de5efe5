/*
 * Contract for the map screen's presenter. It tracks the markers, their MarkerViews, centre points
 * per id and a GeoJSON feature collection, and it reacts to camera moves, location updates and
 * refresh requests. Because it extends AdapterChipListener and MarkerListener, chip taps and
 * MarkerMapbox clicks are delivered straight to it.
 */
package com.valletra.rentaoventa.ui.home.new_home.new_map;

import android.location.Location;

import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.home.new_home.AdapterChip;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;

import java.util.HashMap;
import java.util.List;

interface NewMapFragmentMvpPresenter<V extends NewMapFragmentMvpView>
    extends MvpPresenter<V>, AdapterChip.AdapterChipListener, MarkerMapbox.MarkerListener {

    HashMap<Long, List<GeoPt>> getListCenter();

    FeatureCollection getFeatureCollection();

    List<MarkerMapbox> getMarkerList();

    List<MarkerView> getMarkerMapboxList();

    void putPlaceOnMap();

    Point getOrigin();

    void refresh();

    void putPlaceOnMapMyLocation(Location location);

    /**
     * Receives the camera centre, a list of points and the zoom level after the map moves.
     */
    void onMapMove(LatLng latLng, List<GeoPt> listPoints, double zoom);

    PropertyLite getProperty(String id);

    void clearMarker();

    void updateChips();

    PropertyTypeEnum getType();

    void unSelectMarker();

    void requestPropertiesOnLocation();
}
