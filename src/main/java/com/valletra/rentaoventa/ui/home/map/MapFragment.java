/*
 * Shows property search results on a map: each property gets a marker, and a bottom-sheet carousel
 * of cards is linked to those markers. The fragment is the view of an MVP pair. It creates
 * MapFragmentPresenter in onCreateView, and the presenter pushes results back through setMarker,
 * setAdapter, drawPolygon and clearMap. The map arrives asynchronously in onMapReady, and only
 * then does the presenter place content, so map-dependent methods need that callback first.
 * markerPropertyHashMap, lastMarkerSelected and lockRequest are shared by the marker, carousel and
 * camera callbacks; lockRequest keeps camera idles from refreshing results while the carousel is
 * in use. Location runs checkLocationPermission, methodLocation, verifyGpsEnable, getLastLocation,
 * then locationCallback. Freehand search areas are drawn on a DrawCanvas overlay, and the result
 * comes back through onFinishDrawPolygon.
 */
package com.valletra.rentaoventa.ui.home.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseFragment;
import com.valletra.rentaoventa.ui.home.HomeActivityListener;
import com.valletra.rentaoventa.ui.home.map.utils.MarkerGenerator;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.valletra.rentaoventa.utils.Markers;
import com.valletra.rentaoventa.utils.PermissionUtil;
import com.valletra.rentaoventa.utils.ResourceUtil;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends BaseFragment
        implements MapFragmentMvpView {

    //UTILS
    public static final String TAG = "MapFragment";

    private MapFragmentMvpPresenter<MapFragmentMvpView> presenter;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Links each marker on the map to its property. selectMarker swaps markers in and out, so keys
     * change over time; finding a marker from a property takes a linear scan.
     */
    private LinkedHashMap<Marker, PropertyLite> markerPropertyHashMap = new LinkedHashMap<>();
    private MarkerGenerator markerGenerator;
    private HomeActivityListener listener;
    /**
     * When true, onCameraIdle skips the automatic refresh. It is set by a marker click, by the
     * sheet expanding and by a carousel page change, and cleared when the sheet hides or
     * hideNewRequestButton runs.
     */
    private boolean lockRequest;

    //CALLBACKS
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (locationResult == null) {
                return;
            }

            // isLocationObtained works as a one-shot flag: it is set when a location is requested
            // and cleared here, so only the first fix moves the map. Later updates from the
            // still-active request are ignored.
            if (!locationResult.getLocations().isEmpty()
                    && presenter.isLocationObtained()) {
                presenter.setLocationObtained(false);
                // The search radius comes from how far the visible region reaches from its center,
                // so zooming out widens the search.
                presenter.onLocationResultPresenter(locationResult,Markers.getDistanceFromCenter(map.getProjection().getVisibleRegion()));

                // Uses only the first location in the result.
                moveMap(new LatLng(locationResult.getLocations().get(0).getLatitude(),
                        locationResult.getLocations().get(0).getLongitude()), true);
                listener.setAddressFromLatLng(new LatLng(locationResult.getLocations().get(0).getLatitude(),locationResult.getLocations().get(0).getLongitude()),false);
                listener.setClearButtonVisibility(false);
                listener.isPlaceIsActiveMap(false);
            }
        }
    };
    private AlertDialog dialog;

    /**
     * Reacts to carousel swipes only while the sheet is expanded. It unselects the previous marker
     * and highlights the marker whose property matches the new page.
     */
    private ViewPager2.OnPageChangeCallback vpCallback =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if(!isCarrouselUp()){
                        return;
                    }
                    selectMarker(lastMarkerSelected,false);
                    PropertyLite property = presenter.getItem(position);

                    if(property == null){
                        return;
                    }

                    Marker marker = null;
                    // If several markers hold an equal property, the last one in insertion order
                    // wins.
                    for (Map.Entry<Marker, PropertyLite> e : markerPropertyHashMap.entrySet()) {
                        if( e.getValue().equals(property)){
                            marker = e.getKey();
                        }
                    }

                    if(marker != null){
                        // Highlighting a marker should not start a new search, so camera idles are
                        // locked out.
                        lockRequest = true;
                        selectMarker(marker,true);
                    }
                }
            };

    private BottomSheetBehavior.BottomSheetCallback bsCarrouselCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // isBottomSheetExpanded gates both the page callback and the request-search
                    // button in onCameraIdle.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        isBottomSheetExpanded = true;
                        lockRequest = true;
                    }else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // A hidden sheet drops the selection and the manual search button, and
                        // re-enables automatic refresh.
                        selectMarker(lastMarkerSelected,false);
                        btnRequestSearch.setVisibility(View.GONE);
                        isBottomSheetExpanded = false;
                        lockRequest = false;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    //UI
    private ProgressBar pIndicator;
    private ViewPager2 vpCarrousel;
    private BottomSheetBehavior bsbCarrousel;
    private DrawerLayout drawer;
    private View btnRequestSearch,btnSeeMore;
    private TextView tvListDetail;
    private RelativeLayout vRoot;
    /**
     * Freehand drawing overlay, stacked above the map in setUp.
     */
    private DrawCanvas canvas;
    /**
     * Read from theme attributes in setUp and used by drawPolygon.
     */
    private int fillColor,strokeColor;


    //VARIABLES
    private GoogleMap map;
    private Marker lastMarkerSelected;
    private boolean isBottomSheetExpanded;
    /**
     * Reason from the last onCameraMoveStarted, read in onCameraIdle to tell user gestures from
     * programmatic moves.
     */
    private int moveReason;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement the interface, the failure is only logged and
            // listener stays null.
            listener = (HomeActivityListener) getActivity();
        } catch (Exception e) {
            Logger.e(TAG, "Must implement MapFragmentListener on Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_map, container, false);
        setUp(view);
        presenter = new MapFragmentPresenter<>();
        presenter.onAttach(this);
        return view;
    }


    @Override
    protected void setUp(View view) {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The fragment is the canvas listener, so finished strokes arrive in onFinishDrawPolygon.
        canvas = new DrawCanvas(getmContext(),this);

        vRoot = view.findViewById(R.id.Map_root);
        drawer = view.findViewById(R.id.Map_drawerLayout);
        pIndicator = view.findViewById(R.id.Map_pIndicator);
        btnSeeMore = view.findViewById(R.id.Map_btnSeeMore);
        btnRequestSearch = view.findViewById(R.id.Map_btnRequestSearch);
        tvListDetail = view.findViewById(R.id.Map_tvListDetail);

        btnRequestSearch.setOnClickListener(this);
        btnSeeMore.setOnClickListener(this);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        markerGenerator = new MarkerGenerator(getmContext());

        //CREATE BOTTOM SHEET BEHAVIOR
        bsbCarrousel = BottomSheetBehavior.from(view.findViewById(R.id.Map_clContainer));
        bsbCarrousel.setState(BottomSheetBehavior.STATE_HIDDEN);
        bsbCarrousel.addBottomSheetCallback(bsCarrouselCallback);


        /*OPTIONAL ADJUSTMENTS*/
        float pageMargin = getResources().getDimensionPixelOffset(R.dimen.pageMargin);
        float pageOffset = getResources().getDimensionPixelOffset(R.dimen.offset);

        vpCarrousel = view.findViewById(R.id.Map_rvCarrousel);
        vpCarrousel.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        vpCarrousel.registerOnPageChangeCallback(vpCallback);
        // Keeps up to three pages on each side laid out, so neighbouring cards can show beside the
        // current one.
        vpCarrousel.setOffscreenPageLimit(3);
        vpCarrousel.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Pulls each page toward the center by its position times the offset. With an
                // offset of 20px and a margin of 10px, the page at position 1 shifts by -50px and
                // peeks in at the edge. In right-to-left layouts the sign flips.
                float myOffset = position * -(2 * pageOffset + pageMargin);
                if (vpCarrousel.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                    if (ViewCompat.getLayoutDirection(vpCarrousel) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        page.setTranslationX(-myOffset);
                    } else {
                        page.setTranslationX(myOffset);
                    }
                } else {
                    page.setTranslationY(myOffset);
                }
            }
        });

        fillColor = ResourceUtil.getColorFromAttr(getmContext(),R.attr.themePrimaryTransparent);
        strokeColor = ResourceUtil.getColorFromAttr(getmContext(),R.attr.themePrimaryVariant);
        // Added last, so the canvas sits on top of the root's other children and covers the whole
        // area. Until DrawCanvas.startDrawing installs its touch listener, the plain view does not
        // consume touches, so map gestures pass through.
        canvas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        vRoot.addView(canvas);
    }

    @Override
    public void onFinishDrawPolygon(ArrayList<LatLng> latLngs) {
        presenter.onDrawFinished(latLngs);
    }

    @Override
    public void showLoading() {
        pIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        pIndicator.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
       vpCarrousel.setAdapter(adapter);
    }

    @Override
    public void onError(Status status) {
        Logger.e(MapFragment.class.getSimpleName(), CommonUtils.toJson(status));
    }

    @Override
    public void moveMap(LatLng latLng, boolean animate) {
        // Always centers at zoom 16 with north up, whatever the current zoom.
        CameraUpdate center =
                CameraUpdateFactory.newCameraPosition
                        (new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(16f)
                                .bearing(0f)
                                .build());

        if (animate) {
            map.animateCamera(center);
        } else {
            map.moveCamera(center);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This fragment handles all four map listeners; onMarkerClick, onMapClick,
        // onCameraMoveStarted and onCameraIdle below implement them.
        this.map = googleMap;
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraIdleListener(this);

        map.getUiSettings().setRotateGesturesEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(false);
        map.setMapStyle(CommonUtils.getMapStyle(getmContext()));
        // Content is placed only once the map exists, because the presenter's callbacks draw on
        // it.
        presenter.putPlaceOnMap();
    }

    @Override
    public float getCurrentZoom() {
        if(map != null){
            return map.getCameraPosition().zoom;
        } else{
            // -1 tells callers that the map is not ready yet.
            return -1f;
        }
    }

    @Override
    public void showSeeMoreButton(boolean visible) {
        btnSeeMore.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void refreshPropertyResults() {
        // Searches around the current camera center, with a radius sized to the visible area.
        presenter.requestPropertiesOnLocation(map.getCameraPosition().target,Markers.getDistanceFromCenter(map.getProjection().getVisibleRegion()));
    }

    @Override
    public void setMarker(PropertyLite propertyLite) {
        Marker marker = createMarker(propertyLite,false);
        // Every marker is registered so marker clicks and carousel pages can find their property.
        markerPropertyHashMap.put(marker,propertyLite);
    }

    @Override
    public boolean isLocationOnMap(LatLng coordinates) {
        return map.getProjection().getVisibleRegion().latLngBounds.contains(coordinates);
    }

    @Override
    public void clearMap() {
        // map.clear removes every marker, polyline and polygon, so the index is emptied as well to
        // keep no stale keys.
        map.clear();
        markerPropertyHashMap.clear();
    }

    @Override
    public void observeFavorites(LiveData<List<Favorite>> favoriteList, Observer<List<Favorite>> observer) {
        // The observer is tied to this fragment's lifecycle, so it stops when the fragment is
        // destroyed.
        favoriteList.observe(this,observer);
    }


    @Override
    public void goToDetail(long propertyId) {
        presenter.saveInteractions(propertyId);
    }

    @Override
    public void drawPolygon(ArrayList<LatLng> latLngs) {
        PolygonOptions opt = new PolygonOptions();
        opt.fillColor(fillColor);
        opt.strokeColor(strokeColor);
        opt.strokeWidth(5f);
        opt.addAll(latLngs);
        map.addPolygon(opt);
    }

    @Override
    public void showInvalidSearchDialog() {
        dialog = new AlertDialog.Builder(getmContext())
                .setMessage(R.string.error_message_invalid_polygon)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Accepting the dialog asks the activity to restart the draw tool, so the
                        // user can trace a new area.
                        listener.initDrawTool();
                    }
        }).create();
        dialog.show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        /**show carrousel, scroll to the marker's item and select the marker*/
        lockRequest = true;
        showCarrousel(true);
        // Finds the carousel page for the marker's property.
        int pos = presenter.getItemPosition(markerPropertyHashMap.get(marker));
        // Changing the page may fire vpCallback; if that already swapped this marker out, the
        // selectMarker below finds no property and does nothing.
        vpCarrousel.setCurrentItem(pos);
        selectMarker(marker,true);
        // Returning true consumes the click, so the map does not run its default marker behaviour.
        return true;
    }

    /**
     * Changes a marker's look by replacing it: the old marker is removed and a new one is created
     * with the selected or normal icon. A null marker, or one not in the index, changes nothing.
     * lastMarkerSelected ends up pointing at the new marker only when select is true.
     */
    private void selectMarker(Marker marker, boolean select){
        PropertyLite property = null;
        if(marker != null){
            property = markerPropertyHashMap.get(marker);
            // The old key goes out before the new marker is added, so the index keeps one entry
            // per property.
            markerPropertyHashMap.remove(marker);
            marker.remove();
        }

        if(property == null){
            return;
        }

        Marker newMarker = createMarker(property,select);

        if(select){
            lastMarkerSelected = newMarker;
        }else{
            lastMarkerSelected = null;
        }

        markerPropertyHashMap.put(newMarker, property);
    }
    
    private Marker createMarker(PropertyLite propertyLite,boolean select){
        LatLng geoLocation = propertyLite.getAddress().getGeoLocation();
        // A relocated address also gets a black line from its recorded location to the relocation
        // point.
        if(propertyLite.getAddress().getRelocation()!= null){
            LatLng relocation = new LatLng(propertyLite.getAddress().getRelocation().getLatitude(),propertyLite.getAddress().getRelocation().getLongitude());
            map.addPolyline(new PolylineOptions().add(geoLocation, relocation).width(5f).color(Color.BLACK));
        }
        return map.addMarker(markerGenerator.createMarker(propertyLite, select));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides the carousel and drops the selection.
        showCarrousel(false);
        selectMarker(lastMarkerSelected,false);
        lastMarkerSelected = null;
    }

    @Override
    public void showCarrousel(boolean visible) {
        if(visible){
            bsbCarrousel.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else{
            bsbCarrousel.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private boolean isCarrouselUp(){
        return isBottomSheetExpanded;
    }

    @Override
    public void onShake(int count) {
        presenter.onShakeDevice();
    }

    @Override public void onCameraMoveStarted(int reason) {
        moveReason = reason;
    }

    @Override
    public void hideNewRequestButton() {
        showCarrousel(false);
        btnRequestSearch.setVisibility(View.GONE);
        lockRequest = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Map_btnRequestSearch:
                presenter.requestSearch();
                break;
            case R.id.Map_btnSeeMore:
                presenter.onSeeMoreClicked();
                break;
        }
    }

    @Override
    public void onCameraIdle() {
        //SANITY CHECK TO ONLY SHOW BUTTON IF MAP WAS MOVED BY USER
        btnRequestSearch.setVisibility((moveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && isCarrouselUp())? View.VISIBLE:View.GONE);
        if(lockRequest){
            return;
        }
        refreshPropertyResults();
    }

    public Projection getMap(){
        return map.getProjection();
    }

    @Override
    public void onLocationClicked() {
        // Starts updates directly, without the permission and GPS checks that
        // checkLocationPermission runs.
        presenter.setLocationObtained(true);
        getLastLocation();
    }

    @Override
    public void onClickItem(long propertyId) {
        listener.onItemClicked(propertyId);
    }

    @Override
    public void updateLocation(LatLng coordinates) {
        // Clearing the flag makes locationCallback ignore any pending fix, so it cannot pull the
        // camera away from these coordinates.
        presenter.setLocationObtained(false);
        presenter.requestPropertiesOnLocation(coordinates,Markers.getDistanceFromCenter(map.getProjection().getVisibleRegion()));
        moveMap(coordinates,true);
    }

    @Override
    public void isFavorite(long propertyId,APICallback<Boolean> callback) {
        listener.isFavorite(propertyId,callback);
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> callback) {
        listener.addFavorite(favorite,callback);
    }

    @Override
    public void removeFavorite(long id, APICallback<Boolean> callback) {
        listener.removeFavorite(id,callback);
    }


    @Override
    public void checkLocationPermission() {
        // The loading indicator is hidden again here when permission is denied, or in
        // verifyGpsEnable when the settings check fails.
        showLoading();
        CheckPermissionUtil.checkLocation(getActivity(), new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    methodLocation();
                } else {
                    hideLoading();
                }
            }
        });
    }


    public void methodLocation() {
        // Turns on the map's own location layer before checking device settings.
        if (!map.isMyLocationEnabled()) {
            map.setMyLocationEnabled(true);
        }
        verifyGpsEnable();
    }

    @Override
    public void signOut() {
        listener.signOut();
    }

    public void verifyGpsEnable() {
        // Checks whether device settings meet a high-accuracy request before any updates are asked
        // for.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(4000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        SettingsClient settingsClient = LocationServices.getSettingsClient(getmContext());
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnCompleteListener(getActivity(), new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {

                //Task success --> GPS ON
                if (task.getException() != null) {
                    hideLoading();
                    // A resolvable failure shows the system dialog to change settings; its result
                    // goes back to the activity with request code 102.
                    if (task.getException() instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) task.getException();
                            resolvable.startResolutionForResult(getActivity(), 102);
                        } catch (IntentSender.SendIntentException e1) {
                            onError(R.string.error_getting_location);
                        }
                    } else {
                        onError(R.string.error_getting_location);
                    }
                } else if (task.isSuccessful()) {
                    // Settings are adequate, so the one-shot flag is armed and updates start.
                    presenter.setLocationObtained(true);
                    getLastLocation();
                }
            }
        });
    }

    @Override
    public void getLastLocation() {
        showMessage(R.string.waiting_for_location);
        // Create the location request to start receiving updates
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(20000);

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Location updates asked for by getLastLocation stop with the view.
     */
    @Override
    public void onDestroyView() {
        // Stops the updates before the view goes away, because the callback moves the map and uses
        // the listener.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroyView();
    }

    public void onErasePolygon(){
       presenter.onErasePolygon();
    }

    public void startDrawing(){
       // The projection is captured when drawing starts, and the canvas converts every touch of
       // that stroke with it.
       canvas.startDrawing(map.getProjection());
    }

    @Override
    public void initDrawTool() {
        listener.initDrawTool();
    }

    @Override
    public void startActivityClass(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void setTvListDetail(String result){
        tvListDetail.setText(result);
    }

    @Override
    public void showTvListDetail(boolean show){
        tvListDetail.setVisibility((show)?View.VISIBLE:View.GONE);
    }
}
