/*
 * Presenter for a property search filter screen. It holds two filter objects: the stored `filters`
 * and a working copy, `filtersCopy`. Each user change edits the copy, redraws the matching
 * controls and asks the server how many properties match. Only onApplyClicked, and onResetClicked
 * through the data manager, write filters back. onAttach chooses the starting filters, requests a
 * count and a property range, and fills every control once the range arrives; that pass also loads
 * the list of states. Count and states replies carry sequence numbers, so only the newest one
 * updates the view, and replies that arrive after the view is gone are dropped.
 */
package com.valletra.rentaoventa.ui.filters;

import android.os.Bundle;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.model.complex.PropertyRange;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.ui.dialog.state.StateAdapter;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.valletra.rentaoventa.utils.Logger;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * V is the view contract. Every method here except the callbacks assumes a view is attached,
 * because getMvpView() is dereferenced without a check.
 */
public class FiltersPresenter<V extends FiltersMvpView> extends BasePresenter<V> implements FiltersMvpPresenter<V> {

    /**
     * Stored filters. They are set in onAttach, onApplyClicked and onResetClicked, and updateState
     * reads their state to decide whether to reopen the state list.
     */
    private FiltersBigQuery filters;
    /**
     * Working copy edited by the controls. Every count, range and states request is built from it,
     * and onApplyClicked copies it into filters.
     */
    private FiltersBigQuery filtersCopy;
    /**
     * Area values are multiplied by this factor whenever the unit is FT2 and divided by it on a
     * switch back to M2. For example, area step 2 is 100 in M2 and 1076.4 in FT2.
     */
    private float AreaConversorFactor = 10.764f;
    // auxiliars to Roi range
    private ArrayList<String> stringRoiRange = new ArrayList<>();
    /**
     * setUpArea fills the area steps 0, 50, …, 1000 (21 entries). The last step is labelled with a
     * trailing "+".
     */
    private int[] areaRange = new int[21];
    /**
     * setUpRoi fills the return steps 0..20. The selected return is used directly as an index into
     * stringRoiRange, so it must stay within 0..20.
     */
    private int[] roiRange = new int[21];
    /**
     * Shared formatter. updateArea and getStringAreaRanges set its fraction-digit limit and
     * integer-only flag again before each use.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Selected area step, from 0 to 20. Step 0 is shown as the "any" text.
     */
    private int areaIndex;
    /**
     * Latest state list from searchStock. It is replaced by each successful reply and read by
     * updateState and showListState.
     */
    private List<SQLResults> list = new ArrayList<>();
    /**
     * Snapshot of list, refreshed each time showListState opens the state panel.
     */
    private List<SQLResults> listAux= new ArrayList<>();
    /**
     * Adapter behind the state list. setStringFilter narrows it by the typed text.
     */
    private StateAdapter stateAdapter = new StateAdapter(this);
    /**
     * Count from the latest accepted count reply; it may be null.
     */
    private Integer total;
    // Number of the latest count request: only its reply, while the screen is open, sets the
    // button and total.
    private int countRequest;
    // Number of the latest states request: only its reply, while the screen is open, sets the
    // list and the state.
    private int statesRequest;
    /**
     * Set to true by changeCurrency.
     */
    private boolean changeCurrency;
    private boolean isReady = false;
    /**
     * Chosen by parseBundle. It decides between default and stored filters in onAttach, and
     * between launching the home screen and finishing in onApplyClicked.
     */
    private boolean isHome = false;
    private boolean isReady2 = false;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // Must run first, because isHome drives the filter choice just below.
        parseBundle();
        // 1st time to app get the default filter
        if (isHome) {
            // Opened from home, the screen always starts from residential defaults, ignoring any
            // stored filters.
            filters = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null);
        } else {
            if (getDataManager().getFiltersBigQuery() != null) {
                filters = this.getDataManager().getFiltersBigQuery();
                // Stored filters keep their state but lose municipality and colony, which this
                // screen does not set.
                filters.setMunicipality("");
                filters.setColony("");
            } else {
                filters = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null);
            }
        }
        // Edits go to a clone, so leaving without applying leaves the stored filters as they were.
        filtersCopy = filters.clone();
        getMvpView().setCurrencyList(getDataManager().getAllCurrencies());
        getMvpView().setRvListState(stateAdapter);
        // Counts right away, without waiting for the range reply.
        queryTotalPropertyWithFilters();
        // The PropertyRange value is not read. A successful reply only triggers updateUI, and an
        // error reply is ignored.
        getPropertyRange(new APICallback<PropertyRange>() {
            @Override
            public void onSuccess(PropertyRange response) {
                // The screen may have been left before the range came back.
                if (getMvpView() == null) return;
                updateUI(false);
            }

            @Override
            public void onError(Object error) {
            }
        });
    }

    /**
     * Reads the IS_HOME extra to set the back-home button, the title and isHome. With no extras,
     * or no such key, the screen behaves as opened from home and the title is set with true.
     */
    private void parseBundle() {
        if(getMvpView().getExtras() != null && getMvpView().getExtras().containsKey("IS_HOME")){
            getMvpView().showBackHome(getMvpView().getExtras().getBoolean("IS_HOME"));
            getMvpView().setTitle(getMvpView().getExtras().getBoolean("IS_HOME"));
            isHome = getMvpView().getExtras().getBoolean("IS_HOME");
        } else{
            getMvpView().setTitle(true);
            isHome = true;
        }
    }

    @Override
    public void setStringFilter(String searchText) {
        // Android's Filter runs the matching off the calling thread and publishes the result to
        // the adapter afterwards.
        stateAdapter.getFilter().filter(searchText);
    }

    @Override
    public void onDetach() {
        // Cleared before the base class detaches. The callbacks check for a null view before they
        // touch these fields.
        this.stringRoiRange = null;
        this.filters = null;
        this.filtersCopy = null;
        this.numberFormat = null;
        super.onDetach();
    }

    /**
     * Pushes every control from filtersCopy. searchStock goes first so the state list starts
     * loading. updateCurrency, updateArea (except for INVESTMENT) and updateRoi each start a count
     * request, so one pass sends several; countRequest makes only the last reply update the
     * button.
     */
    private void updateUI(boolean executeColony) {
        searchStock();
        setUpType();
        setUpOffer();
        updateCurrency();
        updatePrice();
        updateBedroom();
        updateBathroom();
        updateParkingPlaces();
        setUpArea();
        setUpRoi();
    }

    /**
     * Fills the two price fields from filtersCopy. A limit of zero or less leaves its field empty.
     */
    private void updatePrice() {

        if (filtersCopy.getDownLimitPrice() > 0) {
            // Uses two decimals, and any commas from formatNumber are removed so the field holds
            // an ungrouped number.
            getMvpView().setDownLimit(CommonUtils.formatNumber(filtersCopy.getDownLimitPrice(), 2).replace(",", ""));
        } else {
            getMvpView().setDownLimit("");
        }

        if (filtersCopy.getUpLimitPrice() > 0) {
            getMvpView().setUpLimit(CommonUtils.formatNumber(filtersCopy.getUpLimitPrice(), 2).replace(",", ""));
        } else {
            getMvpView().setUpLimit("");
        }
    }

    /**
     * Selects the type control that matches filtersCopy's type. A type with no case here selects
     * nothing.
     */
    private void setUpType() {
        switch (filtersCopy.getType()) {
            case HOUSE:
                getMvpView().setSelectedHouse();
                break;
            case OFFICE:
                getMvpView().setSelectedOffice();
                break;
            case RETAIL:
                getMvpView().setSelectedRetail();
                break;
            case LAND:
                getMvpView().setSelectedLand();
                break;
            case WAREHOUSE:
                getMvpView().setSelectedWarehouse();
                break;
            case APARTMENT:
                getMvpView().setSelectedApartment();
                break;
            case INVESTMENT:
                getMvpView().setSelectedInvestment();
                break;
            case RESIDENTIAL:
                getMvpView().setSelectedDwelling();
                break;
            case ROOM:
                getMvpView().setSelectedRoom();
                break;

        }
    }

    /**
     * ROOM disables the sale choice and checks rent. INVESTMENT disables the lease choice and
     * checks sale. Other types enable both choices and check sale only for SALE; any other
     * offering checks rent.
     */
    private void setUpOffer() {
        if (filtersCopy.getType() == PropertyTypeEnum.ROOM) {
            getMvpView().setEnableSaleOffer(false);
            getMvpView().setCheckerRent();
        } else if (filtersCopy.getType() == PropertyTypeEnum.INVESTMENT) {
            getMvpView().setEnableLeaseOffer(false);
            getMvpView().setCheckedSale();
        } else {
            getMvpView().setEnableSaleOffer(true);
            getMvpView().setEnableLeaseOffer(true);
            if (filtersCopy.getOffering() == OfferingTypeEnum.SALE) {
                getMvpView().setCheckedSale();
            } else {
                getMvpView().setCheckerRent();
            }
        }
    }

    /**
     * Finds the area step closest to mainArea in the current unit. Because the comparison is
     * strict, ties keep the earlier index. Example in M2 with mainArea 120: step 1 (50, distance
     * 70), then step 2 (100, distance 20) wins; step 3 (150, distance 30) loses, and the loop ends
     * because 150 exceeds 120.
     */
    private void setUpArea() {
        for (int i = 0; i < areaRange.length; i++) {
            areaRange[i] = i * 50;
        }
        float minValue = Math.abs((areaRange[0] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)) - filtersCopy.getMainArea());

        for (int i = 1; i < areaRange.length; i++) {

            if (Math.abs((areaRange[i] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)) - filtersCopy.getMainArea()) < minValue) {
                minValue = Math.abs((areaRange[i] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)) - filtersCopy.getMainArea());
                areaIndex = i;
            }

            // Steps rise, so after the first step above mainArea has been checked, later steps are
            // only farther away.
            if (filtersCopy.getMainArea() - (areaRange[i] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)) >= 0) {
                continue;
            } else {
                break;
            }
        }
        updateArea();
    }

    /**
     * Builds the return labels "0%".."20%". The first becomes the "any" text with line breaks
     * turned into spaces, and the last becomes "20%+".
     */
    private void setUpRoi() {
        for (int i = 0; i < roiRange.length; i++) {
            roiRange[i] = i;
        }

        for (int i = 0; i < 21; i++) {
            stringRoiRange.add(String.format("%d%%", i));
        }
        stringRoiRange.set(0, getMvpView().getmContext().getString(R.string.any).replace("\n", " "));
        stringRoiRange.set(stringRoiRange.size() - 1, stringRoiRange.get(stringRoiRange.size() - 1) + "+");
        updateRoi();
    }

    /**
     * Puts the selected currency on the picker and on both price fields, then recounts. The price
     * values themselves are not converted.
     */
    private void updateCurrency() {
        getMvpView().setCurrency(filtersCopy.getCurrency());
        getMvpView().setCurrencyDownPrice(CurrencyUtils.getCurrency(filtersCopy.getCurrency()));
        getMvpView().setCurrencyUpPrice(CurrencyUtils.getCurrency(filtersCopy.getCurrency()));
        queryTotalPropertyWithFilters();
    }

    /**
     * INVESTMENT hides the area control and sends no count from here. Other types show it, mark
     * the unit and label the selected step: "any" for index 0, or the step value in the current
     * unit with "+" on index 20.
     */
    private void updateArea() {
        if (filtersCopy.getType() == PropertyTypeEnum.INVESTMENT) {
            getMvpView().showArea(false);
        } else {
            getMvpView().showArea(true);
            getMvpView().setUnitArea(filtersCopy.getAreaUnit() == AreaUnitEnum.M2);
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setParseIntegerOnly(((areaRange[areaIndex] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)) % 1) == 0);
            String value = "";
            if (areaIndex > 0 && areaIndex <= areaRange.length - 1) {
                // At most two fraction digits. For example, step 1 in FT2 gives 538.2, and
                // grouping follows the default locale.
                value = numberFormat.format(areaRange[areaIndex] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1))
                        + (areaIndex == 20 ? "+" : "");
            } else if (areaIndex == 0) {
                value = getMvpView().getmContext().getString(R.string.any).replace("\n", " ");
            }
            getMvpView().setArea(value);
            queryTotalPropertyWithFilters();

        }
    }

    /**
     * The return control is shown only for INVESTMENT. Its label is looked up by the stored return
     * used as an index. The count is refreshed for every type.
     */
    private void updateRoi() {
        if (filtersCopy.getType() == PropertyTypeEnum.INVESTMENT) {
            getMvpView().showRoi(true);
            getMvpView().setRoi(stringRoiRange.get((int) filtersCopy.getRoi()));
        } else {
            getMvpView().showRoi(false);
        }
        queryTotalPropertyWithFilters();
    }

    /**
     * Parking is shown for the built-space types and hidden for LAND and INVESTMENT. Hiding it
     * does not reset the value kept in filtersCopy.
     */
    private void updateParkingPlaces() {
        switch (filtersCopy.getType()) {
            case HOUSE:
            case OFFICE:
            case RETAIL:
            case WAREHOUSE:
            case APARTMENT:
            case RESIDENTIAL:
            case ROOM:
                getMvpView().showParkingSpaces(true);
                getMvpView().setParkingSpaces(filtersCopy.getParkingPlaces());
                break;
            case LAND:
            case INVESTMENT:
                getMvpView().showParkingSpaces(false);
                break;

        }
    }

    /**
     * Bathrooms are shown only for the dwelling types and ROOM. The stored value is cast to int
     * for the view.
     */
    private void updateBathroom() {
        switch (filtersCopy.getType()) {
            case HOUSE:
            case APARTMENT:
            case RESIDENTIAL:
            case ROOM:
                getMvpView().showBathrooms(true);
                getMvpView().setBathroom((int) filtersCopy.getBathrooms());
                break;

            case OFFICE:
            case RETAIL:
            case LAND:
            case WAREHOUSE:
            case INVESTMENT:
                getMvpView().showBathrooms(false);
                break;

        }
    }

    /**
     * Bedrooms are shown only for HOUSE, APARTMENT and RESIDENTIAL, so ROOM hides them.
     */
    private void updateBedroom() {
        switch (filtersCopy.getType()) {
            case HOUSE:
            case APARTMENT:
            case RESIDENTIAL:
                getMvpView().showBedrooms(true);
                getMvpView().setBedroom(filtersCopy.getBedrooms());
                break;
            case OFFICE:
            case RETAIL:
            case LAND:
            case WAREHOUSE:
            case INVESTMENT:
            case ROOM:
                getMvpView().showBedrooms(false);
                break;

        }
    }

    /**
     * Asks for the range that matches the copy's type and offering. The callers use a successful
     * reply only as a trigger to redraw or recount.
     */
    private void getPropertyRange(APICallback<PropertyRange> callback) {
        getDataManager().getPropertyRanges(filtersCopy.getType(), filtersCopy.getOffering(), callback);
    }

    /**
     * Checks sale only for SALE; any other offering checks rent.
     */
    private void updateOffer() {
        if (filtersCopy.getOffering() == OfferingTypeEnum.SALE) {
            getMvpView().setCheckedSale();
        } else {
            getMvpView().setCheckerRent();
        }
    }

    /**
     * Like setUpType, but it also enables the offer controls first. INVESTMENT then allows only
     * sale and ROOM allows only lease.
     */
    private void updateType() {
        switch (filtersCopy.getType()) {
            case HOUSE:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedHouse();
                break;
            case OFFICE:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedOffice();
                break;
            case RETAIL:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedRetail();
                break;
            case LAND:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedLand();
                break;
            case WAREHOUSE:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedWarehouse();
                break;
            case APARTMENT:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedApartment();
                break;
            case INVESTMENT:
                getMvpView().setEnableOffer();
                getMvpView().setEnableSaleOffer(true);
                getMvpView().setEnableLeaseOffer(false);
                getMvpView().setSelectedInvestment();
                break;
            case RESIDENTIAL:
                getMvpView().setEnableOffer();
                getMvpView().setSelectedDwelling();
                break;
            case ROOM:
                getMvpView().setEnableOffer();
                getMvpView().setEnableSaleOffer(false);
                getMvpView().setEnableLeaseOffer(true);
                getMvpView().setSelectedRoom();
                break;

        }
    }

    @Override
    public void changeType(PropertyTypeEnum type) {
        // Cloned before defaults replace filtersCopy, so the previous offering can be carried
        // over, except to ROOM (rent only) and INVESTMENT (sale only).
        FiltersBigQuery previous = filtersCopy.clone();
        filtersCopy = CommonUtils.getDefaulFiltersBigQuery(type, previous);
        filtersCopy.setOffering(type == PropertyTypeEnum.ROOM ? OfferingTypeEnum.RENT : type == PropertyTypeEnum.INVESTMENT ? OfferingTypeEnum.SALE : previous.getOffering());
        // Resets the area step, so the area label shows "any" after a type change.
        areaIndex = 0;
        // The state list depends on the type, so it is reloaded at once.
        searchStock();
        // Controls are redrawn only once the range reply succeeds. If it fails, they keep showing
        // the previous type.
        getPropertyRange(new APICallback<PropertyRange>() {
            @Override
            public void onSuccess(PropertyRange response) {
                if (getMvpView() == null) return;
                updateCurrency();
                updateType();
                updateBedroom();
                updatePrice();
                updateBathroom();
                updateParkingPlaces();
                updateArea();
                updateRoi();
                queryTotalPropertyWithFilters();
            }

            @Override
            public void onError(Object error) {
            }
        });
        // Closes the state panel without waiting for the range reply.
        getMvpView().showClRoot(false);

    }

    @Override
    public void changeOffer(OfferingTypeEnum offering) {
        // Set before both requests so they use the new offering.
        filtersCopy.setOffering(offering);
        searchStock();
        getPropertyRange(new APICallback<PropertyRange>() {
            @Override
            public void onSuccess(PropertyRange response) {
                if (getMvpView() == null) return;
                // Both price limits are cleared only after a successful range reply.
                filtersCopy.setDownLimitPrice(0);
                filtersCopy.setUpLimitPrice(0);
                updatePrice();
                // For INVESTMENT with RENT, the pairing that setUpOffer and updateType disable, no
                // count request is sent.
                if (filtersCopy.getType().equals(PropertyTypeEnum.INVESTMENT) && filtersCopy.getOffering().equals(OfferingTypeEnum.RENT)) {

                } else {
                    queryTotalPropertyWithFilters();
                }

            }

            @Override
            public void onError(Object error) {
            }
        });
        getMvpView().showClRoot(false);
    }

    /**
     * Builds the 21 area labels in the current unit, with "any" first and "+" on the last. In M2
     * they run "any", "50", …, "1,000+", with grouping depending on the locale.
     */
    @Override
    public String[] getStringAreaRanges() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < areaRange.length; i++) {
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setParseIntegerOnly(((areaRange[i] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)) % 1) == 0);
            strings.add(numberFormat.format(areaRange[i] * (filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1)));
        }

        strings.set(0, getMvpView().getmContext().getString(R.string.any).replace("\n", " "));
        strings.set(strings.size() - 1, strings.get(strings.size() - 1) + "+");

        return strings.toArray(new String[0]);
    }

    @Override
    public String[] getStringRoiRanges() {
        // Holds the labels built by setUpRoi; the list is empty before that runs.
        return stringRoiRange.toArray(new String[stringRoiRange.size()]);
    }

    @Override
    public void changeBedrooms(int bedQty) {
        // Each counter change only updates the copy and recounts.
        filtersCopy.setBedrooms(bedQty);
        queryTotalPropertyWithFilters();
    }

    @Override
    public void changeBathrooms(int bathQty) {
        filtersCopy.setBathrooms(bathQty);
        queryTotalPropertyWithFilters();
    }

    @Override
    public void changeAreaUnit(AreaUnitEnum newAreaEnum, boolean executeArea) {
        // Choosing the current unit again does nothing, so the area is not converted twice.
        if (filtersCopy.getAreaUnit() == newAreaEnum) {
            return;
        }
        filtersCopy.setAreaUnit(newAreaEnum);
        if (filtersCopy.getAreaUnit() == AreaUnitEnum.M2) {
            // Converts mainArea so it keeps the same size in the new unit, for example 1076.4 FT2
            // to 100 M2. areaIndex is unchanged, so the label shows the same step in the new unit.
            filtersCopy.setMainArea(filtersCopy.getMainArea() / AreaConversorFactor);
        } else {
            filtersCopy.setMainArea(filtersCopy.getMainArea() * AreaConversorFactor);
        }
        updateArea();

    }

    @Override
    public void changeRoi(int mainRoi) {
        // updateRoi relabels the control and recounts.
        filtersCopy.setRoi(mainRoi);
        updateRoi();
    }

    @Override
    public void onApplyClicked() {
        // Stores a clone, so later edits to the copy do not change what was saved.
        this.filters = this.filtersCopy.clone();
        getDataManager().updateFiltersBigQuery(this.filters);
        Bundle bundle = new Bundle();
        if (isHome) {
            // From home, the home screen is launched. Otherwise this screen finishes with an empty
            // bundle.
            getMvpView().launchActivity(bundle, NewHomeActivity.class);
        } else {
            getMvpView().finishActivity(bundle);
        }
    }

    @Override
    public void onResetClicked() {
        // Builds HOUSE defaults from the current stored filters and saves them at once, before the
        // working copy is rebuilt.
        filters = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.HOUSE, this.filters);
        getDataManager().updateFiltersBigQuery(filters);
        // changeType rebuilds filtersCopy for that type. Unless the type is ROOM or INVESTMENT,
        // the offering is taken from the working copy rather than from the reset filters.
        changeType(filters.getType());
    }

    @Override
    public void saveFilters(String name) {
        // Stores the filters and leaves or relaunches the screen first; the server save continues
        // afterwards.
        this.onApplyClicked();
        getMvpView().showLoading();

        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                getMvpView().hideLoading();

                // The save counts as successful only if both the HTTP status and the code inside
                // the body are 200. Otherwise an error is shown and the response is logged.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(FiltersPresenter.class.getSimpleName(), String.format("Error on saveFilters: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(FiltersPresenter.class.getSimpleName(), String.format("Error on saveFilters: %s", response.toString()));
                    return;
                }

                getMvpView().showMessage(R.string.save_and_apply_search);
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(FiltersPresenter.class.getSimpleName(), String.format("Error on saveFilters: %s", CommonUtils.toJson(t)));
            }
        };

        // The named search is saved on the server through the data manager. Its reply goes to the
        // callback above.
        getDataManager().saveSearch(name, callback);
    }

    @Override
    public void onSaveFilterClicked() {
        // A user who has not signed in is sent to log in instead of seeing the save dialog.
        if (getDataManager().getUserSigned() == null) {
            getMvpView().goToLogIn();
        } else {
            getMvpView().showSaveFilterDialog();
        }
    }

    @Override
    public void changeArea(int indexArea) {
        // The step becomes the area in the current unit. For example, index 3 in FT2 sets 10.764 ×
        // 50 × 3 = 1614.6.
        areaIndex = indexArea;
        filtersCopy.setMainArea((filtersCopy.getAreaUnit() == AreaUnitEnum.FT2 ? AreaConversorFactor : 1) * 50.0F * indexArea);
        updateArea();
    }

    @Override
    public void changeParkingSpaces(int parkSpace) {
        // Only updates the copy and recounts.
        filtersCopy.setParkingPlaces(parkSpace);
        queryTotalPropertyWithFilters();
    }

    @Override
    public void changeCurrency(String currencyId) {
        filtersCopy.setCurrency(currencyId);
        // The new currency id is stored first, so updateCurrency shows its symbol and the count
        // uses it.
        changeCurrency = true;
        updateCurrency();
    }

    @Override
    public void changeState(String stateName, String nameAndTotal) {
        // Choosing a state also sets the location level to STATE.
        this.filtersCopy.setState(stateName);
        this.filtersCopy.setLocationType(LocationTypeEnum.STATE);
        getPropertyRange(new APICallback<PropertyRange>() {
            @Override
            public void onSuccess(PropertyRange response) {
                if (getMvpView() == null) return;
                queryTotalPropertyWithFilters();
            }

            @Override
            public void onError(Object error) {
            }
        });
        // The state label shows the passed name and total right away. The count refresh waits for
        // the range callback.
        getMvpView().setTextState(nameAndTotal);
        getMvpView().showErrorState(false);
    }

    @Override
    public void setPrice(double price, boolean isDown) {
        // Stores only the limit that was edited.
        if (isDown) {
            filtersCopy.setDownLimitPrice(price);
        } else {
            filtersCopy.setUpLimitPrice(price);
        }
        // The edited price is passed to the setter for the opposite field: a new down limit goes
        // to setPriceUpPTW.
        if (isDown) {
            getMvpView().setPriceUpPTW(price);
        } else {
            getMvpView().setPriceDownPTW(price);
        }
        this.clean(isDown);


    }

    /**
     * Only hides an error, and only the one on the opposite field, once both limits are positive
     * and up exceeds down. For example, down 100 and up 500 hide the error on the up field.
     * priceCorrect is the only place that shows the errors.
     */
    private void clean(boolean isDown) {
        if (filtersCopy.getDownLimitPrice() > 0 && filtersCopy.getUpLimitPrice() > 0) {
            if (filtersCopy.getUpLimitPrice() > filtersCopy.getDownLimitPrice()) {
                if (isDown) {
                    getMvpView().showErrorUpPrice(false);
                } else {
                    getMvpView().showErrorDownPrice(false);

                }
            }
        }
    }

    /**
     * Valid unless both limits are positive and up is not greater than down. For example, 500/500
     * fails and shows both errors, while a zero on either side passes. Both error flags are always
     * set from the result.
     */
    @Override
    public boolean priceCorrect() {
        boolean result = true;

        if (filtersCopy.getDownLimitPrice() > 0 && filtersCopy.getUpLimitPrice() > 0) {
            result = filtersCopy.getUpLimitPrice() > filtersCopy.getDownLimitPrice();
        }

        getMvpView().showErrorUpPrice(!result);
        getMvpView().showErrorDownPrice(!result);

        return result;
    }

    private void searchStock() {
        getMvpView().showLoading();
        // Each call gets a new number. A reply whose number is no longer the latest is dropped,
        // and its loading indicator is left for the newest reply to hide.
        final int request = ++statesRequest;

        Callback<EntityCollectionResponse<SQLResults>> callback = new Callback<EntityCollectionResponse<SQLResults>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<SQLResults>> call, Response<EntityCollectionResponse<SQLResults>> response) {
                if (request != statesRequest || getMvpView() == null) {
                    return;
                }
                getMvpView().hideLoading();

                // The reply counts as successful only if both the HTTP status and the code inside
                // the body are 200.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (list != null) {
                    list.clear();

                }
                // The list is replaced by the reply's items. updateState then checks the selected
                // state against them.
                list = response.body().getItems();
                stateAdapter.addAll(list);
                updateState();
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<SQLResults>> call, Throwable t) {
                if (request != statesRequest || getMvpView() == null) {
                    return;
                }
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on searchStock: %s", CommonUtils.toJson(t)));
            }
        };

        // Requests state-level totals for the copy's offering and type, with empty strings for the
        // two lower location levels.
        getDataManager().searchStock(LocationTypeEnum.STATE, filtersCopy.getOffering(), filtersCopy.getType(), "", "", callback);
    }

    @Override
    public void queryTotalPropertyWithFilters() {
        getMvpView().showLoadingButton();
        // Same numbering scheme as searchStock, with its own counter, so count and state replies
        // do not drop each other.
        final int request = ++countRequest;

        Callback<EntityResponse<Integer>> callback = new Callback<EntityResponse<Integer>>() {
            @Override
            public void onResponse(Call<EntityResponse<Integer>> call, Response<EntityResponse<Integer>> response) {
                if (request != countRequest || getMvpView() == null) {
                    return;
                }
                if (getMvpView() != null) {
                    getMvpView().hideLoadingButton();
                }

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }

                if (getMvpView() != null) {
                    // More than 1 uses the plural label, exactly 1 the singular one, and null or 0
                    // the label without a number. A negative count leaves the button text as it
                    // was.
                    if (response.body().getItem() != null && response.body().getItem() > 1) {
                        getMvpView().setTextBtnApply(getMvpView().getmContext().getString(R.string.show_results, response.body().getItem().toString()));
                    } else if (response.body().getItem() != null && response.body().getItem() == 1) {
                        getMvpView().setTextBtnApply(getMvpView().getmContext().getString(R.string.show_result, response.body().getItem().toString()));
                    } else if (response.body().getItem() == null) {
                        getMvpView().setTextBtnApply(getMvpView().getmContext().getString(R.string.show_resul));
                    } else if (response.body().getItem() != null) {
                        if (response.body().getItem() == 0) {
                            getMvpView().setTextBtnApply(getMvpView().getmContext().getString(R.string.show_resul));
                        }
                    }

                    total = response.body().getItem();
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Integer>> call, Throwable t) {
                if (request != countRequest || getMvpView() == null) {
                    return;
                }
                getMvpView().hideLoadingButton();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on searchStock: %s", CommonUtils.toJson(t)));
            }
        };
        // Sent on a clone with location set to null, so the count ignores location without
        // changing the working copy.
        FiltersBigQuery filtersBigQuery = this.filtersCopy.clone();
        filtersBigQuery.setLocation(null);
        getDataManager().queryTotalPropertiesWithFilters(filtersBigQuery, callback);
    }

    private void updateState() {
        // The condition reduces to a list that is non-null and not empty.
        if (null != list && (list == null || list.size() != 0)) {

            SQLResults data = new SQLResults();
            boolean found = false;
            for (SQLResults sq : list) {

                if (filtersCopy != null && filtersCopy.getState() != null) {
                    // States are matched by exact name against the copy's state.
                    if (this.filtersCopy.getState().equals(sq.getName())) {
                        found = true;
                        data = sq;
                        break;
                    }
                }
            }

            // selected state is not in the list: clear it
            if (!found) {
                // The state is not in the new list, so it is cleared. If the stored filters had a
                // state, the state panel opens so another can be picked.
                getMvpView().clearState();
                filtersCopy.setState("");
                if (filters.getState() != null && !filters.getState().equals("")) {
                    this.showListState();
                }
            } else {
                // The label is the name followed by its total in brackets, for example "Name
                // (42)".
                getMvpView().setTextState(data.getName() + " (" + data.getTotal() + ")");
                getMvpView().showErrorState(false);
                filtersCopy.setState(data.getName());
            }
            getMvpView().setListState(list);
            // Counted again with the state kept or cleared.
            this.queryTotalPropertyWithFilters();
        } else {
            // A null or empty list clears the state, counts again and shows an alert.
            getMvpView().clearState();
            filtersCopy.setState("");
            this.queryTotalPropertyWithFilters();
            getMvpView().showAlertNotState();
        }
    }

    /**
     * Opens the state panel with a cleared search box and a reset bottom sheet. The close icon is
     * shown only when the current state appears in the list.
     */
    @Override
    public void showListState() {
        getMvpView().restartEtSearchPlace();
        listAux.clear();
        if(listAux!=null){
            // Takes a snapshot of the current states.
            listAux.addAll(list);
        }
        getMvpView().showClRoot(true);
        getMvpView().restartBs();
        boolean found = false;

        for (SQLResults sq : list) {
            if (!found) {
                if (filtersCopy != null && filtersCopy.getState() != null) {
                    if (this.filtersCopy.getState().equals(sq.getName())) {
                        found = true;
                    }
                }
            }
        }
        getMvpView().showIvClose(found);
    }

    @Override
    public void onSelectState(String stateSelected, String nameAndTotal) {
        // Sets the state first, then closes the panel.
        this.changeState(stateSelected, nameAndTotal);
        this.getMvpView().showClRoot(false);
    }
}
