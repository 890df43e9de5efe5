/*
 * Actions the landing screen forwards to its presenter: taps, dialog picks, offering-type changes,
 * and results from launched activities and the location-permission check.
 */
package com.valletra.rentaoventa.ui.landing;

import android.content.Intent;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface LandingMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    void onAddressClicked();
    void onNearMeClicked();
    void onPropertyTypeClicked();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onLocationPermissionResult(boolean result);
    void onPropertyTypeSelected(int position);
    void onSearchClicked();
    void onOfferingTypeChange(int id);
}
