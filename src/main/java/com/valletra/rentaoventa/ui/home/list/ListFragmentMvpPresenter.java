/*
 * Declares what the list presenter must do: load properties, page when the bottom is reached,
 * handle location results and chips, and keep the flag the fragment checks before accepting a
 * location.
 */
package com.valletra.rentaoventa.ui.home.list;

import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.home.new_home.AdapterChip;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Extending the adapter and chip listeners lets one presenter receive both row callbacks and chip
 * callbacks.
 */
interface ListFragmentMvpPresenter<V extends ListFragmentMvpView> extends MvpPresenter<V>, ResultPropertiesAdapter.ResultPropertiesListener, AdapterChip.AdapterChipListener {
    void refreshPresenter(boolean withRefresh);
    void requestProperties(boolean withRefresh);
    void requestPropertiesOnLocation(LatLng latLng, long distance);
    void riseToBottomOfList();
    void onLocationResultPresenter(LocationResult locationResult);
    void onLocationResultPresenter();
    void updateLocation(LatLng latLng);
    void clearList();
    boolean isLocationObtained();
    void setLocationObtained(boolean locationObtained);
    void addResultToAdapter(List<PropertyLite> elements, boolean lastPage, boolean clear);
    void updateChips();
}
