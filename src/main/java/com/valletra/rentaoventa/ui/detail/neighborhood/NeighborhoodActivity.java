/*
 * Shows one property's location on a Google map. onCreate sets the layout and attaches a
 * NeighborhoodPresenter, and setUp asks the map fragment for its map. When the map is ready,
 * onMapReady sets its gestures and minimum zoom, registers the camera-idle listener and asks the
 * presenter to parse the property. The presenter then calls drawMarker, which adds the marker and
 * centres the camera on it. On the first camera idle, the camera target is bounded to the region
 * then visible.
 */
package com.valletra.rentaoventa.ui.detail.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.home.map.utils.MarkerGenerator;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

public class NeighborhoodActivity extends BaseActivity<NeighborhoodMvpPresenter>
        implements NeighborhoodMvpView {

    /**
     * Stays true only until the first camera idle, so the camera bounds are set exactly once.
     */
    private boolean isFirstTimeMove = true;
    private GoogleMap mMap;
    private MarkerGenerator markerGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood);
        activeHomeBackButton();
        // The presenter is created and attached here; its getMvpView then returns this activity.
        presenter = new NeighborhoodPresenter<>();
        presenter.onAttach(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar up button turned on by activeHomeBackButton closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setUp() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // This activity is the OnMapReadyCallback through NeighborhoodMvpView, so onMapReady
        // arrives later with the map.
        mapFragment.getMapAsync(this);
        markerGenerator = new MarkerGenerator(this);
    }

    @Override
    public Intent getmIntent() {
        return getIntent();
    }

    @Override
    public void drawMarker(PropertyLite p) {
        // mMap is assigned only in onMapReady, and this is reached through parseProperty, which
        // onMapReady calls after assigning it.
        mMap.addMarker(markerGenerator.createMarker(p, false));
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(p.getAddress().getGeoLocation())  // Sets the center of the map to the property
                .zoom(16f)                   // Sets the zoom
                .bearing(0f)                // Sets the orientation of the camera to north
                .build()));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Zoom 16 equals the zoom drawMarker uses, so the user can zoom in but not out beyond the
        // starting view.
        mMap.setMinZoomPreference(16);

        // The listener is registered before parseProperty, so the camera move in drawMarker also
        // ends in an idle event that this activity sees.
        mMap.setOnCameraIdleListener(this);

        presenter.parseProperty();
    }

    @Override
    public void onCameraIdle() {
        if(isFirstTimeMove){
            isFirstTimeMove = false;
            // If drawMarker has already moved the camera, it is confined to the area first shown
            // around the property. If no property was drawn, it is confined to whatever region was
            // shown first.
            mMap.setLatLngBoundsForCameraTarget(mMap.getProjection().getVisibleRegion().latLngBounds);
        }
    }

    @Override
    protected void onDestroy() {
        mMap = null;
        markerGenerator.detach();
        markerGenerator = null;
        super.onDestroy();
    }
}
