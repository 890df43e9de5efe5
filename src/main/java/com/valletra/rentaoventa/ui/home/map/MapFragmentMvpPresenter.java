/*
 * Defines the contract the map fragment uses to reach its presenter: property searches by center
 * and radius, carousel item lookups, the one-shot location flag, drawn-area results and the button
 * and gesture actions. It also extends the carousel adapter listener, so one object serves both
 * the fragment and the card callbacks.
 */
package com.valletra.rentaoventa.ui.home.map;

import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

interface MapFragmentMvpPresenter<V extends MapFragmentMvpView> extends MvpPresenter<V>, PropertyCarrouselAdapter.PropertyCarrouselAdapterListener {

    void requestProperties(boolean refresh);

    PropertyLite getItem(int position);

    int getItemPosition(PropertyLite propertyLite);

    void requestPropertiesOnLocation(LatLng latLng,long radius);

    /**
     * Used by the fragment as a one-shot flag: set when a location is requested, cleared once a
     * fix is handled.
     */
    void setLocationObtained(boolean locationObtained);

    void onLocationResultPresenter();

    void onLocationResultPresenter(LocationResult locationResult,long radius);

    boolean isLocationObtained();

    void requestSearch();

    void onDrawFinished(ArrayList<LatLng> latLngs);

    void saveInteractions(long propertyId);

    void putPlaceOnMap();

    void onSeeMoreClicked();

    void onShakeDevice();

    void onErasePolygon();

}
