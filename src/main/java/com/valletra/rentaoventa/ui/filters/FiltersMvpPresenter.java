/*
 * Declares the actions the filters screen can ask of its presenter. These cover choosing property
 * type, offer, area and its unit, roi range, room and parking counts, state, currency and price
 * limits, and then applying, resetting, counting matching properties or saving the filters under a
 * name. By extending StateAdapter.StateAdapterListener, the presenter also receives the state
 * list's callbacks.
 */
package com.valletra.rentaoventa.ui.filters;

import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.dialog.state.StateAdapter;

public interface FiltersMvpPresenter<V extends FiltersMvpView> extends MvpPresenter<V>, StateAdapter.StateAdapterListener {
    void onApplyClicked();

    String[] getStringAreaRanges();

    String[] getStringRoiRanges();

    void changeType(PropertyTypeEnum propertyTypeEnum);

    void changeOffer(OfferingTypeEnum offeringTypeEnum);

    void changeArea(int value);

    void changeAreaUnit(AreaUnitEnum areaUnit, boolean isChecked);

    void changeRoi(int value);

    void changeBedrooms(int value);

    void changeBathrooms(int value);

    void changeParkingSpaces(int value);

    void showListState();

    void changeState(String stateName, String nameAndTotal);

    void setStringFilter(String searchText);

    void changeCurrency(String currency);

    /**
     * isDown true marks the lower price limit, as in PriceTextWatcher, whose error for that side
     * says the value must be less than the maximum.
     */
    void setPrice(double price, boolean isDown);

    void onResetClicked();

    void onSaveFilterClicked();

    void queryTotalPropertyWithFilters();

    void saveFilters(String filterName);

    /**
     * Lets callers check the two price limits against each other before acting on them.
     */
    boolean priceCorrect();
}
