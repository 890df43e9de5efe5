/*
 * Shows a Street View panorama at the location passed in the intent. The activity forwards each of
 * its lifecycle calls to the StreetViewPanoramaView, as that Maps SDK view requires. The panorama
 * is positioned only after getStreetViewPanoramaAsync delivers it to onStreetViewPanoramaReady.
 */
package com.valletra.rentaoventa.ui.others;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valletra.rentaoventa.R;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;

/**
 * Street View at the property's location, given as a LatLng in "PropertyLocationObject".
 */
public class StreetViewPanoramaActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback {

    private StreetViewPanoramaView panoramaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        panoramaView = findViewById(R.id.StreetView_svpPanorama);
        // Must run before getStreetViewPanoramaAsync; the saved bundle lets the view restore its
        // state.
        panoramaView.onCreate(savedInstanceState);
        panoramaView.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        LatLng location = getIntent().getParcelableExtra("PropertyLocationObject");
        // Without the extra, the panorama stays at its default position.
        if (location != null) {
            panorama.setPosition(location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        // The view is paused before the activity, and in onDestroy it is destroyed before the
        // activity.
        panoramaView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        panoramaView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        panoramaView.onSaveInstanceState(outState);
    }
}
