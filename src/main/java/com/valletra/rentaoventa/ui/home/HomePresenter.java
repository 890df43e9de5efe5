/*
 * Acts as the presenter for the home screen: it switches between a map fragment and a list
 * fragment, keeps the search filter's address and location in step with the view, and drives the
 * navigation drawer's sign-in state. User actions reach it from the view and fragments. Server
 * calls go through the data manager with Retrofit callbacks, and each callback hides the loading
 * indicator before it checks the HTTP code and then the body code. Results from other activities
 * come back through onActivityResultPresenter, keyed by the request codes this class passes to
 * goToLogIn. The mode flag isMapActive is shared by most methods and decides whether work goes to
 * the map's draw tool or to listFragment.
 */
package com.valletra.rentaoventa.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Vibrator;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.ui.home.list.ListFragment;
import com.valletra.rentaoventa.ui.home.new_home.new_map.NewMapFragment;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.HttpStatusCode;
import com.valletra.rentaoventa.utils.Logger;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.utils.security.MHash;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter<V extends HomeMvpView> extends BasePresenter<V>
        implements HomeMvpPresenter<V> {

    private HomeFragmentListener mvpFragment;
    /**
     * Starts true, but onAttach immediately calls onModeClick, which flips it, so the screen opens
     * in list mode.
     */
    private boolean isMapActive = true;
    /**
     * Reassigned when onModeClick first adds the list fragment, so list-mode calls reach the
     * instance that was actually put into the view.
     */
    private ListFragment listFragment;
    private NewMapFragment mapFragment;
    /**
     * False until the first fragment is put, so the first putFragment call receives false and
     * every later one receives true.
     */
    private boolean isFirstFragmentAdded;
    /**
     * Set through onClickedPlace; when true, returning to map mode shows the filter's address and
     * the clear button.
     */
    private boolean placeIsActiveMap = false;
    /**
     * Set through onClickedPlaceAll; when true, list mode shows the filter's address instead of
     * reverse-geocoding the last position.
     */
    private boolean placeIsActive = false;

    /**
     * Each of these two flags ensures its fragment is created and put only once; later mode
     * switches show it again by tag.
     */
    private boolean isSearchMapFragmentAdded;
    private boolean isSearchListFragmentAdded;
    /**
     * Set when a login is started on the way to searches or favorites, so the destination can
     * still be opened after the login result arrives or after the state is restored.
     */
    private boolean goToSearchesPending, goToFavoritesPending;


    /**
     * Order matters: the drawer is refreshed first, then onModeClick builds the initial fragment,
     * and last the address is filled from the stored last position.
     */
    @Override
    public void onAttach(V mvpView)
    {
        super.onAttach(mvpView);
        updateNavigationMenu();
        listFragment = ListFragment.newInstance();
        this.mvpFragment = listFragment;

        onModeClick();

        setAddressFromLatLng(getDataManager().getLastGeoPosition(), true);
    }

    /**
     * A pending flag found in the saved bundle is cleared, and its screen is opened straight away.
     */
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        Logger.d("","");

        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("goToFavoritesPending") && savedInstanceState.getBoolean("goToFavoritesPending")) {
                goToFavoritesPending = false;
                getMvpView().goToFavorites();
            }

            if (savedInstanceState.containsKey("goToSearchesPending") && savedInstanceState.getBoolean("goToSearchesPending")) {
                goToSearchesPending = false;
                getMvpView().goToSearches();
            }
        }
    }

    /**
     * A flag is written only when it is true, so a missing key means nothing is pending.
     */
    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        Logger.d("","");

        if (goToFavoritesPending) {
            outState.putBoolean("goToFavoritesPending", goToFavoritesPending);
        }

        if (goToSearchesPending) {
            outState.putBoolean("goToSearchesPending", goToSearchesPending);
        }
    }

    /**
     * Any HTTP status other than 200 is reported and logged; the session is left in place.
     */
    @Override
    public void signOut() {

        getMvpView().showLoading();

        Callback<EntityResponse<UserML>> callback = new Callback<EntityResponse<UserML>>() {
            @Override
            public void onResponse(Call<EntityResponse<UserML>> call, Response<EntityResponse<UserML>> response) {
                getMvpView().hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on signOut: %s", response.toString()));
                    return;
                }

                int responseCode = response.body().getCode();

                // Body codes OK, BAD_REQUEST and NOT_EXISTS all count as signed out, so the local
                // session is cleared even when the server no longer knows it.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpStatusCode.BAD_REQUEST || responseCode == HttpStatusCode.NOT_EXISTS) {

                    getDataManager().deleteSesionPrefs();
                    updateNavigationMenu();

                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on signOut: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on signOut: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().signOut(callback);
    }

    /**
     * Signed in means the data manager returns a non-null user; every drawer item and label
     * follows that single check.
     */
    @Override
    public void updateNavigationMenu() {

        getMvpView().showSignIn(!isUserInSession());
        getMvpView().showSignOut(isUserInSession());
        getMvpView().setProfileMenuVisibility(isUserInSession());


        if (isUserInSession()) {

            getMvpView().setUserName(String.format("%s %s", getDataManager().getUserSigned().getName(), getDataManager().getUserSigned().getLastName()));
            getMvpView().setUserEmail(getDataManager().getUserSigned().getEmail());

            // A thumbnail that already contains "https" is used as it is; otherwise "http" is
            // replaced, so an "http:" address becomes "https:". With no profile image the view
            // gets null.
            getMvpView().setUserImage(getDataManager().getUserSigned().getProfileImage() != null
                    ? getDataManager().getUserSigned().getProfileImage().getThumbnail().contains("https")
                        ? getDataManager().getUserSigned().getProfileImage().getThumbnail()
                        : getDataManager().getUserSigned().getProfileImage().getThumbnail().replace("http", "https")
                    : null);

        } else {
            getMvpView().setUserName("");
            getMvpView().setUserEmail("");
            getMvpView().setUserImage(null);

        }
    }

    /**
     * Mutates the signed user returned by the data manager and sends that whole user with the new
     * password set.
     */
    @Override
    public void updatePassword(String password) {
        getMvpView().showLoading();
        UserML user = getDataManager().getUserSigned();

        // The password is MD5-hashed before it is sent, so the server only receives the hash.
        user.setPassword(MHash.md5(password));

        Callback<EntityResponse<UserML>> callback = new Callback<EntityResponse<UserML>>() {
            @Override
            public void onResponse(Call<EntityResponse<UserML>> call, Response<EntityResponse<UserML>> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on updatePassword: %s", response.toString()));
                    return;
                }

                // A body code other than 200 signs the user out; success clears the reset-password
                // flag that needUpdatePassword reports.
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on uploadUserInfo: %s", response.toString()));
                    signOut();
                } else {
                        getDataManager().setResetPasswordFlag(false);
                        getMvpView().showMessage(R.string.changes_saved);
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on updatePassword: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().updateUser(user, callback);
    }

    @Override
    public void onActivityResultPresenter(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Login started from the sign-in menu item; only a logged-in result changes the
            // drawer.
            case 100:
                if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
                    updateNavigationMenu();
                }
                break;

            // A QR scan result; the extra must parse as a long property id, a null extra is
            // ignored, and any parse failure shows the invalid-QR error.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("QRCodeObject");
                    if (result !=null) {

                        try {
                            long prop = Long.parseLong(result);
                            getMvpView().goToDetail(prop);
                        } catch (Exception e) {
                            getMvpView().onError(R.string.error_invalid_qr);
                            break;
                        }
                    }
                }
                break;

            // An OK result forwards to the list fragment's location handling; a cancel reports
            // that the location could not be obtained.
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    onLocationClicked();
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    getMvpView().onError(R.string.error_getting_location);
                }
                break;

            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    refreshPropertyResults();
                }
                break;

            // Login started from searches: the pending flag is dropped first, an OK result
            // refreshes results, and a logged-in result refreshes the drawer and retries
            // onSearchesClick, which now opens searches because a user is signed in.
            case 104:
                goToSearchesPending = false;
                if (resultCode == Activity.RESULT_OK) {
                    refreshPropertyResults();
                } else {
                    if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
                        updateNavigationMenu();
                        onSearchesClick();
                    }
                }
                break;

            // Same retry pattern for favorites, through onFavoritesClick.
            case 105:
                goToFavoritesPending = false;
                if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
                    updateNavigationMenu();
                    onFavoritesClick();
                }
                break;

            case 1100:
            case 106:
                updateNavigationMenu();
                break;

            // Places Autocomplete result. A chosen place writes its address to the view and the
            // saved filters, then moves the search location through updateLocation.
            case 1008: {
                if (resultCode == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    getMvpView().setAddress(place.getAddress());
                    Filter filtersUp = getDataManager().getFilters();
                    filtersUp.setAddress(place.getAddress());
                    getDataManager().updateFilters(filtersUp);
                    // The clear button is shown only in map mode, while the draw tool is shown in
                    // either mode.
                    getMvpView().setClearButtonVisibility(isMapActive);

                    getMvpView().showDrawTool(true);
                    updateLocation(place.getLatLng());

                } else if (resultCode == Activity.RESULT_CANCELED || resultCode == AutocompleteActivity.RESULT_ERROR) {
                    if (isMapActive) {
                        getMvpView().setAddress("");
                    }

                    getMvpView().setClearButtonVisibility(false);
                    onClickedPlace(false);
                    onClickedPlaceAll(false);
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResultPresenter(int requestCode, String permissions[], int[] grantResults)  {
        // Camera and phone grants are matched by request code, while the location grant is matched
        // by the first permission's name. Each grant only counts when the first result is granted.
        if (requestCode == CheckPermissionUtil.REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getMvpView().checkCameraPermission();
        } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A location grant acts only in list mode; map mode does nothing here.
            if (!isMapActive) {
                getMvpView().methodLocation();
            }
        } else if (requestCode == CheckPermissionUtil.REQUEST_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getMvpView().checkPhonePermission();
        }
    }

    @Override
    public void onSignInClicked() {
        getMvpView().goToLogIn(100);
    }

    @Override
    public void onSignOutClicked() {
        signOut();
    }

    /**
     * Without a session the user is sent to login with code 104, and the searches screen opens
     * later from onActivityResultPresenter.
     */
    @Override
    public void onSearchesClick() {
        if (!isUserInSession()) {
            goToSearchesPending = true;
            getMvpView().goToLogIn(104);
        } else {
            getMvpView().goToSearches();
        }
    }

    /**
     * Vibrates for 150 ms and replaces the stored filters with the residential defaults built from
     * the current filters.
     */
    @Override
    public void onShakeDevice() {
        Vibrator vibrator = (Vibrator) getMvpView().getmContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(150);
        getMvpView().showMessage(R.string.resetting_filters);
        Filter filters = getDataManager().getFilters();
        Filter cachedFilter = CommonUtils.getDefaulFilters(PropertyTypeEnum.RESIDENTIAL, filters);
        getDataManager().updateFilters(cachedFilter);
    }

    @Override
    public boolean needUpdatePassword() {
        return getDataManager().getResetPasswordFlag();
    }

    /**
     * Mirrors onSearchesClick, using code 105.
     */
    @Override
    public void onFavoritesClick() {
        if (!isUserInSession()) {
            goToFavoritesPending = true;
            getMvpView().goToLogIn(105);
        } else {
            getMvpView().goToFavorites();
        }
    }

    private boolean isUserInSession() {
        return getDataManager().getUserSigned() != null;
    }

    @Override
    public void isFavorite(long propertyId, APICallback<Boolean> callback) {
        getDataManager().isPropertyOnFavorites(propertyId, callback);
    }

    /**
     * Runs three steps in order: the server creates a favorites lead, a LIKE interaction is saved
     * for the lead's property, and only then is the favorite stored locally through callbackDb.
     * Without a session it goes to login with code 105 and makes no call.
     */
    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> callbackDb) {

        if (getDataManager().getUserSigned() == null) {
            getMvpView().goToLogIn(105);
            return;
        }

        getMvpView().showLoading();
        Callback<EntityResponse<Lead>> callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                getMvpView().hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on addFavorite: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on addFavorite: %s", response.toString()));
                } else {
                    Interactions interactions = new Interactions();
                    // The property id comes from the returned lead, not from the favorite
                    // argument.
                    interactions.setInteractions(new Interaction(response.body().getItem().getPropertyId(), ModelTypeEnum.PROPERTY, TypeEnum.LIKE));

                    saveInteractionsFavorite(interactions, response.body().getItem(), callbackDb);
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on addFavorite: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().createLead(favorite.getPropertyId(), LeadTypeEnum.FAVORITES, callback);
    }

    /**
     * Second step of addFavorite. The local Favorite is built from the lead only after the
     * interaction is accepted, so callbackDb is never called if either server step fails.
     */
    private void saveInteractionsFavorite(Interactions interactions, Lead item, APICallback<Boolean> callbackDb) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {

                getMvpView().hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),String.format("Error on onFavoriteClicked: %s", response.toString()));
                } else {
                    getDataManager().addFavorite(new Favorite(item), callbackDb);
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(),String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * The server delete must succeed with HTTP 200 and body code 200 before the local copy is
     * removed through callbackDb.
     */
    @Override
    public void removeFavorite(long propertyId, APICallback<Boolean> callbackDb) {

        getMvpView().showLoading();
        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {

                getMvpView().hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on removeFavorite: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on removeFavorite: %s", response.toString()));
                } else {
                    getDataManager().removeFavorite(propertyId, callbackDb);
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),String.format("Error on removeFavorite: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().deleteFavorite(propertyId, callback);
    }

    @Override
    public void openDetail(Long propertyId) {
        getMvpView().goToDetail(propertyId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Writes the position into the filter object returned by getFilters. The map rebuilds its draw
     * tool, while the list fragment receives the position directly.
     */
    @Override
    public void updateLocation(LatLng latLng) {
        getDataManager().getFilters().setGeoLocation(latLng);

        if (isMapActive) {
            getMvpView().initDrawTool();
        } else {
            listFragment.updateLocation(latLng);
        }
    }

    @Override
    public void startDrawing() {};

    /**
     * Toggles between map and list. The first visit to a mode creates its fragment; later visits
     * show the existing one by its tag.
     */
    @Override
    public void onModeClick() {

        isMapActive = !isMapActive;

        if (isMapActive) {
            if (!isSearchMapFragmentAdded) {
                mapFragment = NewMapFragment.newInstance(getMvpView());
                getMvpView().putFragment(mapFragment, "NewMapFragment", isFirstFragmentAdded);
                isSearchMapFragmentAdded = true;
            } else {
                getMvpView().showFragment("NewMapFragment");
            }

            // Map mode shows the filter's address only when a place was chosen on the map;
            // otherwise the address field is blanked.
            if (placeIsActiveMap) {
                getMvpView().setClearButtonVisibility(true);
                getMvpView().setAddress(getDataManager().getFilters().getAddress());
            } else {
                getMvpView().setAddress("");
            }

        } else {
            if (!isSearchListFragmentAdded) {
                listFragment = ListFragment.newInstance();
                getMvpView().putFragment(listFragment, "ListFragment", isFirstFragmentAdded);
                isSearchListFragmentAdded = true;
            } else {
                getMvpView().showFragment("ListFragment");
            }

            // List mode always hides the clear button and shows either the chosen place's address
            // or a reverse-geocoded address for the last position.
            getMvpView().setClearButtonVisibility(false);

            if (placeIsActive) {
                getMvpView().setAddress(getDataManager().getFilters().getAddress());
            } else {
                setAddressFromLatLng(getDataManager().getLastGeoPosition(), true);
            }
        }

        if (!isFirstFragmentAdded) {
            isFirstFragmentAdded = true;
        }

        updateView();
    }

    @Override
    public void onClickedPlace(boolean activate) {
        placeIsActiveMap = activate;
    }

    @Override
    public void onClickedPlaceAll(boolean activate) {
        placeIsActive = activate;
    }

    /**
     * The mode button is labelled with the mode it switches to: with the map active it reads
     * "list". The draw tool is visible only on the map.
     */
    private void updateView() {
        getMvpView().changeMode(isMapActive ? R.string.list : R.string.map);
        getMvpView().showDrawTool(isMapActive);
    }

    /**
     * Takes the first address line of the first geocoder match, stores it in the filters, and
     * optionally pushes it to the view.
     */
    @Override
    public void setAddressFromLatLng(LatLng latLng, boolean setAddressToView) {

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getMvpView().getmContext(), Locale.getDefault());

        try {
            // Any exception is caught, including an empty result list, where get(0) throws; in
            // that case the filters and view are left unchanged.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            Filter filtersUp = getDataManager().getFilters();
            filtersUp.setAddress(addresses.get(0).getAddressLine(0));
            getDataManager().updateFilters(filtersUp);

            if (setAddressToView) {
                getMvpView().setAddress(getDataManager().getFilters().getAddress());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the mode flag without swapping fragments or refreshing the mode button and draw tool;
     * onModeClick does all of that.
     */
    @Override
    public void setMode(boolean mapActive) {
        isMapActive = mapActive;
    }

    @Override
    public void resetMode() {
        isMapActive = true;
    }

    @Override
    public void onLocationClicked() {
        listFragment.onLocationClicked();
    }

    /**
     * Clears the address first, which only affects map mode. Map mode then rebuilds the draw tool,
     * while list mode asks the view to check permissions.
     */
    @Override
    public void checkPermissionsLocation() {
        onClearClicked();
        if (isMapActive) {
            getMvpView().initDrawTool();
        } else {
            getMvpView().checkPermissions();
        }
    }

    @Override
    public void requestProperties(boolean isFirstLoad) {}

    /**
     * Map mode reruns the search by rebuilding the draw tool; list mode asks the list fragment to
     * refresh.
     */
    @Override
    public void refreshPropertyResults() {

        if (isMapActive) {
            getMvpView().initDrawTool();
        } else {
            listFragment.onRefresh();
        }
    }

    @Override
    public void showSeeMoreButton(boolean show) {}

    /**
     * Only map mode shows an address that can be cleared, so list mode is left untouched.
     */
    @Override
    public void onClearClicked() {
        if (isMapActive) {
            getMvpView().setAddress("");
            getMvpView().setClearButtonVisibility(false);
        }
    }

    /**
     * Records a CLICK interaction, and only after the server accepts it opens DetailActivity with
     * the property id in the "PropertyLightObject" extra. A failed call therefore keeps the user
     * on the home screen.
     */
    @Override
    public void saveInteractions(long propertyId) {
        getMvpView().showLoading();
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(propertyId, ModelTypeEnum.PROPERTY, TypeEnum.CLICK));

        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {

                getMvpView().hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),String.format("Error on onFavoriteClicked: %s", response.toString()));
                } else {

                    Intent intent = new Intent(getMvpView().getmContext(), DetailActivity.class);
                    intent.putExtra("PropertyLightObject", propertyId);
                    getMvpView().startActivityClass(intent);
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(),String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    @Override
    public Projection getMap() {
        return null;
    }

    @Override
    public void onErasePolygon() {

    }

    /**
     * Callbacks that the list fragment implements, since listFragment is stored through this type
     * in mvpFragment.
     */
    public interface HomeFragmentListener {
        void onLocationClicked();

        void updateLocation(LatLng latLng);
    }
}
