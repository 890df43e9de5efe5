/*
 * Implements the property-search filter screen as the passive view of an MVP pair, with
 * FiltersPresenter holding the filter state and logic. setUp binds every widget and wires clicks,
 * toggle groups, focus and text listeners back to this activity, which forwards each user action
 * to the presenter. The presenter then pushes results back through the many set/show methods.
 * Dialogs for currency, state, area, ROI and saving a search report choices through callbacks that
 * again go to the presenter. The presenter is attached in onCreate and widget fields are assigned
 * in setUp, so the view methods assume setUp has run; onDestroy dismisses dialogs and drops most
 * references.
 */
package com.valletra.rentaoventa.ui.filters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.dialog.currency.CurrencySearchDialog;
import com.valletra.rentaoventa.ui.dialog.state.StateDialog;
import com.valletra.rentaoventa.ui.dialog.textfield.CustomTextFieldDialog;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.view.CircleToggle;
import com.valletra.rentaoventa.utils.Logger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class FiltersActivity extends BaseActivity<FiltersMvpPresenter> implements  FiltersMvpView {

    private CoordinatorLayout clRoot;
    /**
     * Behavior of the bottom sheet; restartBs and setUp put it back to collapsed.
     */
    private BottomSheetBehavior bs;
    private NestedScrollView nsvRoot;
    private boolean isKeyboardReady;
    /**
     * Request code that onActivityResult matches to recognise the return from LogInActivity
     * started by goToLogIn.
     */
    private static final int RC_LOG_IN = 10001;

    private View vLeftConnector, vRightConnector;
    private ImageView ivClose;
    private MaterialButtonToggleGroup mbtgOffering;
    private MaterialButton mbtSell;
    private MaterialButton mbtLease;
    private MaterialButtonToggleGroup mbtgUnit;
    private ProgressBar pbButton;
    private CircleToggle ctHouse;
    private CircleToggle ctApartment;
    private CircleToggle ctDwelling;
    private CircleToggle ctOffice;
    private CircleToggle ctRetail;
    private CircleToggle ctWarehouse;
    private CircleToggle ctLand;
    private CircleToggle ctInvestment;
    private CurrencySearchDialog currencyDialog;
    private StateDialog stateDialog;
    private EditText etCurrency;
    private EditText etDownLimit;
    private EditText etUpLimit;
    private TextInputLayout tilUpLimit;
    private TextInputLayout tilDownLimit;
    private TextInputLayout tilState;
    private View llBathroom;
    private View llBedrooms;
    private RadioButton rbAnyBed;
    private RadioButton rbOneBed;
    private RadioButton rbTwoBed;
    private RadioButton rbThreeBed;
    private RadioButton rbFourBed;

    private RadioButton rbAnyBath;
    private RadioButton rbOneBath;
    private RadioButton rbTwoBath;
    private RadioButton rbThreeBath;
    private RadioButton rbFourBath;
    private View llParkingSpaces;
    private RadioButton rbZeroParking;
    private RadioButton rbOneParking;
    private RadioButton rbTwoParking;
    private RadioButton rbThreeParking;
    private RadioButton rbFourParking;
    private View llArea;
    private EditText etArea;
    private View llRoi;
    private EditText etRoi;
    private RecyclerView rvLandFeatures;
    private Button btnApply;

    private AlertDialog alertDialog;
    /**
     * Created once per activity instance at field initialisation, so showSaveFilterDialog always
     * shows the same fragment, guarded by isAdded against a second show.
     */
    private CustomTextFieldDialog saveSearchDialog = CustomTextFieldDialog.newInstance();
    /**
     * Price watchers for the minimum and maximum fields, built in setUp with the isDown flag true
     * for the minimum; the presenter reaches them through setPriceDownPTW, setPriceUpPTW and the
     * showError methods.
     */
    private PriceTextWatcher downPTW;
    private PriceTextWatcher upPTW;

    private EditText etSearchPlace;
    private RecyclerView rvListState;

    private EditText etState;

    // Whether a price field got focus, used to detect when the keyboard closes
    private boolean isFocusMin=false, isFocusMax=false;

    /**
     * Bottom sheet callback that reacts to every state and slide event only by writing the sheet
     * to the log; it changes no filter state.
     */
    private BottomSheetBehavior.BottomSheetCallback bsCarrouselCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            Logger.e("","");
            switch (newState){
                case BottomSheetBehavior.STATE_DRAGGING: {
                    Logger.e("",bottomSheet.toString());
                    break;
                }
                case BottomSheetBehavior.STATE_SETTLING: {
                    Logger.e("",bottomSheet.toString());
                    break;
                }
                case BottomSheetBehavior.STATE_EXPANDED: {
                    Logger.e("",bottomSheet.toString());
                    break;
                }
                case BottomSheetBehavior.STATE_COLLAPSED: {
                    Logger.e("",bottomSheet.toString());
                    break;
                }
                case BottomSheetBehavior.STATE_HIDDEN: {
                    Logger.e("",bottomSheet.toString());
                    break;
                }
                case BottomSheetBehavior.STATE_HALF_EXPANDED: {
                    Logger.e("",bottomSheet.toString());
                    break;
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            Logger.e("","");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        // The presenter is created and attached here, before any widget is bound, so presenter
        // calls made during attach rely on the view methods being ready after setUp.
        presenter = new FiltersPresenter<>();
        presenter.onAttach(this);
    }

    @Override
    public void showBackHome(boolean isActivity) {
        // When isActivity is true the app bar is hidden; otherwise the home back button is
        // activated.
        if(isActivity){
            hideAppBar();
        }else{
            activeHomeBackButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result from the request started in goToLogIn re-runs the
        // save-filter flow, so the user who was asked to log in does not have to tap save again;
        // cancelled logins are ignored.
        if (requestCode == RC_LOG_IN 
                && resultCode == LogInActivity.RESULT_LOGGED_IN) {
            presenter.onSaveFilterClicked();
        }
    }


    /**
     *  Dismisses open dialogs and releases the view references.
     */
    @Override
    protected void onDestroy() {
        // Each dialog is dismissed only if it is showing before its reference is cleared, and all
        // of this happens before super.onDestroy.
        if(alertDialog!=null){
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            alertDialog = null;
        }

        ctHouse = null;
        ctApartment = null;
        ctDwelling = null;
        ctOffice = null;
        ctRetail = null;
        ctWarehouse = null;
        ctLand = null;
        ctInvestment = null;

        if(currencyDialog!=null){
            if(currencyDialog.isVisible()){
                currencyDialog.dismiss();
            }
            currencyDialog = null;
        }

        if(stateDialog!=null){
            if(stateDialog.isVisible()){
                stateDialog.dismiss();
            }
            stateDialog = null;
        }

        llBathroom = null;
        llParkingSpaces = null;
        llArea = null;
        llRoi = null;
        rbOneBed = null;
        rbTwoBed = null;
        rbThreeBed = null;
        rbFourBed = null;

        rbOneBath = null;
        rbTwoBath = null;
        rbThreeBath = null;
        rbFourBath = null;

        rbZeroParking = null;
        rbOneParking = null;
        rbTwoParking = null;
        rbThreeParking = null;
        rbFourParking = null;

        mbtgOffering = null;
        mbtSell = null;
        mbtLease = null;
        mbtgUnit = null;

        etCurrency = null;
        etDownLimit = null;
        etUpLimit = null;
        etArea = null;
        etRoi = null;

        // After this point saveSearchDialog is null, so showSaveFilterDialog must not be called
        // once the activity is destroyed.
        if(saveSearchDialog!=null){
            if(saveSearchDialog.isVisible()){
                saveSearchDialog.dismiss();
            }
            saveSearchDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void showSaveFilterDialog() {
        // isAdded prevents adding the same fragment instance twice when the presenter asks for the
        // dialog repeatedly.
        if(!saveSearchDialog.isAdded()){
            saveSearchDialog.show(getSupportFragmentManager(),"SaveSearchDialog");
        }
    }

    @Override
    protected void setUp() {
        nsvRoot = findViewById(R.id.Filters_nsvRoot);
        mbtgOffering = findViewById(R.id.Filters_mbtgOffering);
        mbtSell = findViewById(R.id.Filters_mbtSell);
        mbtLease = findViewById(R.id.Filters_mbtLease);
        mbtgUnit = findViewById(R.id.Filters_mbtgUnit);
        ctHouse = findViewById(R.id.Filters_ctHouse);
        vLeftConnector = findViewById(R.id.Filters_vLeftConnector);
        ctApartment = findViewById(R.id.Filters_ctApartment);
        vRightConnector = findViewById(R.id.Filters_vRightConnector);
        pbButton = findViewById(R.id.Filters_pbButton);
        ctDwelling = findViewById(R.id.Filters_ctDwelling);
        ctOffice = findViewById(R.id.Filters_ctOffice);
        ctRetail = findViewById(R.id.Filters_ctRetail);
        ctWarehouse = findViewById(R.id.Filters_ctWarehouse);
        ctLand = findViewById(R.id.Filters_ctLand);
        ctInvestment = findViewById(R.id.Filters_ctInvestment);
        etCurrency = findViewById(R.id.Filters_etCurrency);
        etState = findViewById(R.id.Filters_etState);
        etDownLimit = findViewById(R.id.Filters_etDownLimit);
        etUpLimit = findViewById(R.id.Filters_etUpLimit);
        tilUpLimit = findViewById(R.id.Filters_tilUpLimit);
        tilDownLimit = findViewById(R.id.Filters_tilDownLimit);
        // Each text field gets its own PriceTextWatcher; the boolean tells the watcher whether it
        // handles the lower limit, and the activity is passed so the watcher can call back into
        // setPrice.
        downPTW = new PriceTextWatcher(tilDownLimit,true,this);
        upPTW = new PriceTextWatcher(tilUpLimit,false,this);
        tilUpLimit.getEditText().addTextChangedListener(upPTW);
        tilDownLimit.getEditText().addTextChangedListener(downPTW);
        // Focus listeners feed onFocusChange, which raises isFocusMin or isFocusMax so the layout
        // listener below knows a price was being edited.
        tilDownLimit.getEditText().setOnFocusChangeListener(this);
        tilUpLimit.getEditText().setOnFocusChangeListener(this);
        currencyDialog = CurrencySearchDialog.getInstance();
        stateDialog = StateDialog.getInstance();
        llBathroom = findViewById(R.id.Filters_llBathrooms);
        llBedrooms = findViewById(R.id.Filters_llBedrooms);
        rbAnyBed = findViewById(R.id.Filters_rbAnyBed);
        rbOneBed = findViewById(R.id.Filters_rbOneBed);
        rbTwoBed = findViewById(R.id.Filters_rbTwoBed);
        rbThreeBed = findViewById(R.id.Filters_rbThreeBed);
        rbFourBed = findViewById(R.id.Filters_rbFourBed);

        rbAnyBath = findViewById(R.id.Filters_rbAnyBath);
        rbOneBath = findViewById(R.id.Filters_rbOneBath);
        rbTwoBath = findViewById(R.id.Filters_rbTwoBath);
        rbThreeBath = findViewById(R.id.Filters_rbThreeBath);
        rbFourBath = findViewById(R.id.Filters_rbFourBath);

        llParkingSpaces = findViewById(R.id.Filters_llParkingSpaces);
        rbZeroParking = findViewById(R.id.Filters_rbAnyParking);
        rbOneParking = findViewById(R.id.Filters_rbOneParking);
        rbTwoParking = findViewById(R.id.Filters_rbTwoParking);
        rbThreeParking = findViewById(R.id.Filters_rbThreeParking);
        rbFourParking = findViewById(R.id.Filters_rbFourParking);

        llArea = findViewById(R.id.Filters_llArea);
        etArea = findViewById(R.id.Filters_etArea);
        llRoi = findViewById(R.id.Filters_llRoi);
        etRoi = findViewById(R.id.Filters_etRoi);
        rvLandFeatures = findViewById(R.id.Filters_rvLandFeatures);
        btnApply = findViewById(R.id.Filters_btnApply);

        tilState = findViewById(R.id.Filters_tilState);
        ivClose = findViewById(R.id.Filters_ivClose);

        findViewById(R.id.Filters_mbtSell).setOnClickListener(this);
        findViewById(R.id.Filters_mbtLease).setOnClickListener(this);
        etState.setOnClickListener(this);

        // Both toggle groups report to onButtonChecked, which keeps one button checked in each
        // group.
        mbtgOffering.addOnButtonCheckedListener(this);
        mbtgUnit.addOnButtonCheckedListener(this);

        ivClose.setOnClickListener(this);

        rvListState = findViewById(R.id.Filters_rvListState);
        // Vertical dividers between rows of the state list shown by setRvListState.
        DividerItemDecoration divider =  new DividerItemDecoration(rvListState.getContext() , DividerItemDecoration.VERTICAL);
        rvListState.addItemDecoration(divider);

        // Search Place view

        etSearchPlace = findViewById(R.id.Filters_etSearchPlace);
        // This activity is the text watcher for the place search field, so every edit reaches
        // afterTextChanged and the presenter's string filter.
        etSearchPlace.addTextChangedListener(this);

        // Root

        clRoot = findViewById(R.id.Filters_clRoot);

        bs = BottomSheetBehavior.from(findViewById(R.id.Filters_bs));
        // The sheet starts collapsed, the same state restartBs returns it to.
        bs.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bs.addBottomSheetCallback(bsCarrouselCallback);

        // Keyboard-close detection: the soft keyboard shrinks the visible window frame, so the gap
        // between the root view height and the frame bottom measures how much is covered.
        nsvRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                nsvRoot.getWindowVisibleDisplayFrame(r);
                // Example: root height 2000 px; with the keyboard open r.bottom may be 1200,
                // giving 800, which exceeds the threshold of 300 (15%); once closed r.bottom is
                // 2000 and the difference is 0.
                int heightDiff = nsvRoot.getRootView().getHeight() - (r.bottom);
                // The check runs only after a price field gained focus, so ordinary layout passes
                // do not trigger a count query; the flags are cleared afterwards so the query
                // fires once per closing of the keyboard.
                if(isFocusMax || isFocusMin){
                    if (!(heightDiff > nsvRoot.getRootView().getHeight() * 0.15)) {
                        presenter.queryTotalPropertyWithFilters();
                        // if less than 15% of the screen, its probably a keyboard closed
                        isFocusMax = false;
                        isFocusMin = false;
                        isKeyboardReady = false;
                        // Clearing focus means the next tap into a price field fires onFocusChange
                        // with hasFocus true again, rearming the flags.
                        nsvRoot.clearFocus();
                    }
                }
            }
        });
        
    }

    @Override
    public void setTitle(boolean isHome) {
        // Overload that maps the flag to one of two string resources and delegates to
        // Activity.setTitle(int).
        setTitle(isHome ? R.string.what_are_you_looking_for : R.string.title_activity_filters);
    }

    @Override
    public void restartEtSearchPlace() {
        // Setting the text to empty also passes through afterTextChanged, so the presenter's
        // string filter is reset to the empty string as well.
        etSearchPlace.setText("");
    }

    @Override
    public void showClRoot(boolean isShow) {
        clRoot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRvListState(RecyclerView.Adapter adapter) {
        rvListState.setAdapter(adapter);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        rvListState.setHasFixedSize(true);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each branch forwards the choice to the presenter, and for the
        // property-type circles it also updates the selection highlight at once instead of waiting
        // for the presenter.
        switch (view.getId()) {
            case R.id.Filters_btnApply: {
                // Apply only proceeds when the presenter reports the price range as valid;
                // otherwise nothing is sent.
                if (presenter.priceCorrect()) {
                    presenter.onApplyClicked();
                }
                break;
            }
            case R.id.Filters_btnSave: {
                presenter.onSaveFilterClicked();
                break;
            }
            case R.id.Filters_btnReset: {
                presenter.onResetClicked();
                // Reset marks the result as OK without finishing, so the caller sees a change even
                // if the user leaves afterwards via back.
                setResult(Activity.RESULT_OK);
                break;
            }
            case R.id.Filters_ctApartment: {
                presenter.changeType(PropertyTypeEnum.APARTMENT);
                setSelectedApartment();
                break;
            }
            case R.id.Filters_ctDwelling: {
                presenter.changeType(PropertyTypeEnum.RESIDENTIAL);
                setSelectedDwelling();
                break;
            }
            case R.id.Filters_ctHouse: {
                presenter.changeType(PropertyTypeEnum.HOUSE);
                setSelectedHouse();
                break;
            }
            case R.id.Filters_ctInvestment: {
                presenter.changeType(PropertyTypeEnum.INVESTMENT);
                setSelectedInvestment();
                break;
            }
            case R.id.Filters_ctLand: {
                presenter.changeType(PropertyTypeEnum.LAND);
                setSelectedLand();
                break;
            }
            case R.id.Filters_ctOffice: {
                presenter.changeType(PropertyTypeEnum.OFFICE);
                setSelectedOffice();
                break;
            }
            case R.id.Filters_ctRetail: {
                presenter.changeType(PropertyTypeEnum.RETAIL);
                setSelectedRetail();
                break;
            }
            case R.id.Filters_ctWarehouse: {
                presenter.changeType(PropertyTypeEnum.WAREHOUSE);
                setSelectedWarehouse();
                break;
            }

            case R.id.Filters_etArea: {
                showAreaDialog();
                break;
            }
            case R.id.Filters_etCurrency: {
                currencyDialog.show(getSupportFragmentManager(), "currencyDialog");
                break;
            }
            case R.id.Filters_etRoi: {
                showRoiDialog();
                break;
            }
            case R.id.Filters_etState: {
                presenter.showListState();
                break;
            }
            case R.id.Filters_ivClose: {
                showClRoot(false);
                break;
            }

            case R.id.Filters_mbtLease: {
                presenter.changeOffer(OfferingTypeEnum.RENT);
                break;
            }
            case R.id.Filters_mbtSell: {
                presenter.changeOffer(OfferingTypeEnum.SALE);
                break;
            }
            case R.id.Filters_mbtSqFt: {
                presenter.changeAreaUnit(AreaUnitEnum.FT2, true);
                break;
            }
            case R.id.Filters_mbtSqM: {
                presenter.changeAreaUnit(AreaUnitEnum.M2, true);
                break;
            }
            // For bedrooms, bathrooms and parking the "any" button sends 0 and the numbered
            // buttons send their count, matching the values setBedroom, setBathroom and
            // setParkingSpaces accept back.
            case R.id.Filters_rbAnyBath: {
                presenter.changeBathrooms(0);
                break;
            }
            case R.id.Filters_rbAnyBed: {
                presenter.changeBedrooms(0);
                break;
            }
            case R.id.Filters_rbAnyParking: {
                presenter.changeParkingSpaces(0);
                break;
            }
            case R.id.Filters_rbFourBath: {
                presenter.changeBathrooms(4);
                break;
            }
            case R.id.Filters_rbFourBed: {
                presenter.changeBedrooms(4);
                break;
            }
            case R.id.Filters_rbFourParking: {
                presenter.changeParkingSpaces(4);
                break;
            }
            case R.id.Filters_rbOneBath: {
                presenter.changeBathrooms(1);
                break;
            }
            case R.id.Filters_rbOneBed: {
                presenter.changeBedrooms(1);
                break;
            }
            case R.id.Filters_rbOneParking: {
                presenter.changeParkingSpaces(1);
                break;
            }
            case R.id.Filters_rbThreeBath: {
                presenter.changeBathrooms(3);
                break;
            }
            case R.id.Filters_rbThreeBed: {
                presenter.changeBedrooms(3);
                break;
            }
            case R.id.Filters_rbThreeParking: {
                presenter.changeParkingSpaces(3);
                break;
            }
            case R.id.Filters_rbTwoBath: {
                presenter.changeBathrooms(2);
                break;
            }
            case R.id.Filters_rbTwoBed: {
                presenter.changeBedrooms(2);
                break;
            }
            case R.id.Filters_rbTwoParking: {
                presenter.changeParkingSpaces(2);
                break;
            }
            default:
        }

        // Runs after every click, including unmatched ids, so the keyboard closes whenever any
        // listened view is tapped.
        hideKeyboard();
    }

    @Override
    public void enableBtnApply(boolean isEnable) {
        btnApply.setEnabled(isEnable);
    }

    @Override
    public void showIvClose(boolean isShow) {
        ivClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLandFeatureAdapter(RecyclerView.Adapter adapter) {
        rvLandFeatures.setAdapter(adapter);
    }

    /**
     * Only one AlertDialog is kept in alertDialog, shared with the area and no-state dialogs, so
     * any previous one is dismissed before being replaced.
     */
    private void showRoiDialog(){
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
        // Not cancelable by back or outside touch; the user either picks a range, whose index in
        // presenter.getStringRoiRanges() goes to changeRoi, or presses the button labelled cancel,
        // which just closes the dialog.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.select_one)
                .setCancelable(false)
                .setItems(presenter.getStringRoiRanges(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        presenter.changeRoi(which);
                    }
                })
                .setPositiveButton(R.string.cancel,null)
                .create();
        alertDialog.show();
    }

    private void showAreaDialog(){
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
        // Same pattern as the ROI dialog; the chosen index refers to
        // presenter.getStringAreaRanges() and is passed to changeArea.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.select_one)
                .setCancelable(false)
                .setItems(presenter.getStringAreaRanges(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        presenter.changeArea(which);
                    }
                })
                .setPositiveButton(R.string.cancel,null)
                .create();
        alertDialog.show();
    }

    @Override
    public void setCheckedSale() {
        // The listener is removed around the programmatic check so onButtonChecked does not treat
        // it as a user tap and apply its correction rules.
        mbtgOffering.removeOnButtonCheckedListener(this);
        // Sell may have been made non-checkable by setEnableSaleOffer(false); it is made checkable
        // first so the check can take effect.
        if(!mbtSell.isCheckable()) {
            mbtSell.setCheckable(true);
        }
        mbtgOffering.check(R.id.Filters_mbtSell);
        mbtgOffering.addOnButtonCheckedListener(this);
    }

    @Override
    public void setCheckerRent() {
        mbtgOffering.removeOnButtonCheckedListener(this);
        mbtgOffering.check(R.id.Filters_mbtLease);
        mbtgOffering.addOnButtonCheckedListener(this);
    }

    /**
     * Clears every type circle and hides both connectors; each setSelected method starts here so
     * at most the chosen type, or the dwelling group, stays highlighted.
     */
    private void disableOtherType(){
        vLeftConnector.setVisibility(View.GONE);
        vRightConnector.setVisibility(View.GONE);
        ctHouse.setSelected(false);
        ctApartment.setSelected(false);
        ctDwelling.setSelected(false);
        ctOffice.setSelected(false);
        ctRetail.setSelected(false);
        ctWarehouse.setSelected(false);
        ctLand.setSelected(false);
        ctInvestment.setSelected(false);
    }

    @Override
    public void setSelectedHouse() {
        disableOtherType();
        ctHouse.setSelected(true);
    }

    @Override
    public void setSelectedApartment() {
        disableOtherType();
        ctApartment.setSelected(true);
    }

    @Override
    public void setSelectedRoom() {
        // No circle is selected for this type.
        disableOtherType();
    }

    @Override
    public void setSelectedDwelling() {
        // Dwelling is shown as a group: the dwelling, house and apartment circles are all selected
        // and the connectors between them are made visible.
        disableOtherType();
        vLeftConnector.setVisibility(View.VISIBLE);
        vRightConnector.setVisibility(View.VISIBLE);
        ctDwelling.setSelected(true);
        ctHouse.setSelected(true);
        ctApartment.setSelected(true);
    }

    @Override
    public void setSelectedOffice() {
        disableOtherType();
        ctOffice.setSelected(true);
    }

    @Override
    public void setSelectedRetail() {
        disableOtherType();
        ctRetail.setSelected(true);
    }

    @Override
    public void setSelectedWarehouse() {
        disableOtherType();
        ctWarehouse.setSelected(true);
    }

    @Override
    public void setSelectedLand() {
        disableOtherType();
        ctLand.setSelected(true);
    }

    @Override
    public void setSelectedInvestment() {
        disableOtherType();
        ctInvestment.setSelected(true);
    }

    @Override
    public void setCurrency(String currency) {
        etCurrency.setText(currency);
    }

    @Override
    public void setDownLimit(String downLimit) {
        etDownLimit.setText(downLimit);
    }

    @Override
    public void setUpLimit(String upLimit) {
        etUpLimit.setText(upLimit);
    }

    @Override
    public void setCurrencyList(List<CER> currencyList) {
        currencyDialog.addCurrencies(currencyList);
    }

    @Override
    public void showBedrooms(boolean isShow) {
        llBedrooms.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBathrooms(boolean isShow) {
        llBathroom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBedroom(int bedrooms) {
        // -1 leaves the current radio selection untouched; 0 to 4 check the matching button, and
        // any other value, such as 7, falls back to "any".
        if(bedrooms==-1){
            return;
        }
        switch(bedrooms){
            case 0:{
                rbAnyBed.setChecked(true);
                break;
            }
            case 1:{
                rbOneBed.setChecked(true);
                break;
            }
            case 2:{
                rbTwoBed.setChecked(true);
                break;
            }
            case 3:{
                rbThreeBed.setChecked(true);
                break;
            }
            case 4:{
                rbFourBed.setChecked(true);
                break;
            }
            default:{
                rbAnyBed.setChecked(true);
            }
        }
    }

    @Override
    public void setBathroom(int bathrooms) {
        // Same mapping as setBedroom: -1 keeps the current choice, 0 to 4 select a button,
        // anything else selects "any".
        if(bathrooms==-1){
            return;
        }
        switch(bathrooms){
            case 0:{
                rbAnyBath.setChecked(true);
                break;
            }
            case 1:{
                rbOneBath.setChecked(true);
                break;
            }
            case 2:{
                rbTwoBath.setChecked(true);
                break;
            }
            case 3:{
                rbThreeBath.setChecked(true);
                break;
            }
            case 4:{
                rbFourBath.setChecked(true);
                break;
            }
            default:{
                rbAnyBath.setChecked(true);
            }
        }
    }

    @Override
    public void showParkingSpaces(boolean isShow) {
        llParkingSpaces.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setParkingSpaces(int parkingPlaces) {
        // Same mapping again, with 0 and any unknown value selecting the zero-parking button,
        // which is bound to the "any" parking view.
        if(parkingPlaces==-1){
            return;
        }
        switch(parkingPlaces){
            case 0:{
                rbZeroParking.setChecked(true);
                break;
            }
            case 1:{
                rbOneParking.setChecked(true);
                break;
            }
            case 2:{
                rbTwoParking.setChecked(true);
                break;
            }
            case 3:{
                rbThreeParking.setChecked(true);
                break;
            }
            case 4:{
                rbFourParking.setChecked(true);
                break;
            }
            default:{
                rbZeroParking.setChecked(true);
            }
        }
    }

    @Override
    public void showArea(boolean isShow) {
        llArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRoi(boolean isShow) {
        llRoi.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRoi(String roi) {
        etRoi.setText(roi);
    }

    @Override
    public void setEnableOffer() {
        // Makes both offering buttons checkable again without changing which one is checked, under
        // a removed listener.
        mbtgOffering.removeOnButtonCheckedListener(this);
        mbtSell.setCheckable(true);
        mbtLease.setCheckable(true);
        mbtgOffering.addOnButtonCheckedListener(this);
    }

    @Override
    public void setEnableSaleOffer(boolean isEnable) {
        mbtgOffering.removeOnButtonCheckedListener(this);
        // Enabling makes sell checkable and checks it; disabling unchecks it and makes it
        // non-checkable, which onButtonChecked relies on to redirect a sell choice to lease.
        if(isEnable) {
            mbtSell.setCheckable(true);
            mbtSell.setChecked(true);
        }else{
            mbtSell.setCheckable(false);
            mbtSell.setChecked(false);
        }
        mbtgOffering.addOnButtonCheckedListener(this);
    }

    @Override
    public void setEnableLeaseOffer(boolean isEnable) {
        mbtgOffering.removeOnButtonCheckedListener(this);
        if(isEnable) {
            mbtLease.setCheckable(true);
            mbtLease.setChecked(true);
        }else{
            mbtLease.setCheckable(false);
            mbtLease.setChecked(false);
        }
        mbtgOffering.addOnButtonCheckedListener(this);
    }

    @Override
    public void setUnitArea(boolean isM2) {
        mbtgUnit.removeOnButtonCheckedListener(this);
        // True selects square metres, false square feet, with the listener off so the programmatic
        // change is not handled as input.
        mbtgUnit.check(isM2 ? R.id.Filters_mbtSqM : R.id.Filters_mbtSqFt);
        mbtgUnit.addOnButtonCheckedListener(this);
    }

    @Override
    public void setArea(String area) {
        etArea.setText(area);
    }

    @Override
    public void goToLogIn() {
        Intent intent = new Intent(this, LogInActivity.class);
        // Started for a result so that onActivityResult can resume saving after login.
        startActivityForResult(intent,RC_LOG_IN);
    }

    @Override
    public void onSelectedItem(String currency) {
        presenter.changeCurrency(currency);
    }

    @Override
    public void onConfirmSaveSearch(String filterName) {
        presenter.saveFilters(filterName);
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Both groups remove this listener while adjusting checks, because check and uncheck would
        // otherwise call back into this method again.
        if(group.getId()==R.id.Filters_mbtgOffering) {
            mbtgOffering.removeOnButtonCheckedListener(this);
            /**
             * Debido a que solo me interesa tener disponible todo el tiempo un boton seleccionado,
             * entonces no voy a permitir el que puedan desmarcarce
             */
            if (!isChecked && mbtgOffering.getCheckedButtonId() == View.NO_ID) {
                mbtgOffering.check(checkedId);
                mbtgOffering.addOnButtonCheckedListener(this);
                return;
            }
            // A checked sell button that is not checkable is not allowed, so the group switches to
            // lease instead.
            if(checkedId == R.id.Filters_mbtSell && isChecked && !mbtSell.isCheckable()){
                mbtgOffering.check(R.id.Filters_mbtLease);
            }else {
                if (isChecked) {
                    mbtgOffering.check(checkedId);
                } else {
                    mbtgOffering.uncheck(checkedId);
                }
            }
            mbtgOffering.addOnButtonCheckedListener(this);
        }else if(group.getId()==R.id.Filters_mbtgUnit){
            mbtgUnit.removeOnButtonCheckedListener(this);
            // The unit group only keeps one button checked at all times; any other change is left
            // as the group made it.
            if(!isChecked && mbtgUnit.getCheckedButtonId() == View.NO_ID){
                mbtgUnit.check(checkedId);
            }
            mbtgUnit.addOnButtonCheckedListener(this);
        }
    }

    @Override
    public void setPrice(double price,boolean isDown) {
        // Called back by the price watchers with the parsed number and whether it is the lower
        // limit.
        presenter.setPrice(price,isDown);
    }

    @Override
    public void setPriceUpPTW(double upPrice) {
        upPTW.setPrice(upPrice);
    }

    @Override
    public void setPriceDownPTW(double downPrice) {
        downPTW.setPrice(downPrice);
    }

    @Override
    public void showErrorUpPrice(boolean isError) {
        upPTW.showError(tilUpLimit,isError);
    }

    @Override
    public void showErrorDownPrice(boolean isError) {
        downPTW.showError(tilDownLimit,isError);
    }

    @Override
    public void showErrorState(boolean isError) {
        // The error is only cleared when it is currently enabled, so repeated calls with false
        // leave the layout untouched.
        if(isError){
            tilState.setErrorEnabled(true);
            tilState.setError(tilState.getContext().getString(R.string.error_field_required));
        }else{
            if(tilState.isErrorEnabled()) {
                tilState.setErrorEnabled(false);
                tilState.setError(null);
            }
        }
    }

    @Override
    public void setCurrencyUpPrice(String currency) {
        // The currency is shown as a suffix inside each price field.
        tilUpLimit.setSuffixText(currency);
    }

    @Override
    public void setCurrencyDownPrice(String currency) {
        tilDownLimit.setSuffixText(currency);
    }

    @Override
    public void clearState() {
        etState.setText("");
    }

    @Override
    public void setTextState(String textState) {
        etState.setText(textState);
    }

    @Override
    public void onSelectedItemState(String stateName, String nameAndTotal) {
        presenter.changeState(stateName,nameAndTotal);
    }

    @Override
    public void setListState(List<SQLResults> states) {
        stateDialog.addState(states);
    }

    @Override
    public void setTextBtnApply(String total) {
        btnApply.setText(total);
    }

    @Override
    public void showBtnApply(boolean isShow) {
        btnApply.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void finishActivity(Bundle data) {
        // Returns the presenter's bundle to the caller as an OK result and closes the screen.
        final Intent intent =  new Intent();
        intent.putExtras(data);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void launchActivity(@Nullable Bundle data, Class<?> activity) {
        Intent intent = new Intent(this,activity);
        if(data!=null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        // The filter screen finishes after starting the target, so back navigation does not return
        // here.
        finish();
    }

    @Override
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done; otherwise focus is cleared too.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getmContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only etSearchPlace uses this activity as its text watcher, so each edit of the place
        // search sends its full current text to the presenter.
        presenter.setStringFilter(editable.toString());
    }

    @Override
    public void restartBs() {
        bs.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus sets a flag; losing focus leaves it, and the keyboard layout listener
        // in setUp clears both.
        switch (view.getId()){
            case R.id.Filters_etUpLimit:{
                if(hasFocus){
                    isFocusMax = true;
                }
                break;
            }
            case R.id.Filters_etDownLimit:{
                if(hasFocus){
                    isFocusMin = true;
                }
                break;
            }
        }
    }

    @Override
    public void showPbButton(boolean isShow) {
        pbButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideLoadingButton() {
        // Loading and the apply button are mutually exclusive: one is shown while the other is
        // gone.
        showPbButton(false);
        showBtnApply(true);
    }

    @Override
    public void showLoadingButton() {
        showPbButton(true);
        showBtnApply(false);
    }

    @Override
    public void showAlertNotState() {
        // Reuses the single alertDialog slot, dismissing any open ROI or area dialog first; unlike
        // those, this one can be cancelled and only has an accept button.
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.filters_hint_state)
                .setMessage(R.string.no_states_for_filters)
                .setPositiveButton(R.string.accept,null)
                .create();
        alertDialog.show();
    }
}
