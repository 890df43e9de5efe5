/*
 * Contract for the neighborhood map screen: it is also the map-ready and camera-idle callback,
 * exposes its launching Intent and draws one property marker.
 */
package com.valletra.rentaoventa.ui.detail.neighborhood;

import android.content.Intent;

import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface NeighborhoodMvpView extends MvpView, OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    Intent getmIntent();
    void drawMarker(PropertyLite p);
}
