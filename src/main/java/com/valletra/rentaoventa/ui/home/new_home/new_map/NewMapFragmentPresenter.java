/*
 * Drives the property map screen: it keeps the shared search filters in the data manager in step
 * with the camera, fetches property summaries for those filters, and turns each result into a
 * price marker or a GeoJSON feature for the view. A call to requestPropertiesOnLocation ends in
 * createMarker, which clears the old markers, rebuilds them in a posted Handler message, then
 * tells the view to insert them. refresh repeats that rebuild from the last results without a
 * network call. The selected marker lives in markerMapboxSelected and is changed by itemClick,
 * unSelectMarker and clearMarker. updateChips builds the chip list from the filters, and
 * removeItem edits that list, so it must come after.
 */
package com.valletra.rentaoventa.ui.home.new_home.new_map;

import android.location.Location;
import android.os.Handler;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.ItemChip;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.enums.ChipTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.enums.StateTypeMarker;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.home.HomePresenter;
import com.valletra.rentaoventa.ui.home.new_home.AdapterChip;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMapFragmentPresenter <V extends NewMapFragmentMvpView> extends BasePresenter<V>
        implements NewMapFragmentMvpPresenter<V> {

    /**
     * Items of the last accepted reply; markers, features and getProperty all read this list.
     */
    private List<PropertyLite> list = new ArrayList<>();
    /**
     * Filled with the same items as list on each accepted reply.
     */
    private List<PropertyLite> listAll = new ArrayList<>();

    /**
     * Current map center as a Mapbox point, set on attach, by putPlaceOnMapMyLocation and on every
     * map move.
     */
    private Point origin;
    /**
     * Marker objects, kept in the same order as markerViewList, one pair per property in list
     * after a rebuild.
     */
    private List<MarkerMapbox> markerMapboxList = new ArrayList<>();
    private List<MarkerView> markerViewList = new ArrayList<>();
    /**
     * The marker whose detail is open, or null; every rebuild resets it to null.
     */
    private MarkerMapbox markerMapboxSelected;
    /**
     * Result of CommonUtils.repositionMarkers3 over list, keyed by Long; recomputed on each
     * rebuild.
     */
    private HashMap<Long, List<GeoPt>> listCenter = new HashMap<>();

    /**
     * Features built by analyzeResponse, and below them the collection that wraps them for
     * getFeatureCollection.
     */
    private List<Feature> markerCoordinates = new ArrayList<>();
    private FeatureCollection featureCollection;
    private AdapterChip adapterChip;

    /**
     * Chips shown for the current filters; null until updateChips has run.
     */
    private List<ItemChip> chipList;
    // Number of the latest map request: only its reply sets the markers and the count.
    private int mapRequest;


    /**
     * The chip adapter is created here, so updateChips and removeItem need onAttach to run first.
     * The start point uses the filter's stored location, longitude first as Point.fromLngLat
     * expects; with no stored location a fixed fallback coordinate is used.
     */
    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        adapterChip = new AdapterChip(this);

        if(getDataManager().getFiltersBigQuery().getLocation() != null){
            origin = Point.fromLngLat(getDataManager().getFiltersBigQuery().getLocation().getLongitude(),
                    getDataManager().getFiltersBigQuery().getLocation().getLatitude());
        }else {
            origin = Point.fromLngLat(-101.86625671386719, 22.14674186706543);
        }
    }


    /**
     * Centers the search on the device position: the position and a zoom of 16.0 are stored in the
     * filters, and putPlaceOnMap then reads both back to move the camera there.
     */
    @Override
    public void putPlaceOnMapMyLocation(Location location){

        origin = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        getMvpView().stopsAdd(origin);

        FiltersBigQuery filters = getDataManager().getFiltersBigQuery();

        // LatLng takes latitude first, unlike Point.fromLngLat above.
        filters.setGeoLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        filters.setZoom(16.0);

        getDataManager().updateFiltersBigQuery(filters);

        putPlaceOnMap();


    }

    /**
     * Moves the camera to the filter's geolocation at the stored zoom; with no geolocation set,
     * the camera stays where it is. The filters are saved back unchanged.
     */
    @Override
    public void putPlaceOnMap() {

        FiltersBigQuery filters = getDataManager().getFiltersBigQuery();

        LatLng location = filters.getGeoLocation();

        getDataManager().updateFiltersBigQuery(filters);
        double zoom = filters.getZoom();



        if(location != null) {
            getMvpView().moveMap(location, false, zoom);
        }

    }

    /**
     * Each call bumps mapRequest and captures the new number, so when calls overlap only the reply
     * to the latest one reaches the view; replies and failures of older calls return silently.
     */
    @Override
    public void requestPropertiesOnLocation() {
        final int request = ++mapRequest;

        Callback<EntityCollectionResponse<PropertyLite>> callback = new Callback<EntityCollectionResponse<PropertyLite>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<PropertyLite>> call, Response<EntityCollectionResponse<PropertyLite>> response) {
                    if (request != mapRequest) {
                        return;
                    }
                    // Two separate checks: first the HTTP status, then the code carried in the
                    // body. Only the second one also calls hideVisibility.
                    if(response.code() != HttpURLConnection.HTTP_OK){
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(HomePresenter.class.getSimpleName(), String.format("Error on signOut: %s", response.toString()));
                        return;
                    }

                    if(response.body().getCode() != HttpURLConnection.HTTP_OK){
                        getMvpView().hideVisibility();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(HomePresenter.class.getSimpleName(), String.format("Error on signOut: %s", response.toString()));
                        return;
                    }

                    // Old results are cleared even when the body has no items, so an empty reply
                    // gives a count of 0 and no markers.
                    list.clear();
                    listAll.clear();
                    if(response.body().getItems() != null) {
                        list.addAll(response.body().getItems());
                        listAll.addAll(response.body().getItems());
                    }

                    getMvpView().setTextCountResult(list.size());


                    createMarker();


            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<PropertyLite>> call, Throwable t) {
                if (request != mapRequest) {
                    return;
                }

                getMvpView().hideVisibility();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(), String.format("Error on signOut: %s", CommonUtils.toJson(t)));

            }
        };

        // The query goes out on a copy with its location cleared, so the location stored by
        // onMapMove stays in the shared filters. The values 20 and 0 are passed as the paging
        // arguments.
        FiltersBigQuery clone = getDataManager().getFiltersBigQuery().clone();
        clone.setLocation(null);

        getDataManager().queryPropertyLiteWithFiltersPagedBQ(20, 0, clone ,callback);

    }

    /**
     * Removes the previous result's markers from the map and clears both lists before rebuilding,
     * so the lists never mix two results. The rebuild is posted to a Handler on the calling thread
     * and runs after the current message ends; the loading state shown first stays up until that
     * posted work finishes.
     */
    private void createMarker() {

        getMvpView().showLoading();

        if(markerMapboxList.size() > 0){
            for (MarkerMapbox marker: markerMapboxList) {
                getMvpView().removeMarkerInMap(marker.getMarkerView());
            }
        }

        markerMapboxList.clear();
        markerViewList.clear();
        listCenter.clear();
        markerMapboxSelected = null;

        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // Recomputed from list before any marker is built, because the step above cleared
                // it.
                listCenter = CommonUtils.repositionMarkers3(list);

                for (PropertyLite property: list ) {
                    MarkerMapbox marker = new MarkerMapbox(getMvpView().getmContext());

                    marker.setStateMarker(property.getStateTypeMarker());
                    marker.setVBackground(property.getType());

                    // Prices are shown in the filter's currency: a property priced in another
                    // currency is converted first, while one already in the filter's currency is
                    // formatted as it is.
                    double finalPrice = property.getPrice();
                    if(!property.getCurrency().equals(getDataManager().getFiltersBigQuery().getCurrency())){
                        finalPrice = CurrencyUtils.convertCurrency(property.getCurrency(),
                                getDataManager().getFiltersBigQuery().getCurrency(),
                                finalPrice,
                                getMvpView().getmContext());
                    }

                    marker.setTvPrice(CurrencyUtils.formatShortPrice(finalPrice, getDataManager().getFiltersBigQuery().getCurrency()));

                    marker.setIdProperty(property.getId());
                    // The presenter is each marker's listener, so taps come back through
                    // itemClick.
                    marker.setListener(NewMapFragmentPresenter.this);
                    marker.setPosition(new com.mapbox.mapboxsdk.geometry.LatLng(
                            property.getAddress().getLocation().getLatitude(),
                            property.getAddress().getLocation().getLongitude()));
                    // The MarkerView is created after setPosition so that it takes the marker's
                    // coordinates.
                    marker.setMarkerView(new MarkerView(marker.getLatLng(), marker));
                    markerMapboxList.add(marker);
                    markerViewList.add(marker.getMarkerView());

                }

                getMvpView().hideLoading();
                // The view is told only after every marker and view is in the lists.
                getMvpView().insertMarkerInMap();

            }
        });


    }

    /**
     * Returns the live list, not a copy; every rebuild clears and refills it.
     */
    @Override
    public List<MarkerMapbox> getMarkerList() {
        return markerMapboxList;
    }

    @Override
    public HashMap<Long, List<GeoPt>> getListCenter() {
        return listCenter;
    }

    /**
     * Returns the MarkerView list, in the same order as getMarkerList.
     */
    @Override
    public List<MarkerView> getMarkerMapboxList() {
        return this.markerViewList;
    }




    /**
     * Tapping the marker that is already selected marks it ACTIVE, redraws it and opens its detail
     * again. Tapping another marker while one is selected marks the old one VIEWED, redraws it and
     * closes the detail. Then, as when nothing is selected, the tapped marker's detail opens and
     * that marker becomes the selection. In that branch the tapped marker's own state is left
     * unchanged.
     */
    @Override
    public void itemClick(MarkerMapbox markerMapbox, StateTypeMarker markerState, MarkerView markerView) {

        if(markerMapboxSelected != null && markerMapboxSelected.getIdProperty().equals(markerMapbox.getIdProperty())){

            markerMapboxSelected = markerMapbox;
            markerMapboxSelected.setStateMarker(StateTypeMarker.ACTIVE);
            markerMapboxSelected.uploadVBackground();

            getMvpView().itemClickMarker(markerMapboxSelected.getMarkerView(), markerMapboxSelected.getIdProperty());


        }else{//Es null o es diferente

            if(markerMapboxSelected != null) {
                //Deselect it before
                markerMapboxSelected.setStateMarker(StateTypeMarker.VIEWED);
                markerMapboxSelected.uploadVBackground();
                getMvpView().closeDetail();
            }


            if(markerMapboxSelected != null && markerMapboxSelected.getIdProperty().equals(markerMapbox.getIdProperty())){

                //Select null
                markerMapboxSelected = null;
                getMvpView().closeDetail();

            }else{//es diferente o es null para que abra el detalle
                getMvpView().itemClickMarker(markerView, markerMapbox.getIdProperty());
                markerMapboxSelected = markerMapbox;
            }


        }

    }

    /**
     * Marks the selected marker VIEWED and redraws it, but keeps it in markerMapboxSelected, so a
     * later tap on it takes the same-marker path in itemClick.
     */
    @Override
    public void unSelectMarker() {

        if(markerMapboxSelected != null) {
            //Deselect it before
            markerMapboxSelected.setStateMarker(StateTypeMarker.VIEWED);
            markerMapboxSelected.uploadVBackground();
        }

    }

    /**
     * Rebuilds markers from the results already in list, with the same steps as createMarker and
     * no network request. Prices are formatted in whatever filter currency is current when the
     * posted work runs.
     */
    @Override
    public void refresh() {

        getMvpView().showLoading();

        if(markerMapboxList.size() > 0){
            for (MarkerMapbox marker: markerMapboxList) {
                getMvpView().removeMarkerInMap(marker.getMarkerView());
            }
        }

        markerMapboxList.clear();
        markerViewList.clear();
        listCenter.clear();
        markerMapboxSelected = null;

        new Handler().post(new Runnable() {
            @Override
            public void run() {


                listCenter = CommonUtils.repositionMarkers3(list);

                for (PropertyLite property: list ) {
                    MarkerMapbox marker = new MarkerMapbox(getMvpView().getmContext());

                    marker.setStateMarker(property.getStateTypeMarker());
                    marker.setVBackground(property.getType());

                    double finalPrice = property.getPrice();
                    if(!property.getCurrency().equals(getDataManager().getFiltersBigQuery().getCurrency())){
                        finalPrice = CurrencyUtils.convertCurrency(property.getCurrency(),
                                getDataManager().getFiltersBigQuery().getCurrency(),
                                finalPrice,
                                getMvpView().getmContext());
                    }

                    marker.setTvPrice(CurrencyUtils.formatShortPrice(finalPrice, getDataManager().getFiltersBigQuery().getCurrency()));

                    marker.setIdProperty(property.getId());
                    marker.setListener(NewMapFragmentPresenter.this);
                    marker.setPosition(new com.mapbox.mapboxsdk.geometry.LatLng(
                            property.getAddress().getLocation().getLatitude(),
                                    property.getAddress().getLocation().getLongitude()));
                    marker.setMarkerView(new MarkerView(marker.getLatLng(), marker));
                    markerMapboxList.add(marker);
                    markerViewList.add(marker.getMarkerView());

                }

                getMvpView().hideLoading();

                getMvpView().insertMarkerInMap();


            }
        });

    }

    /**
     * Runs on every map tap; with no marker selected there is nothing to clear.
     */
    @Override
    public void clearMarker() {
        if (markerMapboxSelected == null) return;
        markerMapboxSelected.setStateMarker(StateTypeMarker.VIEWED);
        markerMapboxSelected.uploadVBackground();

        // The selection reference is kept, as in unSelectMarker.
        getMvpView().closeDetail();

    }

    @Override
    public Point getOrigin() {
        return origin;
    }

    /**
     * Stores the camera center, the visible polygon and the zoom in the shared filters and in
     * origin. It does not fetch anything; new results need a later call to
     * requestPropertiesOnLocation.
     */
    @Override
    public void onMapMove(com.mapbox.mapboxsdk.geometry.LatLng latLng,
                          List<GeoPt> polygon, double zoom) {

        FiltersBigQuery filter = getDataManager().getFiltersBigQuery();
        filter.setLocation(new GeoPt(latLng.getLatitude(), latLng.getLongitude()));
        filter.setPolygon(polygon);
        filter.setZoom(zoom);

        origin = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());

        getDataManager().updateFiltersBigQuery(filter);


    }

    @Override
    public void onClickChipFilter(boolean isTypeFilter) {

    }

    /**
     * Builds one GeoJSON feature per property in list. Each feature carries ID, PRICE formatted in
     * the filter currency, TYPE_PROPERTY as the type's description, and selected set to false. As
     * in the marker rebuild, the work is posted to a Handler, and addClusteredGeoJsonSource is
     * called only once featureCollection is set.
     */
    private void analyzeResponse(){

        if (markerCoordinates == null) {
            markerCoordinates = new ArrayList<>();
        } else {
            markerCoordinates.clear();
        }

        listCenter.clear();

        getMvpView().showLoading();

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listCenter = CommonUtils.repositionMarkers3(list);

                for (PropertyLite property: list) {
                    // GeoJSON points take longitude first.
                    Feature feature = Feature.fromGeometry(Point.fromLngLat(
                            property.getAddress().getLocation().getLongitude(),
                            property.getAddress().getLocation().getLatitude()));

                    double finalPrice = property.getPrice();
                    if(!property.getCurrency().equals(getDataManager().getFiltersBigQuery().getCurrency())){
                        finalPrice = CurrencyUtils.convertCurrency(property.getCurrency(),
                                getDataManager().getFiltersBigQuery().getCurrency(),
                                finalPrice,
                                getMvpView().getmContext());
                    }

                    String priceFormatted = CurrencyUtils.formatShortPrice(finalPrice, getDataManager().getFiltersBigQuery().getCurrency());

                    feature.addStringProperty("ID", String.valueOf(property.getId()));
                    feature.addStringProperty("PRICE", priceFormatted);
                    feature.addStringProperty("TYPE_PROPERTY",
                            property.getType().getDescription(getMvpView().getmContext()));
                    feature.addBooleanProperty("selected", false);

                    markerCoordinates.add(feature);


                }


                featureCollection = FeatureCollection.fromFeatures(markerCoordinates);

                getMvpView().hideLoading();
                getMvpView().addClusteredGeoJsonSource();
            }
        });

    }

    @Override
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }

    /**
     * Compares ids as strings across the whole list. With duplicate ids the last match wins; with
     * no match it returns a new empty PropertyLite, not null.
     */
    @Override
    public PropertyLite getProperty(String id) {

        PropertyLite property = new PropertyLite();

        for (PropertyLite p : list) {
            if(String.valueOf(p.getId()).equals(id)) {
                property = p;
            }
        }

        return property;
    }

    @Override
    public PropertyTypeEnum getType() {
        return getDataManager().getFiltersBigQuery().getType();
    }

    /**
     * Rebuilds chipList from the current filters and hands it to the adapter. It must run before
     * removeItem, which indexes into chipList.
     */
    @Override
    public void updateChips() {

        chipList = CommonUtils.listChipsFilters(
                getDataManager().getFiltersBigQuery(), getMvpView().getmContext());

        adapterChip.addAll(chipList);

        getMvpView().setAdapter(adapterChip);


    }

    /**
     * Removes the chip at position, resets the matching filter value to zero, saves the filters,
     * then asks the view to refresh the results. For a chip type the switch does not list, only
     * the chip goes and the filters stay as they were. position must be a valid index into
     * chipList.
     */
    @Override
    public void removeItem(ChipTypeEnum chipType, int position) {

        chipList.remove(position);

        adapterChip.addAll(chipList);

        FiltersBigQuery filtersBigQuery = getDataManager().getFiltersBigQuery();

        switch (chipType) {

            case bathrooms:
                filtersBigQuery.setBathrooms(0f);
                break;
            case parkingPlaces:
                filtersBigQuery.setParkingPlaces(0);
                break;
            case bedrooms:
                filtersBigQuery.setBedrooms(0);
                break;
            case upLimitPrice:
                filtersBigQuery.setUpLimitPrice(0d);
                break;
            case downLimitPrice:
                filtersBigQuery.setDownLimitPrice(0d);
                break;
            case roi:
                filtersBigQuery.setRoi(0f);
                break;
            case mainArea:
                filtersBigQuery.setMainArea(0f);
                break;
        }

        getDataManager().updateFiltersBigQuery(filtersBigQuery);



        getMvpView().refreshPropertyResults2();

    }



}
