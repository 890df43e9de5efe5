/*
 * Runs the home screen of a property search as the view half of an MVP pair. It looks up and wires
 * the views, then passes clicks, text edits, lifecycle events, activity results and permission
 * results to NewHomePresenter. The presenter calls back through small setters to fill texts,
 * images, lists and visibility. The screen layers a detail bottom sheet (bs), a results list sheet
 * (bsList), a detail-fragment panel and a compact detail card, and one shared sheet callback ties
 * opening the list to closing that card. The search field works in two modes chosen by
 * editTextSelected: while it has focus, typed text drives place suggestions; otherwise it becomes
 * the presenter's text filter.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.dialog.countrycode.CountryCodeSelectorDialog;
import com.valletra.rentaoventa.ui.dialog.request_info.RequestInfoDialog;
import com.valletra.rentaoventa.ui.favorites.FavoritesActivity;
import com.valletra.rentaoventa.ui.filters.FiltersActivity;
import com.valletra.rentaoventa.ui.home.qrscanner.QrScannerActivity;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.searches.SearchesActivity;
import com.valletra.rentaoventa.ui.signup.ProfileActivity;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.valletra.rentaoventa.utils.PermissionUtil;
import com.valletra.rentaoventa.utils.ScreenUtils;
import com.valletra.rentaoventa.utils.ShakeDetector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * The activity registers itself in setUp as click, text, focus, navigation-item and shake
 * listener. That makes onClick, afterTextChanged, onFocusChange, onNavigationItemSelected and
 * onShake the entry points for user input, and each of them mostly hands off to the presenter.
 */
public class NewHomeActivity extends BaseActivity<NewHomeMvpPresenter> implements NewHomeMvpView, View.OnFocusChangeListener {

    /**
     * Name given to the back stack entry on every add path of the three put methods. Their replace
     * paths push unnamed entries instead.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment_new_home";
    private DrawerLayout drawer;
    private NavigationView nv;
    private CoordinatorLayout clRoot;
    private CoordinatorLayout clRootf;
    private View vDetail;
    /**
     * Behavior of the property detail sheet. setUp starts it hidden, a mode click expands it,
     * dismitBS collapses it, and the presenter can set any state through collapsedBs.
     */
    private BottomSheetBehavior bs;
    private String TAG = "ModalBottomSheet";
    /**
     * Behavior of the results list sheet. It starts half expanded and is collapsed when a map
     * property is loaded through getProperty or the maps button is tapped.
     */
    private BottomSheetBehavior bsList;
    private Button btnMode;
    private MenuItem btnSignOut;
    private MenuItem btnSignIn;
    private MenuItem btnProfile;
    private ImageView ivProfileImage;
    private TextView tvUserEmail;
    private TextView tvUserName;
    private ImageView ivImage;
    private TextView tvPrice;
    private TextView tvOffering;
    private TextView tvAddress;
    private RecyclerView rvAmenities;
    private ImageView ivFavorite;
    private RelativeLayout rvSearchBarPlace;
    private LinearLayout llBtnMaps;
    private TextView tvColonies;
    private TextView tvMunicipalities;
    private TextView tvStates;
    private TextView tvCount;
    private CardView NewHome_cwMinDetailProperty;
    private ImageView MinDetailProperty_ivImage;
    private RelativeLayout MinDetailProperty_rlClose;
    private RelativeLayout MinDetailProperty_rlMinDetail;
    private TextView MinDetailProperty_tvPrice;
    private TextView MinDetailProperty_tvType;
    private TextView MinDetailProperty_tvLocation;
    private RecyclerView MinDetailProperty_rvAbstractFeatures;
    private RecyclerView rvColonies;
    private RecyclerView rvMunicipalities;
    private RecyclerView rvStates;
    private BottomSheetBehavior bsf;
    private EditText etSearch;
    private LinearLayout cvMunicipalities;
    private LinearLayout cvStates;
    private RecyclerView rvRecentSearches;
    private LinearLayout cvRecentSearches;
    private LinearLayout cvColonies;
    private TextView tvRecentSearches;
    private TextView tvMode;
    private ImageView ivFilters;
    private ImageView ivClear;
    /**
     * Holds the search EditText only while it has focus and is null otherwise. afterTextChanged
     * and onBackPressed read it to tell suggestion mode from filter mode.
     */
    private EditText editTextSelected;
    private RelativeLayout NewMapSearchBarPlace_rvMyLocation;
    private ImageView NewHome_rlMyLocation;
    private TextView tvEmpty;
    private RelativeLayout NewMapSearchBarPlace_llContent;
    /**
     * Attached to both bs and bsList, but it acts only for the list sheet. When that sheet becomes
     * expanded or half expanded, the map marker is unselected and the compact card is hidden;
     * other states and every slide only reach the log calls.
     */
    private BottomSheetBehavior.BottomSheetCallback bsCarrouselCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View view, int newState) {
            Logger.e("", "");
            if ((newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED)
                    && view.getId() == R.id.NewMapList_bsList) {
                presenter.unSelectMarker();
                closeDetail();
            }
        }

        @Override
        public void onSlide(View view, float slideOffset) {
            Logger.e("", "");

        }
    };
    private RelativeLayout NewHomeContent_content;
    private RelativeLayout NewMapList_rlFakes;
    private RelativeLayout NewMapList_rvTop;
    /**
     * The Bundle passed to onCreate, kept for getBundle. It is null on a fresh start and holds the
     * saved state after the activity is recreated.
     */
    private Bundle savedInstanceState;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Receives accelerometer events only between onResume and onPause and reports shakes to
     * onShake.
     */
    private ShakeDetector mShakeDetector;
    /**
     * Built in setUp. A success value is fed to presenter.isFavorite and errors are dropped; the
     * presenter reaches this object through getFavoriteCallback.
     */
    private APICallback<Boolean> favoriteCallback;
    /**
     * Created lazily in showRequestInfoDialogSave and then reused; onSelectedItem can also recover
     * it by tag.
     */
    private RequestInfoDialog requestInfoDialog;
    private CountryCodeSelectorDialog countryCodeSelectorDialog;

    /**
     * Unwinds one level per press. The first press leaves the focused search field, the next
     * clears the presenter's focus flag, and the next closes the detail panel; finish() runs only
     * when the field is unfocused, no detail is active and the flag is clear.
     */
    @Override
    public void onBackPressed() {
        if (editTextSelected != null) {
            // Same order as clearFilter: focus is dropped before the text reset, so the reset goes
            // through afterTextChanged's filter branch.
            hideKeyboard();
            getWindow().getDecorView().clearFocus();
            resetEtSearch();
        } else if (!presenter.isDetailActive() && !presenter.getFocuseable()) {
            finish();
        } else {
            // The focus flag is checked before the detail panel. When both are set, one press only
            // clears the flag and a second press closes the panel.
            if (presenter.getFocuseable()) {
                presenter.focuseable(false);
                getWindow().getDecorView().clearFocus();
            }else {
                // Hides the detail panel and unselects the marker, then tells the presenter that
                // no detail is active.
                dismitBSF();
                presenter.isNoDetailActive();
            }
        }
    }

    /**
     * The presenter is created after the layout is inflated, and attaching it is the last step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the presenter can read the restored state through getBundle.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_new_home);
        hideAppBar();
        presenter = new NewHomePresenter<>();
        presenter.onAttach(this);
    }

    /**
     * Looks up every view, registers the listeners, sets the initial sheet states, and prepares
     * the shake detector and the favorite callback. Each setter in this class dereferences fields
     * assigned here, so this must run before the presenter drives the view.
     */
    @Override
    protected void setUp() {

        drawer = findViewById(R.id.new_drawer_layout);

        nv = findViewById(R.id.NewHomeNav_view);
        View headerView = nv.getHeaderView(0);
        View vFakeStatusBar = headerView.findViewById(R.id.NavDrawerHeader_vFakeStatusBar);

        btnMode = findViewById(R.id.NewHome_btnMode);
        btnMode.setOnClickListener(this);
        ivProfileImage = headerView.findViewById(R.id.NavDrawerHeader_ivProfileImage);
        tvUserEmail = headerView.findViewById(R.id.NavDrawerHeader_tvUserEmail);
        tvUserName = headerView.findViewById(R.id.NavDrawerHeader_tvUserName);
        // The drawer header has a spacer view that is resized to the status bar height, so the
        // header content starts below the status bar.
        ViewGroup.LayoutParams params = vFakeStatusBar.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(this);
        vFakeStatusBar.setLayoutParams(params);
        btnSignOut = nv.getMenu().findItem(R.id.nav_sign_out);
        btnSignIn = nv.getMenu().findItem(R.id.nav_sign_in);
        btnProfile = nv.getMenu().findItem(R.id.nav_profile);


        etSearch = findViewById(R.id.NewSearchBar_etSearch);
        // Both listeners go on the search field. Edits arrive in afterTextChanged and focus
        // changes in onFocusChange, and the focus state decides what an edit means.
        etSearch.addTextChangedListener(this);
        etSearch.setOnFocusChangeListener(this);
        tvMode = findViewById(R.id.NewSearchBar_tvMode);

        nv.setNavigationItemSelectedListener(this);

        clRoot = findViewById(R.id.DetailProperty_cl);
        clRootf = findViewById(R.id.NewMapDetail_clf);

        vDetail = findViewById(R.id.DetailProperty_v);

        vDetail.setOnClickListener(this);

        bs = BottomSheetBehavior.from(findViewById(R.id.DetailProperty_bs));

        // The detail sheet starts hidden and the list sheet half expanded. Both share
        // bsCarrouselCallback, which acts only for the list sheet.
        bs.setState(BottomSheetBehavior.STATE_HIDDEN);

        bs.addBottomSheetCallback(bsCarrouselCallback);

        bsList = BottomSheetBehavior.from(findViewById(R.id.NewMapList_bsList));
        bsList.addBottomSheetCallback(bsCarrouselCallback);
        bsList.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

        // The sensor is only looked up here. The detector is registered in onResume and removed in
        // onPause.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(this);

        ivImage = findViewById(R.id.DetailProperty_ivImage);
        tvPrice = findViewById(R.id.DetailProperty_tvPrice);
        tvOffering = findViewById(R.id.DetailProperty_tvOffering);
        tvAddress = findViewById(R.id.DetailProperty_tvAddress);
        rvAmenities = findViewById(R.id.DetailProperty_rvAmenities);
        ivFavorite = findViewById(R.id.DetailProperty_ivFavorite);

        ivFavorite.setOnClickListener(this);
        ivFilters = findViewById(R.id.NewSearchBar_ivFilters);
        ivClear = findViewById(R.id.NewSearchBar_ivClear);
        rvSearchBarPlace = findViewById(R.id.NewHome_rvSearchBarPlace);
        tvColonies = findViewById(R.id.NewMapSearchBarPlace_tvColonies);
        tvMunicipalities = findViewById(R.id.NewMapSearchBarPlace_tvMunicipalities);
        tvStates = findViewById(R.id.NewMapSearchBarPlace_tvStates);
        rvColonies = findViewById(R.id.NewMapSearchBarPlace_rvColonies);
        tvRecentSearches = findViewById(R.id.NewMapSearchBarPlace_tvRecentSearches);
        tvEmpty = findViewById(R.id.NewMapSearchBarPlace_tvEmpty);
        NewMapSearchBarPlace_llContent = findViewById(R.id.NewMapSearchBarPlace_llContent);
        rvMunicipalities = findViewById(R.id.NewMapSearchBarPlace_rvMunicipalities);
        NewMapList_rlFakes = findViewById(R.id.NewMapList_rlFakes);
        rvStates = findViewById(R.id.NewMapSearchBarPlace_rvStates);
        cvColonies = findViewById(R.id.NewMapSearchBarPlace_cvColonies);
        cvMunicipalities = findViewById(R.id.NewMapSearchBarPlace_cvMunicipalities);
        cvStates = findViewById(R.id.NewMapSearchBarPlace_cvStates);
        cvRecentSearches = findViewById(R.id.NewMapSearchBarPlace_cvRecentSearches);
        rvRecentSearches = findViewById(R.id.NewMapSearchBarPlace_rvRecentSearches);
        NewMapSearchBarPlace_rvMyLocation = findViewById(R.id.NewMapSearchBarPlace_rvMyLocation);
        NewMapSearchBarPlace_rvMyLocation.setOnClickListener(this);
        NewHome_rlMyLocation = findViewById(R.id.NewHome_rlMyLocation);
        NewHome_rlMyLocation.setOnClickListener(this);
        llBtnMaps = findViewById(R.id.DetailFragment_llBtnMaps);
        tvCount = findViewById(R.id.NewMapList_tvCount);
        NewHome_cwMinDetailProperty = findViewById(R.id.NewHome_cwMinDetailProperty);
        MinDetailProperty_ivImage = findViewById(R.id.MinDetailProperty_ivImage);
        MinDetailProperty_rlClose = findViewById(R.id.MinDetailProperty_rlClose);
        MinDetailProperty_rlMinDetail = findViewById(R.id.MinDetailProperty_rlMinDetail);
        MinDetailProperty_tvPrice = findViewById(R.id.MinDetailProperty_tvPrice);
        MinDetailProperty_tvType = findViewById(R.id.MinDetailProperty_tvType);
        MinDetailProperty_tvLocation = findViewById(R.id.MinDetailProperty_tvLocation);
        MinDetailProperty_rvAbstractFeatures = findViewById(R.id.MinDetailProperty_rvAbstractFeatures);

        MinDetailProperty_rlClose.setOnClickListener(this);
        MinDetailProperty_rlMinDetail.setOnClickListener(this);
        llBtnMaps.setOnClickListener(this);

        // Nested scrolling is turned off on the four place lists, so they do not dispatch nested
        // scroll events to an enclosing scrolling parent.
        rvColonies.setNestedScrollingEnabled(false);
        rvMunicipalities.setNestedScrollingEnabled(false);
        rvStates.setNestedScrollingEnabled(false);
        rvRecentSearches.setNestedScrollingEnabled(false);

        ivFilters.setOnClickListener(this);
        ivClear.setOnClickListener(this);


        favoriteCallback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                presenter.isFavorite(response);
            }

            @Override
            public void onError(Object error) {

            }
        };
    }



    /**
     * Shows a non-cancelable dialog with a new-password field and a repeat field; the
     * current-password field is hidden. The positive button is created without a listener and gets
     * one in onShow, so a failed check leaves the dialog open rather than letting the default
     * click close it.
     */
    @Override
    public void showUpdatePasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_update_password, null);
        final EditText etPassword = view.findViewById(R.id.UpdatePassword_et1);
        final EditText etRepeatPassword = view.findViewById(R.id.UpdatePassword_et2);
        final TextInputLayout password = view.findViewById(R.id.UpdatePassword_tilPassword);
        final TextInputLayout repeatPassword = view.findViewById(R.id.UpdatePassword_tilRepeatPassword);
        TextInputLayout currentPassword = view.findViewById(R.id.UpdatePassword_currentPassword);
        currentPassword.setVisibility(View.GONE);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.update_password)
                .setView(view)
                .setPositiveButton(R.string.accept, null)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's buttons are only available once it is showing, which is why the
                // listener is attached inside onShow.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both fields must be non-empty, then equal. For example, "abc" and "abd"
                        // clears both errors and then marks only the repeat field as not matching.
                        // If either field is empty, both fields get the required-field error, even
                        // when one of them is filled.
                        if (!etPassword.getText().toString().isEmpty() && !etRepeatPassword.getText().toString().isEmpty()) {
                            if (etPassword.getText().toString().equals(etRepeatPassword.getText().toString())) {
                                dialog.dismiss();
                                // The dialog is dismissed before the presenter receives the new
                                // password.
                                presenter.updatePassword(etPassword.getText().toString());
                            } else {
                                password.setError(null);
                                repeatPassword.setError(null);
                                repeatPassword.setError(getString(R.string.paswords_not_equals));
                            }
                        } else {
                            password.setError(getString(R.string.error_field_required));
                            repeatPassword.setError(getString(R.string.error_field_required));
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Every edit of the search text lands here, including those made by resetEtSearch and
     * setEtSearch. With the field focused, non-empty text asks the presenter for place
     * suggestions, while empty text hides the colony, municipality and state sections and shows
     * the default content block. With the field unfocused, the text becomes the presenter's filter
     * string.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editTextSelected != null) {
            if (!TextUtils.isEmpty(editable.toString())) {
                presenter.searchTextChange(editable.toString());
            } else {
                // Each place section has a header text and a list with its card, toggled by
                // separate setters, so both kinds are hidden here.
                showRvColonies(false);
                showColonies(false);
                showRvMunicipalities(false);
                showMunicipalities(false);
                showRvStates(false);
                showStates(false);
                showLlContent(true);
            }
        } else {
            presenter.setStringFilter(editable.toString());
        }
    }



    /**
     * Goes through afterTextChanged like any other edit, so what the empty text does depends on
     * whether the field still has focus.
     */
    public void resetEtSearch() {
        etSearch.setText("");
    }

    @Override
    public String getEtSearch() {
        return etSearch.getText().toString();
    }

    @Override
    public void setEtSearch(String text) {
        etSearch.setText(text);
    }

    /**
     * Dispatches by view id. Both my-location views lead to the presenter's location permission
     * check, both filter views open the filter screen, and the clear icon empties the text and the
     * presenter's filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.DetailProperty_ivFavorite:
                presenter.onClickFav();
                break;
            case R.id.DetailProperty_v:
                presenter.onClickDetil();
                break;
            case R.id.MinDetailProperty_rlClose:
                onClickRlClose();
                break;
            case R.id.MinDetailProperty_rlMinDetail:
                onClickMinDetail();
                break;
            case R.id.NewMapSearchBarPlace_rvMyLocation:
            case R.id.NewHome_rlMyLocation:
                checkPermissions();
                break;
            case R.id.NewHome_btnMode:
            case R.id.NewSearchBar_tvMode:
                // dismitBS collapses the detail sheet and hides its root, and dismitBSF hides the
                // detail panel. The sheet is then set to expanded, so bs ends this case expanded
                // before the presenter handles the mode change.
                dismitBS();
                dismitBSF();
                bs.setState(BottomSheetBehavior.STATE_EXPANDED);
                presenter.onModeClick();
                break;
            case R.id.NewSearchBar_btnMenu:
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.NewSearchBar_ivClear:
                clearFilter(true);
                break;
            case R.id.NewSearchBar_tvFilters:
            case R.id.NewSearchBar_ivFilters:
                startFilters();


                break;
            case R.id.DetailFragment_llBtnMaps:
                // Collapses the list sheet; the detail sheet and the card are left as they are.
                bsList.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard and focus are always dropped. Only clearText == true also empties the field and
     * the presenter's filter. Since focus goes first, the emptied text reaches setStringFilter.
     */
    @Override
    public void clearFilter(boolean clearText) {
        hideKeyboard();
        getWindow().getDecorView().clearFocus();
        if (clearText) {
            resetEtSearch();
            // The presenter's filter is cleared after the text reset, so the setStringFilter call
            // triggered by the reset runs first.
            presenter.clearFilter();
        }
    }

    /**
     * Opens the filter screen with IS_HOME set to false and request code 103. Its result returns
     * through onActivityResult to the presenter.
     */
    private void startFilters() {
        Intent intent = new Intent(this, FiltersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_HOME", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, 103);
    }

    /**
     * An existing fragment with the same tag is re-shown rather than added twice; one restored after
     * a rotation, which has no listener or presenter, is replaced by the given one. The replace path
     * pushes an unnamed back stack entry. The add path pushes an entry named BACK_STACK_ROOT_TAG.
     */
    @Override
    public void putFragment(Fragment fragment, String tag, boolean replace) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        if (existing != null && existing != fragment) {
            // This branch commits with no transition and no back stack entry, unlike the two paths
            // below.
            fragmentTransaction.replace(R.id.NewHomeContent_fragment, fragment, tag).commit();
        } else if (existing != null) {
            showFragment(tag);
        } else {
            if (replace) {
                fragmentTransaction.replace(R.id.NewHomeContent_fragment, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
            } else {
                fragmentTransaction.add(R.id.NewHomeContent_fragment, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(BACK_STACK_ROOT_TAG)
                        .commit();
            }
        }
    }

    @Override
    public void showFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.NewHomeContent_fragment, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same decision as putFragment, applied to the detail container. All three put methods use the
     * activity's single fragment manager, so entries from the main, detail and list containers
     * share one back stack.
     */
    @Override
    public void putFragmentDetail(Fragment fragment, String tag, boolean replace) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        if (existing != null && existing != fragment) {
            fragmentTransaction.replace(R.id.NewMapDetail_fDetail, fragment, tag).commit();
        } else if (existing != null) {
            showFragmentDetail(tag);
        } else {
            if (replace) {
                fragmentTransaction.replace(R.id.NewMapDetail_fDetail, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            } else {
                fragmentTransaction.add(R.id.NewMapDetail_fDetail, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(BACK_STACK_ROOT_TAG).commit();
            }
        }
    }

    /**
     * Counterpart of showFragment for the detail container. It also needs a fragment already
     * registered under tag.
     */
    @Override
    public void showFragmentDetail(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.NewMapDetail_fDetail, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same decision once more, for the list container inside the results sheet. Its add path also
     * uses BACK_STACK_ROOT_TAG, so that name alone does not tell which container an entry belongs
     * to.
     */
    @Override
    public void putFragmentDetailList(Fragment fragment, String tag, boolean replace) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        if (existing != null && existing != fragment) {
            fragmentTransaction.replace(R.id.NewMapList_fList, fragment, tag).commit();
        } else if (existing != null) {
            showFragmentList(tag);
        } else {
            if (replace) {
                fragmentTransaction.replace(R.id.NewMapList_fList, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            } else {
                fragmentTransaction.add(R.id.NewMapList_fList, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(BACK_STACK_ROOT_TAG).commit();
            }
        }
    }

    /**
     * Counterpart of showFragment for the list container. It also needs a fragment already
     * registered under tag.
     */
    @Override
    public void showFragmentList(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.NewMapList_fList, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Handles the drawer items. Profile opens with request code 106; sign in, sign out, favorites
     * and searches go to the presenter; QR first checks the camera permission. Each of these
     * closes the drawer. Returning true for any id marks the tapped item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_profile:
                startActivityForResult(new Intent(this, ProfileActivity.class), 106);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_sign_in:
                presenter.onSignInClicked();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_sign_out:
                presenter.onSignOutClicked();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_fav:
                presenter.onFavoritesClick();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_searches:
                presenter.onSearchesClick();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_qr:
                checkCameraPermission();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_share:
                // Shares a fixed recommendation text through CommonUtils. This is the one listed
                // item that leaves the drawer open.
                CommonUtils.shareText(this, "Si estas buscando comprar, rentar o vender una propiedad, te recomiendo visitar https://www.sample-homes.example");

                break;
        }
        return true;
    }

    /**
     * A null or empty URL loads the default account icon instead. Both paths load into the drawer
     * header image with a circle crop.
     */
    @Override
    public void setUserImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(this)
                    .load(R.drawable.ic_account_circle_white_48dp)
                    .centerCrop()
                    .apply(new RequestOptions().circleCrop())
                    .into(ivProfileImage);
        } else {
            Glide.with(this)
                    .load(imageUrl)
                    .centerCrop()
                    .apply(new RequestOptions().circleCrop())
                    .into(ivProfileImage);
        }
    }

    @Override
    public void setUserEmail(String email) {
        tvUserEmail.setText(email);
    }

    @Override
    public void setUserName(String userName) {
        tvUserName.setText(userName);
    }

    /**
     * The sign-in, sign-out and profile item setters are independent, so the caller must set a
     * consistent combination.
     */
    @Override
    public void showSignIn(boolean visibility) {
        btnSignIn.setVisible(visibility);
    }

    @Override
    public void showSignOut(boolean visibility) {
        btnSignOut.setVisible(visibility);
    }

    @Override
    public void setProfileMenuVisibility(boolean visible) {
        btnProfile.setVisible(visible);
    }

    /**
     * The QR scanner launches only when the callback reports the permission as granted. A denial
     * does nothing further here.
     */
    @Override
    public void checkCameraPermission() {
        CheckPermissionUtil.checkCamera(this, new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    launchQrScanner();
                }
            }
        });
    }


    /**
     * The location permission flow is in the presenter. The activity only forwards permission
     * results to it in onRequestPermissionsResult.
     */
    @Override
    public void checkPermissions() {
        presenter.checkPermissionsMyLocation();
    }

    /**
     * Non-cancelable dialog whose only button opens this app's page in the system settings, with
     * request code 1002. It is the listener's answer to a permission that was denied permanently.
     * Only READ_PHONE_STATE has a message text.
     */
    private void showSettingsForPermissionDialog(String permission) {
        String dialogMessage;

        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                dialogMessage = getString(R.string.message_rationale_phone_permission);
                break;
            default:
                dialogMessage = "";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.title_permission_denied);
        dialog.setCancelable(false);
        dialog.setMessage(dialogMessage);
        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI built from this app's package name selects this app's details
                // page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                settingsIntent.setData(uri);
                startActivityForResult(settingsIntent, 1002);
            }
        });


        dialog.show();
    }

    /**
     * Set to true before each requestPermissions call made from this activity.
     */
    private boolean isRequestingPermission = false;

    /**
     * Retry dialog for a permission that was denied before. Its button requests the permission
     * again with request code 1001, and the result is forwarded to the presenter.
     */
    private void showPermissionRationalDescriptionDialog(final String permission) {
        String dialogMessage;

        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                dialogMessage = getString(R.string.message_rationale_phone_permission);
                break;
            default:
                dialogMessage = "";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.title_permission_denied);
        dialog.setCancelable(false);
        dialog.setMessage(dialogMessage);
        dialog.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isRequestingPermission = true;
                ActivityCompat.requestPermissions(NewHomeActivity.this, new String[]{permission}, 1001);
            }
        });

        dialog.show();

    }




    /**
     * Maps each permission state to an action. A first ask requests the permission directly, an
     * earlier denial shows the retry dialog, a permanent denial points to settings, and a grant
     * re-runs checkPermissions.
     */
    private final PermissionUtil.PermissionAskListener2 permissionListener2 =
            new PermissionUtil.PermissionAskListener2() {
                @Override
                public void onNeedPermission(String permission) {
                    //First time - Ask for request Permission
                    isRequestingPermission = true;

                    ActivityCompat.requestPermissions(NewHomeActivity.this, new String[]{permission}, 1001);

                }

                @Override
                public void onPermissionPreviouslyDenied(String permission) {
                    //Permission Denied Before & Show Description for permission
                    showPermissionRationalDescriptionDialog(permission);

                }

                //Permission Denied permanently
                @Override
                public void onPermissionDisabled(String permission) {
                    showSettingsForPermissionDialog(permission);
                }

                @Override
                public void onPermissionGranted(String permission) {
                    checkPermissions();
                }
            };


    /**
     * Requests no permission itself. It runs the presenter's onModeClick, the same call the mode
     * buttons make.
     */
    @Override
    public void checkPhonePermission() {
        presenter.onModeClick();
    }


    /**
     * Closes the compact card and recounts results with the current filters. If the presenter
     * flagged a return from the filter screen, the flag is cleared here and the list sheet is half
     * expanded; a later refresh will not expand it again.
     */
    @Override
    public void refreshPropertyResults() {
        onClickRlClose();
        presenter.queryTotalPropertyWithFilters();

        if (presenter.isReturnFilter()) {
            presenter.setReturnFilter(false);
            bsList.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    /**
     * Like refreshPropertyResults, but it runs onModeClick through checkPhonePermission instead of
     * recounting, and it always sets the list sheet. After a flagged return from filters the sheet
     * is half expanded and the flag is cleared; otherwise the sheet is collapsed.
     */
    @Override
    public void refreshPropertyResultsChips() {
        onClickRlClose();
        checkPhonePermission();
        if (presenter.isReturnFilter()) {
            presenter.setReturnFilter(false);
            bsList.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        } else {
            bsList.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }


    }

    /**
     * Hides the placeholder layout and shows the count text through showRlFakes, then asks the
     * presenter to set the total.
     */
    @Override
    public void hideVisibility() {

        showRlFakes(false);
        presenter.setTotal();
    }

    /**
     * Reverse of hideVisibility. It shows the placeholders and hides the count, without touching
     * the total.
     */
    @Override
    public void showVisibility() {

        showRlFakes(true);

    }

    /**
     * newQuery is passed to requestProperties unchanged.
     */
    @Override
    public void queryPropertiesFromChild(boolean newQuery) {
        presenter.requestProperties(newQuery);
    }

    /**
     * Favorites use request code 105 and searches use 104; both results return to the presenter.
     */
    @Override
    public void goToFavorites() {
        startActivityForResult(new Intent(this, FavoritesActivity.class), 105);
    }

    @Override
    public void goToSearches() {
        startActivityForResult(new Intent(this, SearchesActivity.class), 104);
    }

    /**
     * A clicked property id is handed to the presenter to open its detail.
     */
    @Override
    public void onItemClicked(Long id) {
        presenter.openDetail(id);
    }



    /**
     * The favorite lookup, add and remove calls are pass-throughs; each caller supplies its own
     * callback.
     */
    @Override
    public void isFavorite(long id, APICallback<Boolean> callback) {
        presenter.isFavorite(id, callback);
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> callback) {
        presenter.addFavorite(favorite, callback);
    }

    @Override
    public void removeFavorite(long id, APICallback<Boolean> callback) {
        presenter.removeFavorite(id, callback);
    }

    /**
     * mode is a string resource id, because setText(int) reads it as a resource. changeMode2 does
     * the same for the search bar label.
     */
    @Override
    public void changeMode(int mode) {
        btnMode.setText(mode);
    }

    @Override
    public void changeMode2(int mode) {
        tvMode.setText(mode);
    }


    @Override
    public void signOut() {
        presenter.signOut();
    }

    @Override
    public Bundle getBundle() {
        return savedInstanceState;
    }

    /**
     * Every activity the presenter starts this way shares request code 1100, so the presenter
     * cannot tell them apart by code.
     */
    @Override
    public void startActivityClass(Intent intent) {
        startActivityForResult(intent, 1100);
    }

    /**
     * Only records an interaction for the property through the presenter; this method opens no
     * screen.
     */
    @Override
    public void goToDetail(long propertyId) {
        presenter.saveInteractions(propertyId);
    }

    /**
     * Observes with this activity as lifecycle owner. The observer receives updates only while the
     * activity is at least started and is removed when the activity is destroyed.
     */
    @Override
    public void observeFavorites(LiveData<List<Favorite>> favoriteList, Observer<List<Favorite>> observer) {
        favoriteList.observe(this, observer);
    }


    /**
     * Request code 101. It is reached only after a granted camera permission.
     */
    private void launchQrScanner() {
        startActivityForResult(new Intent(this, QrScannerActivity.class), 101);
    }

    /**
     * The caller picks the request code here, whereas gotoLogIn always uses 1001. That is also the
     * code of permission requests, but the two come back through different callbacks,
     * onActivityResult and onRequestPermissionsResult.
     */
    @Override
    public void goToLogIn(int requestCode) {
        startActivityForResult(new Intent(this, LogInActivity.class), requestCode);
    }

    /**
     * Each shake reported by the detector goes to the presenter.
     */
    @Override
    public void onShake(int count) {
        presenter.onShakeDevice();
    }

    /**
     * Registers the shake detector at the UI sensor rate. On every resume it also asks whether a
     * new password is required and shows the update dialog if so.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);

        if (presenter.needUpdatePassword()) {
            showUpdatePasswordDialog();
        }
    }

    /**
     * Unregisters the detector, matching the registration in onResume, so the accelerometer is not
     * sampled while the activity is paused.
     */
    @Override
    protected void onPause() {

        super.onPause();
        mSensorManager.unregisterListener(mShakeDetector);
    }

    /**
     * Runs after onStart, once the base class has restored the view state, and passes the same
     * kind of Bundle to the presenter.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.restoreInstanceState(savedInstanceState);
    }

    /**
     * The result is passed to the presenter after the base class has handled it, so fragments
     * still receive their own results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResultPresenter(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        presenter.onRequestPermissionsResultPresenter(requestCode, permission, grantResults);
    }




    @Override
    public void showClRoot(boolean show) {
        clRoot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClRootf(boolean show) {
        clRootf.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void collapsedBs(int state) {
        bs.setState(state);
    }

    @Override
    public void collapsedBsList(int state) {
        bsList.setState(state);
    }


    /**
     * Both getters return what the presenter currently holds.
     */
    @Override
    public SQLResults getColony() {
        return presenter.getColony();
    }

    @Override
    public SQLResults getMuni() {
        return presenter.getMuni();
    }

    /**
     * Loads the map property through the presenter, then collapses the list sheet.
     */
    @Override
    public void getProperty(String id, PropertyLite property) {
        presenter.getPropertyMap(id, property);
        bsList.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void setIvImage(String imageUrl) {
        // Plain http image URLs are loaded over https
        if (!imageUrl.contains("https")) {
            Glide.with(this)
                    .load(imageUrl.replace("http://", "https://"))
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(ivImage);
        } else {
            Glide.with(this)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(ivImage);
        }
    }

    /**
     * Loads a drawable resource with the same center crop as the URL variant.
     */
    @Override
    public void setIvImage(int resId) {
        Glide.with(this)
                .load(resId)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(ivImage);
    }

    @Override
    public void setTextTvPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void setTextTvOffering(String offering) {
        tvOffering.setText(offering);
    }

    @Override
    public void setTextTvAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvAmenities.setAdapter(adapter);
    }

    /**
     * Collapses the detail sheet and hides its root layout. In onClick's mode case, the sheet is
     * set to expanded again right after this.
     */
    @Override
    public void dismitBS() {
        collapsedBs(BottomSheetBehavior.STATE_COLLAPSED);
        showClRoot(false);
    }

    /**
     * Unselects the marker before hiding the detail panel, so the map selection and the panel
     * close together.
     */
    @Override
    public void dismitBSF() {
        presenter.unSelectMarker();

        showClRootf(false);
    }




    @Override
    public int getCount() {
        return presenter.getCount();
    }

    @Override
    public void setImgFav(int resId) {
        ivFavorite.setImageResource(resId);
    }

    @Override
    public void isPlaceIsActiveMap(boolean active) {
    }

    @Override
    public void methodLocation() {
    }

    @Override
    public void setAddressFromLatLng(LatLng mapLatLng, boolean autoComplete) {

    }

    @Override
    public void setTextCountResult(int size) {
    }

    @Override
    public void setTextCountResult2(int size) {
    }

    @Override
    public APICallback<Boolean> getFavoriteCallback() {
        return favoriteCallback;
    }

    @Override
    public void initDrawTool() {

    }

    /**
     * The dialog is created once and reused. An id of 0 keeps the user id set by an earlier call,
     * and any other id replaces it.
     */
    @Override
    public void showRequestInfoDialogSave(long id) {
        if (requestInfoDialog == null) {
            requestInfoDialog = RequestInfoDialog.getInstance();
        }
        if (id != 0) {
            requestInfoDialog.setUserId(id);
        }
        requestInfoDialog.show(getSupportFragmentManager());
    }

    @Override
    public void gotoLogIn() {
        startActivityForResult(new Intent(this, LogInActivity.class), 1001);
    }

    /**
     * Created once per activity instance and reused; the chosen code reaches onSelectedItem.
     */
    @Override
    public void showCountryCodeDialog() {
        if (countryCodeSelectorDialog == null) {
            countryCodeSelectorDialog = CountryCodeSelectorDialog.getInstance();
        }
        countryCodeSelectorDialog.show(getSupportFragmentManager());
    }


    @Override
    public Long getPropertyId() {
        return presenter.getPropertyId();
    }

    @Override
    public void sendRequestPropertyInfo() {
        presenter.sendRequestPropertyInfoDialog();
    }

    /**
     * requestInfoDialog is created in showRequestInfoDialogSave, before the country code picker can
     * be opened; after a rotation it is the form the system restored.
     */
    @Override
    public void onSelectedItem(String phoneCode) {
        if (requestInfoDialog == null) {
            requestInfoDialog = (RequestInfoDialog) getSupportFragmentManager().findFragmentByTag(RequestInfoDialog.TAG);
        }
        requestInfoDialog.setPhoneCode(phoneCode);
    }



    /**
     * Only the search field is handled. editTextSelected follows its focus, which switches
     * afterTextChanged and onBackPressed between suggestion behavior and filter behavior.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.NewSearchBar_etSearch) {
            editTextSelected = hasFocus ? (EditText) view : null;
            focusSearch(hasFocus);
        }
    }

    /**
     * While the field has focus, the clear icon replaces the filter icon, the place panel is shown
     * and the main fragment container is hidden; losing focus reverses this. In both cases the
     * colony, municipality and state sections are hidden until the presenter shows them again,
     * while recent searches and the default content block are left as they are.
     */
    public void focusSearch(boolean isSelected) {
        ivClear.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        ivFilters.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        rvSearchBarPlace.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        presenter.setEtSearch();
        findViewById(R.id.NewHomeContent_fragment).setVisibility(isSelected ? View.GONE : View.VISIBLE);
        showRvColonies(false);
        showColonies(false);
        showRvMunicipalities(false);
        showMunicipalities(false);
        showRvStates(false);
        showStates(false);
    }

    @Override
    public void showColonies(boolean show) {
        tvColonies.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMunicipalities(boolean show) {
        tvMunicipalities.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStates(boolean show) {
        tvStates.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Each list and its card container change together, while the header text has its own setter.
     * The same pairing holds for recent searches, municipalities and states.
     */
    @Override
    public void showRvColonies(boolean show) {
        rvColonies.setVisibility(show ? View.VISIBLE : View.GONE);
        cvColonies.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecentSearches(boolean show) {
        tvRecentSearches.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRvRecentSearches(boolean show) {
        rvRecentSearches.setVisibility(show ? View.VISIBLE : View.GONE);
        cvRecentSearches.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRvMunicipalities(boolean show) {
        rvMunicipalities.setVisibility(show ? View.VISIBLE : View.GONE);
        cvMunicipalities.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showRvStates(boolean show) {
        rvStates.setVisibility(show ? View.VISIBLE : View.GONE);
        cvStates.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRvColoniesAdapter(RecyclerView.Adapter adapter) {
        rvColonies.setAdapter(adapter);
    }

    @Override
    public void setRvRecentSearchesAdapter(RecyclerView.Adapter adapter) {
        rvRecentSearches.setAdapter(adapter);
    }

    @Override
    public void setRvMunicipalitiesAdapter(RecyclerView.Adapter adapter) {
        rvMunicipalities.setAdapter(adapter);
    }

    @Override
    public void setRvStatesAdapter(RecyclerView.Adapter adapter) {
        rvStates.setAdapter(adapter);
    }

    @Override
    public void setTextTvCount(String text) {
        tvCount.setText(text);
    }

    /**
     * Asks for confirmation, worded for either property type or offer type, before opening the
     * filter screen. Cancel only closes the dialog.
     */
    @Override
    public void onClickChipFilter(boolean isTypeFilter) {
        new AlertDialog.Builder(this)
                .setTitle(isTypeFilter ? R.string.change_property_type : R.string.change_offer_type)
                .setMessage(getString(isTypeFilter
                        ? R.string.do_you_want_to_change_the_property_type
                        : R.string.do_you_want_to_change_the_type_of_offer))
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        startFilters();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    @Override
    public void showLlContent(boolean show) {
        NewMapSearchBarPlace_llContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTvEmpty(boolean show) {
        tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextTvEmpty(int resId) {
        tvEmpty.setText(resId);
    }

    /**
     * Shows the compact card; the presenter fills it through the MinDetail setters below.
     */
    @Override
    public void showMinDetail() {
        NewHome_cwMinDetailProperty.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike closeDetail, this also unselects the map marker. refreshPropertyResults calls it to
     * reset the card before recounting.
     */
    @Override
    public void onClickRlClose() {
        presenter.unSelectMarker();
        NewHome_cwMinDetailProperty.setVisibility(View.GONE);
    }

    /**
     * A tap on the compact card is left to the presenter; the card itself stays visible.
     */
    public void onClickMinDetail() {
        presenter.onClickMinDetail();
    }

    /**
     * Same http-to-https rewrite as setIvImage. drawable is shown while the image loads and again
     * if loading fails. photo must not be null.
     */
    @Override
    public void setImageMinDetail(String photo, int drawable) {
        if (!photo.contains("https")) {
            Glide.with(this)
                    .load(photo.replace("http://", "https://"))
                    .apply(new RequestOptions().centerCrop())
                    .placeholder(drawable)
                    .error(drawable)
                    .into(MinDetailProperty_ivImage);
        } else {
            Glide.with(this)
                    .load(photo)
                    .apply(new RequestOptions().centerCrop())
                    .placeholder(drawable)
                    .error(drawable)
                    .into(MinDetailProperty_ivImage);
        }
    }

    @Override
    public void setTvPriceMinDetail(String price) {
        MinDetailProperty_tvPrice.setText(price);
    }

    @Override
    public void setTvTypeMinDetail(String type) {
        MinDetailProperty_tvType.setText(type);
    }

    @Override
    public void setTvLocationMinDetail(String location) {
        MinDetailProperty_tvLocation.setText(location);
    }

    @Override
    public void setRvAbstractFeaturesAdapter(RecyclerView.Adapter adapter) {
        MinDetailProperty_rvAbstractFeatures.setAdapter(adapter);
    }

    /**
     * Only recounts. Unlike refreshPropertyResults, it leaves the compact card and the list sheet
     * as they are.
     */
    @Override
    public void refreshList() {
        presenter.queryTotalPropertyWithFilters();
    }

    /**
     * Hides the card without touching the marker. The bottom sheet callback calls unSelectMarker
     * itself just before this.
     */
    @Override
    public void closeDetail() {
        NewHome_cwMinDetailProperty.setVisibility(View.GONE);
    }

    /**
     * The placeholder layout and the count text always take opposite visibility, so exactly one of
     * them is shown.
     */
    @Override
    public void showRlFakes(boolean visibility) {
        NewMapList_rlFakes.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvCount.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void setClearButtonVisibility(boolean visible) {

    }

}
