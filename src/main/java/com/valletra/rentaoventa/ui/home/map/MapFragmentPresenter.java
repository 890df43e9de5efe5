/*
 * Drives the property map screen: it fetches filtered property pages, keeps them in requestList
 * and shows the matching ones as markers and carousel cards. A property is shown when it lies
 * inside a drawn polygon or, with no polygon, inside the visible map. Paging state (cursor,
 * isLastCursor) is reset by a location change or a shake, and advanced by see-more. Each received
 * page is reported to the server as print-list interactions. A carousel tap is reported as a click
 * interaction before the detail screen opens. Favorite calls and the adapter's favorite refresh
 * pass through the view.
 */
package com.valletra.rentaoventa.ui.home.map;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import androidx.lifecycle.Observer;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.ui.home.HomePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.valletra.rentaoventa.utils.Markers;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapFragmentPresenter<V extends MapFragmentMvpView> extends BasePresenter<V> implements
        MapFragmentMvpPresenter<V> {

    /**
     * Flag kept here for the view to read and set; the presenter itself never changes it.
     */
    private boolean isLocationObtained = false;
    private PropertyCarrouselAdapter mAdapter;
    /**
     * Page token of the last received page; null means the next request asks for the first page.
     */
    private String cursor;
    /**
     * True once the server returned the same token that was sent, which this presenter treats as
     * having no further page.
     */
    private boolean isLastCursor;
    /**
     * Points of the shape the user drew; null means results are limited by the visible map
     * instead.
     */
    private ArrayList<LatLng> polygon;
    /**
     * Set by see-more and cleared by a new drawing, so the see-more button can stay visible after
     * the last page.
     */
    private boolean isSeeMoreClicked;

    /**
     * Every property received since the last refresh; the adapter and markers are rebuilt from
     * this list.
     */
    private ArrayList<PropertyLite> requestList = new ArrayList<>();
    /**
     * Re-renders the carousel on every change to the stored favorites, so heart states follow the
     * database.
     */
    private Observer<List<Favorite>> observer = new Observer<List<Favorite>>() {
        @Override
        public void onChanged(List<Favorite> list) {
            mAdapter.updateItems();
        }
    };

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        getMvpView().observeFavorites(getDataManager().getFavoriteList(), observer);
        // The adapter gets this presenter, so its favorite, detail and currency requests come back
        // to the methods below.
        mAdapter = new PropertyCarrouselAdapter(getMvpView().getmContext(), this);
        getMvpView().setAdapter(mAdapter);
    }

    @Override
    public void isFavorite(long id, APICallback<Boolean> callback) {
        getMvpView().isFavorite(id, callback);
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> callback) {
        getMvpView().addFavorite(favorite, callback);
    }

    @Override
    public void removeFavorite(long id, APICallback<Boolean> callback) {
        getMvpView().removeFavorite(id, callback);
    }

    @Override
    public void openDetail(long id) {
        getMvpView().onClickItem(id);
    }

    @Override
    public String getCurrency() {
        return getDataManager().getFilters().getCurrency();
    }

    @Override
    public void onDrawFinished(ArrayList<LatLng> latLngs) {
        // A drawn shape needs more than ten points; null or shorter input only shows the invalid
        // search dialog and keeps the old polygon.
        if (latLngs != null && latLngs.size() > 10) {
            polygon = latLngs;
            // A new shape resets the see-more state, and the already loaded properties are
            // filtered again without a new request.
            isSeeMoreClicked = false;
            putPropertiesOnMap();
            getMvpView().drawPolygon(latLngs);
        } else {
            getMvpView().showInvalidSearchDialog();
        }

    }

    @Override
    public void putPlaceOnMap() {
        // With no stored position, the permission check leads to a device location instead.
        LatLng latLng = getDataManager().getLastGeoPosition();
        if (latLng != null) {
            getMvpView().moveMap(latLng, false);
        } else {
            getMvpView().checkLocationPermission();
        }
    }

    public void requestPropertiesOnLocation(LatLng latLng, long distance) {
        // The position and radius are stored first, because the data manager query reads them when
        // the request is built.
        getDataManager().setLastGeoposition(latLng, distance);
        refreshPresenter();
    }

    @Override
    public void onErasePolygon() {
        polygon = null;
        putPropertiesOnMap();
    }

    /**
     * Starts a new search from the first page: refresh=true makes the response replace requestList
     * rather than add to it.
     */
    private void refreshPresenter() {
        clearList();
        cursor = null;
        isLastCursor = false;
        requestProperties(true);
        setListDetail();
    }

    private void clearList() {
        mAdapter.clear();
    }

    public int getItemPosition(PropertyLite propertyLite) {
        return mAdapter.getItemPosition(propertyLite);
    }

    /**
     * Vibrates for 150 ms, resets the filters to the residential defaults and requests the first
     * page again with the new filters.
     */
    @Override
    public void onShakeDevice() {
        ((Vibrator) getMvpView().getmContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
        getMvpView().showMessage(R.string.resetting_filters);
        Filter filter = getDataManager().getFilters();
        filter = CommonUtils.getDefaulFilters(PropertyTypeEnum.RESIDENTIAL, filter);
        getDataManager().updateFilters(filter);
        cursor = null;
        isLastCursor = false;
        requestProperties(true);
    }


    @Override
    public void requestProperties(final boolean refresh) {
        getMvpView().showLoading();
        Callback<EntityCollectionResponse<PropertyLite>> callback = new Callback<EntityCollectionResponse<PropertyLite>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<PropertyLite>> call, Response<EntityCollectionResponse<PropertyLite>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        if (refresh) {
                            requestList.clear();
                        }
                        if (response.body().getItems() != null) {
                            // Example: cursor "p2" sent and "p2" returned gives isLastCursor true.
                            // On the first request cursor is null, so the flag is false.
                            isLastCursor = cursor != null && cursor.equals(response.body().getNextPageToken());
                            cursor = response.body().getNextPageToken();
                            requestList.addAll(response.body().getItems());
                            if (requestList.size() > 0) {
                                CommonUtils.repositionMarkers(requestList);
                                // Example: zoom 15 with more pages shows the button; zoom 12 hides
                                // it; the last page still shows it after a see-more tap.
                                boolean isZoomOn = getMvpView().getCurrentZoom() >= 14.0F;
                                boolean show = !isLastCursor && isZoomOn;
                                if (isLastCursor && isSeeMoreClicked) {
                                    show = true;
                                }
                                getMvpView().showSeeMoreButton(show);
                            }
                            putPropertiesOnMap();
                            if (polygon != null) {
                                getMvpView().drawPolygon(polygon);
                            }
                            // If no loaded property passes the area filter, see-more stays hidden
                            // even when the server has more pages.
                            if (mAdapter.getItemCount() == 0) {
                                getMvpView().showSeeMoreButton(false);
                            }
                            saveInteraction(response.body().getItems());
                        } else {
                            // A page with null items adds nothing, but the map is redrawn from
                            // requestList, which is already empty when refresh was set.
                            putPropertiesOnMap();
                            if (polygon != null) {
                                getMvpView().drawPolygon(polygon);
                            }
                        }
                    } else {
                        // A 200 HTTP status whose body carries a non-200 code is treated as a
                        // session problem: the error is shown and the user signed out.
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(MapFragmentPresenter.class.getSimpleName(), String.format("Error on requestProperties: %s", response.toString()));
                        getMvpView().signOut();
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(), "Error on requestProperties: %s", response);
                }
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<PropertyLite>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(), String.format("Error on requestProperties: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().queryPropertyWithFilters(cursor, callback);
    }

    /**
     * Sends one PRINTLIST interaction per property in the received page. This runs after the page
     * is drawn, so a failure here only shows an error.
     */
    private void saveInteraction(List<PropertyLite> properties) {
        Interactions interactions = new Interactions();
        for (PropertyLite propertyLite : properties) {
            interactions.setInteractions(new Interaction(propertyLite.getId(), ModelTypeEnum.PROPERTY, TypeEnum.PRINTLIST));
        }
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().saveInteractions(interactions, callback);
    }


    public PropertyLite getItem(int position) {
        return mAdapter.getItem(position);
    }

    public boolean isLocationObtained() {
        return isLocationObtained;
    }

    public void setLocationObtained(boolean locationObtained) {
        isLocationObtained = locationObtained;
    }

    /**
     * Only the first location in the result is used; the list must not be empty.
     */
    @Override
    public void onLocationResultPresenter(LocationResult locationResult, long distance) {
        requestPropertiesOnLocation(new LatLng(locationResult.getLocations().get(0).getLatitude(), locationResult.getLocations().get(0).getLongitude()), distance);
    }

    @Override
    public void onLocationResultPresenter() {
        // Repeats the search with the stored position and the filter distance, for when no new fix
        // is needed.
        requestPropertiesOnLocation(getDataManager().getLastGeoPosition(), getDataManager().getFilters().getDistance());
    }

    /**
     * Remove all markers and adds them again
     */
    private void putPropertiesOnMap() {
        // The adapter and map are cleared first, so markers and cards always match the current
        // polygon or view.
        mAdapter.clear();
        getMvpView().clearMap();
        if (requestList.size() == 0) {
            getMvpView().showCarrousel(false);
            return;
        }
        for (PropertyLite propertyLite : requestList) {
            // With a polygon, only points Markers.contains places inside it are kept; visibility
            // on screen does not count.
            if (polygon != null && Markers.contains(propertyLite.getAddress().getGeoLocation(), polygon)) {
                getMvpView().setMarker(propertyLite);
                mAdapter.add(propertyLite);
            } else if (polygon == null && getMvpView().isLocationOnMap(propertyLite.getAddress().getGeoLocation())) {
                getMvpView().setMarker(propertyLite);
                mAdapter.add(propertyLite);
            }
        }
        // Properties were loaded, but none lie in the area, so the user is told and the new
        // request button is hidden.
        if (mAdapter.getItemCount() == 0) {
            getMvpView().showMessage(R.string.no_properties_on_request);
            getMvpView().hideNewRequestButton();
        }
    }

    @Override
    public void onSeeMoreClicked() {
        isSeeMoreClicked = true;
        requestProperties(false);
    }

    @Override
    public void requestSearch() {
        getMvpView().refreshPropertyResults();
        getMvpView().initDrawTool();
    }

    /**
     * Records a CLICK interaction for the property. The detail screen opens only when the server
     * confirms it, with the id in the "PropertyLightObject" extra.
     */
    @Override
    public void saveInteractions(final long id) {
        getMvpView().showLoading();
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(id, ModelTypeEnum.PROPERTY, TypeEnum.CLICK));
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    } else {
                        Intent intent = new Intent(getMvpView().getmContext(), DetailActivity.class);
                        intent.putExtra("PropertyLightObject", id);
                        getMvpView().startActivityClass(intent);
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().saveInteractions(interactions, callback);
    }

    private void setListDetail() {
        // NONE type gives the all_result caption with the offering description. Any other type
        // gives type_result with the plural type name and the lower-cased offering.
        if (getDataManager().getFilters().getType() == PropertyTypeEnum.NONE) {
            getMvpView().setTvListDetail(getMvpView().getmContext().getString(R.string.all_result, getDataManager().getFilters().getOffering().getDescription(getMvpView().getmContext())));
        } else {
            getMvpView().setTvListDetail(getMvpView().getmContext().getString(R.string.type_result, getDataManager().getFilters().getType().getDescriptionPlural(getMvpView().getmContext()), getDataManager().getFilters().getOffering().toString(getMvpView().getmContext()).toLowerCase()));
        }
    }
}
