/*
 * Declares what a map screen must do for MapFragmentPresenter. The presenter pushes markers, the
 * carousel adapter, polygons, list captions and loading or error states through these methods. It
 * also asks the view for the current zoom, whether a point is visible and the Android context. The
 * interface also pulls in the map, camera, click, shake and drawing listener types, so one
 * implementation receives user and map events and forwards them to the presenter. Favorite checks
 * and changes go through the view with an APICallback that reports a Boolean outcome.
 */
package com.valletra.rentaoventa.ui.home.map;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.ui.home.HomePresenter;
import com.valletra.rentaoventa.utils.ShakeDetector;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

interface MapFragmentMvpView extends MvpView, OnMapReadyCallback, HomePresenter.HomeFragmentListener,
        GoogleMap.OnCameraIdleListener, View.OnClickListener, DrawCanvas.DrawCanvasListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, ShakeDetector.OnShakeListener,
        GoogleMap.OnCameraMoveStartedListener {

    void onError(Status status);

    void setMarker(PropertyLite propertyLite);

    void setAdapter(RecyclerView.Adapter adapter);

    void onMapReady(GoogleMap googleMap);

    void clearMap();

    /**
     * When no polygon is drawn, the presenter keeps only properties for which this returns true.
     */
    boolean isLocationOnMap(LatLng locationLatLng);

    void showSeeMoreButton(boolean show);

    /**
     * The presenter compares this with 14.0 to decide whether the see-more button may show.
     */
    float getCurrentZoom();

    void startActivityClass(Intent intent);

    void showCarrousel(boolean show);

    void refreshPropertyResults();

    void showInvalidSearchDialog();

    void drawPolygon(ArrayList<LatLng> polygon);

    void setTvListDetail(String listDetail);

    void initDrawTool();

    void moveMap(LatLng geoPosition, boolean animated);

    void checkLocationPermission();

    void observeFavorites(LiveData<List<Favorite>> liveFavorites, Observer<List<Favorite>> favoritesObserver);

    void signOut();

    void showTvListDetail(boolean show);

    void onClickItem(long id);

    void getLastLocation();

    void isFavorite(long id, APICallback<Boolean> apiCallback);

    void addFavorite(Favorite favorite, APICallback<Boolean> apiCallback);

    void removeFavorite(long id, APICallback<Boolean> apiCallback);

    void hideNewRequestButton();

    void goToDetail(long id);
}
