/*
 * Drives a paged list of property results. Each new search or location change clears the list and
 * asks the data manager for page 0 of 20 items, and reaching the bottom of the list asks the view
 * for the next page. Responses are gathered in requestList, and the whole list is handed to
 * ResultPropertiesAdapter, which calls back here for images, clicks and favorites. After each
 * successful response the filter chips are rebuilt from the stored filters, and removing a chip
 * zeroes that filter and asks the view to refresh. searchRequest ties every callback to the search
 * that started it, so late pages from an older search are dropped.
 */
package com.valletra.rentaoventa.ui.home.list;

import android.location.Location;
import android.os.Handler;

import androidx.lifecycle.Observer;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.ItemChip;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.ChipTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.ui.home.HomePresenter;
import com.valletra.rentaoventa.ui.home.new_home.AdapterChip;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListFragmentPresenter<V extends ListFragmentMvpView> extends BasePresenter<V>
    implements ListFragmentMvpPresenter<V> {

    private AdapterChip adapterChip;
    /**
     * Uses this presenter as its listener. It is set on the view in onAttach and set to null in
     * onDetach, so addResultToAdapter and clearList need an attached presenter.
     */
    private ResultPropertiesAdapter adapter = new ResultPropertiesAdapter(this);
    /**
     * Copied from isLastCursor on each response; riseToBottomOfList loads no more pages while it
     * is true.
     */
    private boolean lastPage;
    private List<ItemChip> chipList;
    /**
     * Page index of the latest query: a clearing search resets it to 0, and it rises by one before
     * each further page request.
     */
    private int cursor;
    private boolean isLastCursor;
    private Integer total;
    private FiltersBigQuery filter;
    // Number of the latest search (a clearing request): only its pages set the list.
    private int searchRequest;
    /**
     * riseToBottomOfList clears this flag and handlerTimer sets it again one second later, so at
     * most one bottom-of-list load starts per second.
     */
    private boolean canRequest = true;
    private final Handler handlerTimer = new Handler();
    /**
     * All items received for the current search, in arrival order. It is passed whole to the
     * adapter, because the adapter's addAll replaces its rows rather than appending.
     */
    private final ArrayList<PropertyLite> requestList = new ArrayList<>();
    private boolean isLocationObtained = false;

    /**
     * Redraws every row when the stored favorites change, so each row asks for its favorite state
     * again in bindView.
     */
    private final Observer<List<Favorite>> observer = new Observer<List<Favorite>>() {
        @Override
        public void onChanged(List<Favorite> favorites) {
            adapter.updateItems();
        }
    };

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // Observing starts on attach, so favorites changed elsewhere while the view is attached
        // also refresh the rows.
        getMvpView().observeFavorites(getDataManager().getFavoriteList(), observer);
        getMvpView().setAdapter(adapter);
        setLocationObtained(true);
        // adapterChip exists only after attach; updateChips and removeItem both rely on it.
        adapterChip = new AdapterChip(this);
    }

    @Override
    public void onDetach() {
        adapter = null;
        super.onDetach();
    }

    @Override
    public void addResultToAdapter(List<PropertyLite> elements, boolean lastPage, boolean clear) {
        this.lastPage = lastPage;
        if (clear)
            adapter.clear();

        // The currency is read from the stored filters on every call, so prices follow the
        // currency chosen most recently.
        adapter.setCurrency(getDataManager().getFiltersBigQuery().getCurrency());
        adapter.addAll(elements);
        // Refreshes the header text from the current filters after every update, whether or not
        // any items arrived.
        isEmptyList();
    }

    private void isEmptyList() {
        setListDetail();
    }

    @Override
    public void clearList() {
        adapter.clear();
    }

    @Override
    public void riseToBottomOfList() {
        // Example with getCount() of 45: (45 + 20 - 5) / 20 = 3, so a page is asked for while
        // cursor is 0 or 1, and none once cursor reaches 2.
        if (!lastPage && canRequest) {
            // The flag is reset after one second even when no request is sent, so scroll events in
            // that second are ignored.
            handlerTimer.postDelayed(new Runnable() {
                public void run() {
                    canRequest = true;
                }
            }, 1000);
            canRequest = false;
            if (((getMvpView().getCount() + 20
                - (getMvpView().getCount() % 20)) / 20) > cursor + 1) {
                getMvpView().requestPropertiesToActivity(false);

            }
        }
    }

    @Override
    public RequestManager getGlideInstance() {
        return Glide.with(getMvpView().getmContext());
    }

    @Override
    public void onItemClicked(Long idProperty) {
        getMvpView().onClickItem(idProperty);
    }

    @Override
    public void isFavorite(long propertyId, APICallback<Boolean> callback) {
        getMvpView().isFavorite(propertyId, callback);
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> callback) {
        getMvpView().addFavorite(favorite, callback);
    }

    @Override
    public void removeFavorite(long propertyId, APICallback<Boolean> callback) {
        getMvpView().removeFavorite(propertyId, callback);
    }

    @Override
    public void requestPropertiesOnLocation(LatLng geoPosition, long distance) {
        getDataManager().setLastGeoposition(geoPosition, distance);
        refreshPresenter(true);
    }

    @Override
    public void requestProperties(final boolean clear) {
        filter = getDataManager().getFiltersBigQuery();
        // A clearing call starts a new search number and a paging call keeps the current one, so a
        // page is accepted only while no newer search has started.
        final int search = clear ? ++searchRequest : searchRequest;
        Callback<EntityCollectionResponse<PropertyLite>> callback = new Callback<EntityCollectionResponse<PropertyLite>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<PropertyLite>> call,
                Response<EntityCollectionResponse<PropertyLite>> response) {
                // A response for an older search is dropped entirely: no error is shown, and
                // neither the list nor the progress indicator changes.
                if (search != searchRequest) {
                    return;
                }
                // There are two error levels: an HTTP status other than 200, and a 200 whose body
                // code is not 200. Only the second also hides the progress indicator.
                if (response.code() != HttpsURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(), "Error on requestProperties: %s", response
                    );
                    return;
                }

                if (response.body().getCode() != HttpsURLConnection.HTTP_OK) {
                    getMvpView().hideVisibility();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),
                        String.format("Error on requestProperties: %s", response.toString()));
                }
                else {
                    // Chips are rebuilt only for a successful body, from the filters stored when
                    // the response arrives.
                    updateChips();

                    // requestList is emptied only when the first response of a new search arrives,
                    // not when its request is sent.
                    if (clear)
                        requestList.clear();
                    // The size test holds for any non-null list, so the else branch handles only a
                    // null item list. An empty list still goes through addResultToAdapter and
                    // saveInteraction.
                    if (response.body().getItems() != null && response.body().getItems().size() >= 0) {
                        requestList.addAll(response.body().getItems());
                        // The full gathered list is passed, not just this page, because the
                        // adapter replaces its contents.
                        addResultToAdapter(requestList, isLastCursor, clear);
                        getMvpView().hideVisibility();
                        // Only this page's items are reported as list impressions.
                        saveInteraction(response.body().getItems());
                    }
                    else {
                        if (clear)
                            adapter.clear();
                        isEmptyList();
                        getMvpView().hideVisibility();
                    }

                }
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<PropertyLite>> call, Throwable t) {
                if (search != searchRequest) {
                    return;
                }
                getMvpView().hideVisibility();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),
                    String.format("Error on requestProperties: %s", CommonUtils.toJson(t)));
            }
        };
        // The query is sent with a clone of the filters whose location is set to null.
        if (clear) {
            getMvpView().showVisibility();
            cursor = 0;
            FiltersBigQuery queryFilter = filter.clone();
            queryFilter.setLocation(null);
            getDataManager().queryPropertyLiteWithFiltersPagedBQ(20, cursor, queryFilter,
                callback);
        }
        else {
            // Paging happens only when the search's total (getCount) is over 20, one page. With 20
            // or fewer, nothing is sent and the progress indicator is not touched.
            if (getMvpView().getCount() > 20) {
                // Example: 45 results give (45 + 20 - 5) / 20 = 3 pages. With cursor at 1 the
                // check 3 >= 2 passes, cursor becomes 2, and page 2 is requested.
                int totalPages = ((getMvpView().getCount() + 20
                    - (getMvpView().getCount() % 20)) / 20);
                if (totalPages >= cursor + 1) {
                    cursor++;
                    getMvpView().showVisibility();
                    FiltersBigQuery queryFilter = filter.clone();
                    queryFilter.setLocation(null);
                    getDataManager().queryPropertyLiteWithFiltersPagedBQ(20, cursor,
                        queryFilter, callback);

                }
                else {
                    // When no page is left, the indicator is hidden and no request is sent.
                    getMvpView().hideVisibility();
                }
            }
        }
    }

    /**
     * Builds one Interactions object, calling setInteractions with a PROPERTY / PRINTLIST entry
     * for each received item, and sends it in a single saveInteractions call. A failure only shows
     * the generic communication error and logs it, and the list stays as it is.
     */
    private void saveInteraction(List<PropertyLite> listPropertiesLite) {
        Interactions interactions = new Interactions();
        for (PropertyLite propertyLite : listPropertiesLite) {
            interactions.setInteractions(
                new Interaction(propertyLite.getId(), ModelTypeEnum.PROPERTY, TypeEnum.PRINTLIST));
        }
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call,
                Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpsURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),
                        String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpsURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),
                        String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(),
                    String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().saveInteractions(interactions, callback);
    }

    @Override
    public void onLocationResultPresenter() {
        // Reuses the stored last position, with the distance from the current filters, and starts
        // a new search.
        requestPropertiesOnLocation(getDataManager().getLastGeoPosition(),
            getDataManager().getFiltersBigQuery().getDistance());
    }

    @Override
    public void onLocationResultPresenter(LocationResult locationResult) {
        // Only the first location of the result is used, so getLocations() must not be empty.
        requestPropertiesOnLocation(new LatLng(locationResult.getLocations().get(0).getLatitude(),
            locationResult.getLocations().get(0).getLongitude()), getDataManager().getFiltersBigQuery()
            .getDistance());
    }

    @Override
    public boolean isLocationObtained() {
        return isLocationObtained;
    }

    @Override
    public void setLocationObtained(boolean locationObtained) {
        isLocationObtained = locationObtained;
    }

    @Override
    public void refreshPresenter(boolean refreshOrigin) {
        // The adapter is emptied before the request is sent, so the list stays blank until the
        // first page arrives. isLastCursor is reset so that paging can continue.
        clearList();
        isLastCursor = false;
        // refreshOrigin is passed as clear: true starts a new search from page 0, and false only
        // fetches the next page.
        requestProperties(refreshOrigin);
    }

    @Override
    public void updateLocation(LatLng latLng) {
        requestPropertiesOnLocation(latLng, getDataManager().getFiltersBigQuery().getDistance());
    }

    private void setListDetail() {
        // With no property type chosen, the header names only the offering; otherwise it names the
        // plural type followed by the offering. The offering is lowercased in both cases.
        if (getDataManager().getFiltersBigQuery().getType() == PropertyTypeEnum.NONE) {
            getMvpView()
                .setTvListDetail(getMvpView().getmContext()
                    .getString(R.string.all_result,
                        getDataManager().getFiltersBigQuery().getOffering().getDescription(getMvpView().getmContext())
                            .toLowerCase()));

        }
        else {
            getMvpView()
                .setTvListDetail(getMvpView().getmContext()
                    .getString(R.string.type_result,
                        getDataManager().getFiltersBigQuery().getType()
                            .getDescriptionPlural(getMvpView().getmContext()),
                        getDataManager().getFiltersBigQuery().getOffering().toString(getMvpView().getmContext())
                            .toLowerCase()));
        }

    }

    @Override
    public LatLng getLastGeoPosition() {
        return getDataManager().getLastGeoPosition();
    }

    @Override
    public void updateChips() {
        // removeItem later indexes into this list by position, so it must match what the chip
        // adapter shows.
        chipList = CommonUtils.listChipsFilters(getDataManager().getFiltersBigQuery(), getMvpView().getmContext());
        adapterChip.addAll(chipList);
        getMvpView().setAdapterChip(adapterChip);
    }

    @Override
    public void removeItem(ChipTypeEnum type, int position) {
        // position must be a valid index into chipList as last built by updateChips. The chip
        // adapter is refilled before the filter changes.
        chipList.remove(position);
        adapterChip.addAll(chipList);
        FiltersBigQuery filters = getDataManager().getFiltersBigQuery();
        // Each listed chip type resets its filter value to zero. Any other type only removes the
        // chip and leaves the filters unchanged.
        switch (type) {
            case mainArea:
                filters.setMainArea(0);
                break;
            case bedrooms:
                filters.setBedrooms(0);
                break;
            case bathrooms:
                filters.setBathrooms(0);
                break;
            case parkingPlaces:
                filters.setParkingPlaces(0);
                break;
            case downLimitPrice:
                filters.setDownLimitPrice(0.0);
                break;
            case upLimitPrice:
                filters.setUpLimitPrice(0.0);
                break;
            case roi:
                filters.setRoi(0f);
                break;
            default:
                break;
        }
        // The changed filters are stored before the view is asked to refresh, so later reads of
        // getFiltersBigQuery, such as in updateChips, see the cleared value.
        getDataManager().updateFiltersBigQuery(filters);
        getMvpView().refreshPropertyResultsChips();

    }

    @Override
    public void onClickChipFilter(boolean isTypeFilter) {
        getMvpView().onClickChipFilter(isTypeFilter);
    }
}
