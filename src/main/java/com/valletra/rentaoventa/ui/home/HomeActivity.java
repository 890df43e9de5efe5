/*
 * Runs the home screen. It links the navigation drawer, search bar, mode button, polygon drawing
 * buttons and shake sensor to a HomePresenter. Nearly every user action becomes a presenter call,
 * and the presenter calls back through HomeMvpView to update the drawer header, menu items, search
 * text, drawing buttons and the hosted fragment. setUp finds the views and builds the sensor
 * objects, so it must have run before onResume registers the shake listener. Screens are started
 * for a result with fixed request codes, and every activity result and permission result is passed
 * unchanged to the presenter.
 */
package com.valletra.rentaoventa.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.favorites.FavoritesActivity;
import com.valletra.rentaoventa.ui.filters.FiltersActivity;
import com.valletra.rentaoventa.ui.home.qrscanner.QrScannerActivity;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.searches.SearchesActivity;
import com.valletra.rentaoventa.ui.signup.ProfileActivity;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.PermissionUtil;
import com.valletra.rentaoventa.utils.ScreenUtils;
import com.valletra.rentaoventa.utils.ShakeDetector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Implements HomeMvpView only, but that interface brings in the click, shake, drawer-item and
 * HomeActivityListener contracts that the methods below fulfil.
 */
public class HomeActivity extends BaseActivity<HomeMvpPresenter> implements HomeMvpView{

    /**
     * Back-stack name given only to fragments that putFragment adds without replacing, so that
     * entry can later be found by name.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;

    private NavigationView nv;
    private MenuItem btnSignIn,btnSignOut,btnProfile;
    private ImageView ivProfileImage;
    private TextView tvUserEmail,tvUserName;
    private DrawerLayout drawer;
    private Intent placesIntent;
    private AlertDialog dialog;
    private boolean isNew = false;

    private FloatingActionButton fabErasePolygon;
    private FloatingActionButton fabDrawTool;

    private EditText etSearchPlaces;
    private View ivClear;

    /**
     * Bundle received by onCreate, kept for getBundle; null on first launch and non-null after the
     * activity is recreated.
     */
    private Bundle savedInstanceStateAux;

    private Button btnMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstanceStateAux = savedInstanceState;
        setContentView(R.layout.activity_map);
        hideAppBar();
        presenter = new HomePresenter<>();
        presenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so accelerometer events reach the shake
        // detector only while the activity is in the foreground; SENSOR_DELAY_UI is a rate suited
        // to UI work rather than the fastest one.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        // Checked on every resume, so the password dialog keeps appearing while the presenter
        // reports that an update is needed.
        if(presenter.needUpdatePassword()){
            showUpdatePasswordDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mShakeDetector);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The presenter receives the saved state after the framework has restored view state.
        presenter.restoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for codes 101, 103, 104, 105, 106, 1008 and 1100 used in this class, plus any
        // code given to goToLogIn, all arrive here and are handed to the presenter unchanged.
        presenter.onActivityResultPresenter(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded unchanged to the presenter.
        presenter.onRequestPermissionsResultPresenter(requestCode,permissions,grantResults);
    }

    @Override
    protected void onDestroy() {
        // References are cleared before super.onDestroy so views and sensor objects are no longer
        // held by the finished activity.
        mAccelerometer = null;
        mSensorManager = null;
        mShakeDetector = null;
        nv = null;
        btnSignIn = null;
        btnSignOut = null;
        btnProfile = null;
        drawer = null;
        placesIntent = null;
        ivProfileImage = null;
        tvUserEmail = null;
        tvUserName = null;
        fabErasePolygon = null;
        fabDrawTool = null;
        // A dialog still showing is dismissed first, because a window left attached to a destroyed
        // activity is reported as leaked.
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        drawer = findViewById(R.id.drawer_layout);
        nv = findViewById(R.id.nav_view);
        // The header views belong to the NavigationView's first header, so they are looked up from
        // it rather than from the activity layout.
        View header = nv.getHeaderView(0);
        View drawerStatusBar = header.findViewById(R.id.NavDrawerHeader_vFakeStatusBar);
        ivProfileImage = header.findViewById(R.id.NavDrawerHeader_ivProfileImage);
        tvUserEmail = header.findViewById(R.id.NavDrawerHeader_tvUserEmail);
        tvUserName = header.findViewById(R.id.NavDrawerHeader_tvUserName);
        btnSignOut = nv.getMenu().findItem(R.id.nav_sign_out);
        btnSignIn = nv.getMenu().findItem(R.id.nav_sign_in);
        btnProfile = nv.getMenu().findItem(R.id.nav_profile);
        fabErasePolygon = findViewById(R.id.Home_fabErasePolygon);
        fabDrawTool = findViewById(R.id.Home_fabDrawTool);

        // The fake status bar view is sized to the real status bar height so header content starts
        // below it; if getStatusBarHeight returns 72 pixels, the view becomes 72 pixels tall.
        ViewGroup.LayoutParams params = drawerStatusBar.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(this);
        drawerStatusBar.setLayoutParams(params);
        // Passing this works because HomeMvpView extends the drawer's item listener; the same
        // holds for the click and shake listeners set below.
        nv.setNavigationItemSelectedListener(this);

        etSearchPlaces = findViewById(R.id.SearchBar_etSearchPlace);
        ivClear = findViewById(R.id.SearchBar_ivClear);

        btnMode = findViewById(R.id.Home_btnMode);
        btnMode.setOnClickListener(this);

        // Built once and reused on each tap of the search field; the overlay returns the chosen
        // place's ID, name, address and coordinates.
        placesIntent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, Arrays.asList(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.ADDRESS,
                Place.Field.LAT_LNG))
                .build(this);

        // Initializes the Places client with the key stored as a string resource.
        Places.initialize(this, getString(R.string.api_places));

        // getDefaultSensor returns null on a device without an accelerometer.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(this);
    }

    //NAV DRAWER
    @Override
    public void showSignIn(boolean show) {
        btnSignIn.setVisible(show);
    }

    @Override
    public void showSignOut(boolean show) {
        btnSignOut.setVisible(show);
    }

    @Override
    public void setProfileMenuVisibility(boolean visible) {
        btnProfile.setVisible(visible);
    }

    @Override
    public void setUserName(String name) {
        tvUserName.setText(name);
    }

    @Override
    public void setUserEmail(String email) {
        tvUserEmail.setText(email);
    }

    @Override
    public void setUserImage(String imagePath) {
        // TextUtils.isEmpty treats null and an empty path alike, so both show the default account
        // icon; either branch center-crops and then circle-crops into the header image.
        if (TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(R.drawable.ic_account_circle_white_48dp).centerCrop()
                    .apply(new RequestOptions().circleCrop())
                    .into(ivProfileImage);
        } else {
            Glide.with(this).load(imagePath).centerCrop()
                    .apply(new RequestOptions().circleCrop())
                    .into(ivProfileImage);
        }
    }

    //CLICK LISTENER
    @Override
    public void onClick(View v) {
        // One handler serves every view that uses this activity as its click listener, and the
        // view id chooses the case.
        switch (v.getId()) {
            case R.id.SearchBar_ivClear:
                //clear text on the search box
                presenter.onClickedPlace(false);
                presenter.onClearClicked();
                break;
            case R.id.SearchBar_ivLocation:
                //get the user location, need check location permissiones
                presenter.checkPermissionsLocation();
                break;
            case R.id.SearchBar_btnMenu:
                //show the Navigation Drawer
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.SearchBar_etSearchPlace:
                //start an activity overlay from google api places
                presenter.onClickedPlace(true);
                presenter.onClickedPlaceAll(true);
                startActivityForResult(placesIntent,1008);

                break;
            case R.id.SearchBar_tvFilters:
                //start filters activity
                Intent intent = new Intent(this, FiltersActivity.class);
                Bundle bundle = new Bundle();
                // FiltersActivity gets IS_HOME set to false, and its result returns under code
                // 103.
                bundle.putBoolean("IS_HOME",false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 103);
                break;
            case R.id.Home_fabDrawTool:
                //switch to the erase button and start drawing
                showSeeMoreButton(false);
                fabDrawTool.setVisibility(View.GONE);
                fabErasePolygon.setVisibility(View.VISIBLE);
                presenter.startDrawing();
                break;
            case R.id.Home_fabErasePolygon:
                //switch back to the draw button and erase the polygon
                fabErasePolygon.setVisibility(View.GONE);
                fabDrawTool.setVisibility(View.VISIBLE);
                presenter.onErasePolygon();
                break;
            case R.id.Home_btnMode:
                presenter.onModeClick();
                break;
        }
    }

    @Override
    public void checkCameraPermission() {
        // On grant the QR scanner opens; a refusal does nothing here.
        CheckPermissionUtil.checkCamera(this, new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if(success){
                    launchQrScanner();
                }
            }
        });
    }

    @Override
    public void checkPhonePermission() {
        CheckPermissionUtil.checkPhone(this, new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if(success){
                    // The mode is reset before the click is replayed, so onModeClick starts from
                    // the reset state once the phone permission is granted.
                    presenter.resetMode();
                    presenter.onModeClick();
                }
            }
        });
    }

    private void launchQrScanner(){
        Intent intent = new Intent(this,QrScannerActivity.class);
        // The scanner result comes back under code 101.
        startActivityForResult(intent,101);
    }

    @Override
    public void goToLogIn(int requestCode) {
        Intent intent = new Intent(this, LogInActivity.class);
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void showUpdatePasswordDialog() {
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_update_password, null);
        final EditText etPassword = dialogView.findViewById(R.id.UpdatePassword_et1);
        final EditText etRepeatPassword = dialogView.findViewById(R.id.UpdatePassword_et2);
        final TextInputLayout password = dialogView.findViewById(R.id.UpdatePassword_tilPassword);
        final TextInputLayout repeatPassword = dialogView.findViewById(R.id.UpdatePassword_tilRepeatPassword);
        final TextInputLayout currentPassword = dialogView.findViewById(R.id.UpdatePassword_currentPassword);
        // Only the new password and its repeat are asked for, so the shared layout's
        // current-password field is hidden.
        currentPassword.setVisibility(View.GONE);
        // Not cancelable, so back press and outside taps cannot close it; the null positive
        // listener is replaced once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.update_password)
                .setView(dialogView)
                .setPositiveButton(R.string.accept, null)
                .create();
        // getButton returns the button only after the dialog is shown, so the handler is installed
        // in onShow. Replacing the button's own listener drops the default dismiss-on-click, and
        // the dialog stays open until the input passes.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both fields must be non-empty and then equal; "abc" and "abd" show the
                        // mismatch error under the repeat field and keep the dialog open, while
                        // "abc" twice dismisses it and sends "abc" to the presenter.
                        if(!etPassword.getText().toString().isEmpty() && !etRepeatPassword.getText().toString().isEmpty()){
                            if(etPassword.getText().toString().equals(etRepeatPassword.getText().toString())){
                                dialog.dismiss();
                                presenter.updatePassword(etPassword.getText().toString());
                            }else{
                                // Earlier errors are cleared so only the mismatch message remains,
                                // shown under the repeat field.
                                password.setError(null);
                                repeatPassword.setError(null);
                                repeatPassword.setError(getString(R.string.paswords_not_equals));
                            }
                        }else{
                            // If either field is empty, both fields get the required-field error.
                            password.setError(getString(R.string.error_field_required));
                            repeatPassword.setError(getString(R.string.error_field_required));
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void observeFavorites(LiveData<List<Favorite>> favoriteList, Observer<List<Favorite>> observer){
        // LiveData delivers to the observer only while this activity is at least started, and
        // removes the observer when the activity is destroyed.
        favoriteList.observe(this,observer);
    }

    @Override
    public void goToDetail(long id) {
        // Only records the interaction through the presenter; nothing is launched from here.
        presenter.saveInteractions(id);
    }

    @Override
    public void goToFavorites(){
        // The favorites result returns under code 105.
        startActivityForResult(new Intent(this,FavoritesActivity.class),105);
    }

    @Override
    public void goToSearches() {
        // The searches result returns under code 104.
        startActivityForResult(new Intent(this, SearchesActivity.class),104);
    }

    //SHAKE LISTENER
    @Override
    public void onShake(int count){
        // The shake count is ignored, so each reported shake makes one presenter call.
        presenter.onShakeDevice();
    }

    //NAVIGATION DRAWER LISTENER
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true for every item, so each selection counts as handled; every case except
        // share also closes the drawer.
        switch (item.getItemId()) {
            case R.id.nav_share:
                // Shares a fixed message through CommonUtils and leaves the drawer open.
                CommonUtils.shareText(this,"Si estas buscando comprar, rentar o vender una propiedad, te recomiendo visitar https://www.inmuebles.example");
                break;
            case R.id.nav_sign_in:
                presenter.onSignInClicked();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_sign_out:
                presenter.onSignOutClicked();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_profile:
                // The profile result returns under code 106.
                startActivityForResult(new Intent(this,ProfileActivity.class), 106);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_fav:
                presenter.onFavoritesClick();
                drawer.closeDrawer(GravityCompat.START);
                break;
        }
        return true;
    }

    @Override
    public void putFragment(Fragment fragment, String tag, boolean replace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that already has this tag is shown again through showFragment instead of a
        // second instance being created.
        if(getSupportFragmentManager().findFragmentByTag(tag)!=null){
            showFragment(tag);
        } else {
            // Both branches add a back-stack entry so back undoes the change; replace swaps out
            // the current fragment, while add stacks on top under the root name.
            if (replace) transaction.replace(R.id.HomeContent_fragment, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            else transaction.add(R.id.HomeContent_fragment, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(BACK_STACK_ROOT_TAG).commit();
        }
    }

    @Override
    public void showFragment(String tag) {
        // The tag must match a fragment the manager already holds, which putFragment checks before
        // calling here.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.HomeContent_fragment,getSupportFragmentManager().findFragmentByTag(tag),tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setAddress(String completeAddress) {
        etSearchPlaces.setText(completeAddress);
    }

    @Override
    public void setClearButtonVisibility(boolean enabled){
        // INVISIBLE rather than GONE keeps the icon's space, so the search field does not shift
        // when the icon toggles.
        ivClear.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDrawTool(boolean show) {
        // Sets both buttons the same way, so true shows draw and erase together; initDrawTool
        // restores the draw-only state.
        fabDrawTool.setVisibility(show ? View.VISIBLE : View.GONE);
        fabErasePolygon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initDrawTool() {
        fabDrawTool.setVisibility(View.VISIBLE);
        fabErasePolygon.setVisibility(View.GONE);
    }

    @Override
    public void checkPermissions() {
        // On grant the location flow runs through methodLocation; a refusal does nothing here.
        CheckPermissionUtil.checkLocation(this, new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if(success){
                    methodLocation();
                }
            }
        });
    }

    @Override
    public void methodLocation(){
        // Both place flags are cleared before the presenter handles the location request.
        presenter.onClickedPlace(false);
        presenter.onClickedPlaceAll(false);
        presenter.onLocationClicked();
    }

    @Override
    public Bundle getBundle(){
        return savedInstanceStateAux;
    }

    @Override
    public void queryPropertiesFromChild(boolean newQuery) {
        // The child's newQuery flag becomes the presenter's isStart argument.
        presenter.requestProperties(newQuery);
    }

    @Override
    public void setAddressFromLatLng(LatLng target, boolean readyProjection) {
        presenter.setAddressFromLatLng(target, readyProjection);
    }

    @Override
    public void startActivityClass(Intent intent) {
        // Every intent launched here shares request code 1100.
        startActivityForResult(intent, 1100);
    }


    @Override
    public void onItemClicked(Long idProperty) {
        // Opening the detail is left to the presenter, unlike goToDetail, which only records the
        // interaction.
        presenter.openDetail(idProperty);
    }

    @Override
    public void isFavorite(long id, APICallback<Boolean> call) {
        // The favorite check, add and remove calls pass their APICallback on to the presenter for
        // the Boolean result.
        presenter.isFavorite(id,call);
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> call) {
        presenter.addFavorite(favorite,call);
    }

    @Override
    public void removeFavorite(long id, APICallback<Boolean> call) {
        presenter.removeFavorite(id,call);
    }

    @Override
    public void setTextCountResult(int count) {

    }

    @Override
    public void setTextCountResult2(int count) {

    }

    @Override
    public void dismitBS() {

    }

    @Override
    public void dismitBSF() {

    }

    @Override
    public void showVisibility() {

    }

    @Override
    public void hideVisibility() {

    }

    @Override
    public void getProperty(String id, PropertyLite property) {

    }

    @Override
    public void refreshPropertyResults() {

    }

    @Override
    public SQLResults getMuni() {
        return null;
    }

    @Override
    public SQLResults getColony() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }


    @Override
    public void onClickChipFilter(boolean isTypeFilter) {

    }

    @Override
    public void refreshPropertyResultsChips() {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public void closeDetail() {

    }

    @Override
    public void isPlaceIsActiveMap(boolean activate) {
        // Sets both place flags to the same value, as the search-bar handlers do.
        presenter.onClickedPlace(activate);
        presenter.onClickedPlaceAll(activate);
    }

    @Override
    public void showSeeMoreButton(boolean show) {
        // Also called when drawing starts, to hide the button.
        presenter.showSeeMoreButton(show);
    }

    @Override
    public void signOut() {
        presenter.signOut();
    }

    @Override
    public void changeMode(int mode) {
        // setText(int) reads mode as a string resource id, so callers must pass an R.string value,
        // not a plain number.
        btnMode.setText(mode);
    }
}
