/*
 * Declares what the filters presenter can change on screen: the selected and enabled property
 * types and offers, and the values and visibility of the area, roi, room and parking controls. It
 * also covers the price limits with their errors and currencies, the state list, the apply button
 * and navigation. It further extends the click, dialog, price, toggle-group, text and focus
 * listener interfaces, so one screen object is both the presenter's view and the receiver of its
 * own widgets' and dialogs' events.
 */
package com.valletra.rentaoventa.ui.filters;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.ui.dialog.currency.CurrencySearchDialog;
import com.valletra.rentaoventa.ui.dialog.state.StateDialog;
import com.valletra.rentaoventa.ui.dialog.textfield.CustomTextFieldDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.List;

public interface FiltersMvpView extends MvpView, View.OnClickListener,
        CurrencySearchDialog.CurrencySearchListener, StateDialog.StateListener, CustomTextFieldDialog.OnSaveSearchDialogListener,
        PriceTextWatcher.PriceTextWatcherListener, MaterialButtonToggleGroup.OnButtonCheckedListener,
        TextWatcher, View.OnFocusChangeListener {

    void setSelectedDwelling();

    void setSelectedHouse();

    void setSelectedApartment();

    void setSelectedRoom();

    void setSelectedRetail();

    void setSelectedOffice();

    void setSelectedWarehouse();

    void setSelectedInvestment();

    void setSelectedLand();

    void setCheckedSale();

    void setCheckerRent();

    void setEnableSaleOffer(boolean condition);

    void setEnableLeaseOffer(boolean condition);

    void setEnableOffer();

    /**
     * Adapters are passed in ready-made; the view only attaches them to its lists.
     */
    void setLandFeatureAdapter(RecyclerView.Adapter adapter);

    void setUnitArea(boolean unitMts2);

    void setArea(String text);

    void setBedroom(int value);

    void setBathroom(int value);

    void setParkingSpaces(int value);

    void setRoi(String text);

    void showArea(boolean condition);

    void showRoi(boolean condition);

    void showBedrooms(boolean condition);

    void showBathrooms(boolean condition);

    void showParkingSpaces(boolean condition);

    void setDownLimit(String text);

    void setUpLimit(String text);

    /**
     * Each price side has its own error switch, so either limit can be flagged alone.
     */
    void showErrorDownPrice(boolean condition);

    void showErrorUpPrice(boolean condition);

    void restartBs();

    void restartEtSearchPlace();

    void clearState();

    void setListState(List<SQLResults> list);

    void setTextState(String text);

    void showClRoot(boolean condition);

    void showPbButton(boolean condition);

    void showIvClose(boolean condition);

    void showBackHome(boolean condition);

    void showBtnApply(boolean condition);

    void setTitle(boolean condition);

    void setTextBtnApply(String text);

    void showErrorState(boolean condition);

    void showAlertNotState();

    void setCurrencyList(List<CER> list);

    void setCurrency(String currency);

    void setCurrencyUpPrice(String currency);

    void setCurrencyDownPrice(String currency);

    void setPriceUpPTW(double value);

    void setPriceDownPTW(double value);

    void enableBtnApply(boolean condition);

    /**
     * Navigation goes through the view. The presenter passes a Bundle of extras and, to open
     * another screen, that screen's class.
     */
    Bundle getExtras();

    void launchActivity(Bundle extras, Class<?> cls);

    void finishActivity(Bundle extras);

    void setRvListState(RecyclerView.Adapter adapter);

    void goToLogIn();

    void showLoadingButton();

    void hideLoadingButton();

    void showSaveFilterDialog();
}
