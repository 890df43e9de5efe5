/*
 * Keeps the landing screen's search filter and fills its location either from the places picker or
 * from the device position. onAttach takes the shared Filter from the DataManager and sets rent,
 * residential and distance defaults. The near-me path runs from the permission answer to a
 * location-settings check, then calls getLastLocation, either directly or after the 102 settings
 * dialog. That method's callback stores the first fix, reverse-geocodes it into the address field
 * and unregisters itself. onSearchClicked saves the filter back only once a location is set, then
 * opens NewHomeActivity.
 */
package com.valletra.rentaoventa.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import androidx.annotation.NonNull;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import java.util.List;
import java.util.Locale;

public class LandingPresenter<V extends LandingMvpView> extends BasePresenter<V>
        implements LandingMvpPresenter<V> {

    /**
     * The DataManager's filter object, changed in place by every pick and written back through
     * updateFilters only on search.
     */
    private Filter filters;
    /**
     * Created in onAttach from the view's context; onDetach uses it to drop pending updates, so
     * onAttach must run first.
     */
    private FusedLocationProviderClient fusedLocationClient;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getMvpView().getmContext());

        filters = getDataManager().getFilters();

        // These defaults are applied on each attach and overwrite the stored offering, type and
        // distance; the stored location is kept.
        filters.setOffering(OfferingTypeEnum.RENT);
        filters.setType(PropertyTypeEnum.RESIDENTIAL);
        filters.setDistance(2000000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1008) {
            if(resultCode == Activity.RESULT_OK) {
                // Only a successful pick updates the filter and the address field; a cancel or
                // error still hides the loading indicator.
                Place place = Autocomplete.getPlaceFromIntent(data);
                filters.setLocation(new GeoPt((float)place.getLatLng().latitude,
                        (float)place.getLatLng().longitude));
                getMvpView().setAddress(place.getAddress());
            }
            getMvpView().hideLoading();
        } else if(requestCode == 102) {
            // Location turned on in the settings dialog: the location is fetched now.
            if (resultCode == Activity.RESULT_OK) getLastLocation();
            else getMvpView().hideLoading();
        }
    }

    @Override
    public void onDetach() {
        // Updates still waiting for a first fix stop with the screen.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDetach();
    }

    @Override
    public void onAddressClicked() {
        getMvpView().launchPlacesActivity();
    }

    @Override
    public void onLocationPermissionResult(boolean result) {
        // Without the permission no location can be asked for.
        if (!result) {
            getMvpView().hideLoading();
            return;
        }

        // This request only describes the accuracy the settings check must satisfy; the actual
        // updates use a separate request built in getLastLocation.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(4000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Asks for the resolution dialog to always be offered when the settings fall short.
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(
                        getMvpView().getmContext()).checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                // A resolvable failure goes to the view to show the settings dialog, whose answer
                // returns through onActivityResult with 102. Any other failure ends with an error
                // message.
                if(task.getException() != null) {
                    if (task.getException() instanceof ResolvableApiException){
                        getMvpView().tryResolveException(task.getException());
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.error_getting_location);
                    }
                }
                else if (task.isSuccessful()) {
                    //Success Perform Task Here
                    getLastLocation();
                }
            }
        });
    }

    @Override
    public void onNearMeClicked() {
        getMvpView().checkLocationPermission();
    }

    @Override
    public void onPropertyTypeClicked() {
        getMvpView().showPropertyTypeDialog();
    }

    @Override
    public void onPropertyTypeSelected(int position) {
        // Position 0 maps to values()[1], position 1 to values()[2], and so on. The first constant
        // can never be chosen here, and position must stay below values().length - 1.
        PropertyTypeEnum type = PropertyTypeEnum.values()[position + 1];
        filters.setType(type);

        getMvpView().setPropertyType(type);
    }

    @Override
    public void onSearchClicked() {
        //Validate filters
        if(filters.getLocation() == null){
            getMvpView().onError(R.string.error_need_location);
            return;
        }

        //Save filters to use
        getDataManager().updateFilters(filters);

        //Go to home
        getMvpView().launchActivity(null, NewHomeActivity.class);
    }

    @Override
    public void onOfferingTypeChange(int id) {
        // Ids other than the two radio buttons leave the offering unchanged.
        switch (id){
            case R.id.Landing_crgLease:
                filters.setOffering(OfferingTypeEnum.RENT);
                break;

            case R.id.Landing_crgSell:
                filters.setOffering(OfferingTypeEnum.SALE);
                break;
        }
    }

    /**
     * Despite the name, this asks for fresh updates every 20 s instead of reading a cached fix;
     * the callback stops them after the first non-empty result.
     */
    private void getLastLocation() {
        getMvpView().showMessage(R.string.waiting_for_location);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(20000);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,null);
    }

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // A null result hides the indicator but leaves the updates registered.
            if(locationResult == null){
                getMvpView().hideLoading();
                return;
            }

            // An empty list also only hides the indicator; updates continue until a location
            // arrives or onDetach removes them.
            if(!locationResult.getLocations().isEmpty() ) {
                // The first location in the batch is used.
                LatLng lastLocation = new LatLng(
                        locationResult.getLocations().get(0).getLatitude(),
                        locationResult.getLocations().get(0).getLongitude());

                filters.setLocation(new GeoPt((float)lastLocation.latitude, (float)lastLocation.longitude));

                getAddressFromLatLon(lastLocation);

                // Removing the updates after the first fix turns the repeating request into a
                // one-shot lookup.
                fusedLocationClient.removeLocationUpdates(locationCallback);
            }
            getMvpView().hideLoading();
        }
    };

    /**
     * Fills the address field with the first address line for the point. The filter's location is
     * already set, so a failure here only leaves the field text unchanged.
     */
    private void getAddressFromLatLon(final LatLng latLng) {
        Geocoder geocoder =
                new Geocoder(getMvpView().getmContext(), Locale.getDefault());

        List<Address> addressList = null;

        try {
            // Geocoder runs synchronously on the calling thread; a null or empty list, like an I/O
            // error, ends in the catch through the get(0) call.
            addressList = geocoder.getFromLocation(
                    latLng.latitude, latLng.longitude, 1);
            getMvpView().setAddress(addressList.get(0).getAddressLine(0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
