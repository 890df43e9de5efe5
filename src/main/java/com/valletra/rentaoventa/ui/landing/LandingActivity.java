/*
 * Landing screen where the user picks an offering type, a property type and a location before
 * searching. The activity only draws the screen and forwards events. Clicks, radio group changes,
 * dialog picks, activity results and permission answers go to the presenter. The presenter calls
 * back through LandingMvpView to open the places picker, run the location-permission check, fill
 * the address field or set the property-type label. Request code 1008 is shared with the presenter
 * for the places picker, and 102 for the location-settings dialog.
 */
package com.valletra.rentaoventa.ui.landing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.PermissionUtil;
import com.valletra.rentaoventa.utils.ScreenUtils;
import com.valletra.rentaoventa.utils.radiobutton.CustomRadioGroup;
import com.valletra.rentaoventa.utils.radiobutton.OnCustomRadioButtonListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;
import java.util.List;

public class LandingActivity extends BaseActivity<LandingMvpPresenter>
        implements LandingMvpView, View.OnClickListener {

    private TextInputEditText tieAddress;
    private Button btnPropertyType;
    /**
     * Built once in setUp and reused by every launchPlacesActivity call; it asks the picker to
     * return id, name, address and coordinates.
     */
    private Intent placesIntent;
    /**
     * Replaced each time showPropertyTypeDialog runs.
     */
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        hideAppBar();

        // The presenter reads the DataManager's filters and sets defaults in onAttach, so it must
        // be attached before any event is forwarded to it.
        presenter = new LandingPresenter<>();
        presenter.onAttach(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter tells the places picker (1008) apart from the
        // location-settings dialog (102) by request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go to PermissionUtil, whose callback type is the one passed to
        // CheckPermissionUtil.checkLocation in checkLocationPermission.
        PermissionUtil.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void setUp() {

        Glide.with(this).load(R.drawable.letas_renta_o_venta).
                into((ImageView)findViewById(R.id.Landing_ivHeader));

        Glide.with(this).load(R.drawable.logo_ampi_landing).
                into((ImageView)findViewById(R.id.Landing_ivAmpi));

        // The background is loaded at screen size with center crop into a custom target, because
        // it is set as the root layout's background rather than into an ImageView.
        Glide.with(this).load(R.drawable.dining_hall_house).centerCrop().
                into(new CustomTarget<Drawable>(ScreenUtils.getScreenWidth(this),
                        ScreenUtils.getScreenHeight(this)) {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {

                        View llRoot = findViewById(R.id.Landing_llRoot);
                        llRoot.setBackground(resource);
                    }

                    // Left empty, so the root background is not cleared when Glide clears the
                    // request.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.ADDRESS, Place.Field.LAT_LNG);
        placesIntent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .build(this);

        Places.initialize(this, getString(R.string.api_places));

        tieAddress = findViewById(R.id.Landing_tieAddress);
        btnPropertyType = findViewById(R.id.Landing_btnPropertyType);

        // Only the address field is given this listener here; onClick below also matches the
        // near-me, property-type and search button ids.
        tieAddress.setOnClickListener(this);

        // The radio group reports the clicked item's view id; the presenter maps only the lease
        // and sell ids to an offering type.
        CustomRadioGroup.setOnClickListener(
                new OnCustomRadioButtonListener() {
                    @Override
                    public void onClick(View item) {
                        presenter.onOfferingTypeChange(item.getId());
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Moves focus to the root layout, away from the address field, each time the screen
        // starts.
        findViewById(R.id.Landing_llRoot).requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.Landing_tieAddress:
                presenter.onAddressClicked();
                break;

            case R.id.Landing_btnNearMe:
                presenter.onNearMeClicked();
                break;

            case R.id.Landing_btnPropertyType:
                presenter.onPropertyTypeClicked();
                break;

            case R.id.Landing_btnSearchProperties:
                presenter.onSearchClicked();
                break;

        }
    }

    @Override
    public void launchActivity(Bundle bundle, Class<?> className) {
        Intent mapIntent = new Intent(this, className);

        if(bundle!=null){
            mapIntent.putExtras(bundle);
        }

        startActivity(mapIntent);
    }

    @Override
    public void launchPlacesActivity() {
        // 1008 must match the request code that LandingPresenter.onActivityResult checks for the
        // picked place.
        startActivityForResult(placesIntent, 1008);
    }

    @Override
    public void checkLocationPermission() {
        // The loading indicator stays up until the presenter hides it after the permission answer,
        // the settings check or the location fix.
        showLoading();
        CheckPermissionUtil.checkLocation(LandingActivity.this, new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean result) {
                presenter.onLocationPermissionResult(result);
            }
        });
    }

    @Override
    public void tryResolveException(Exception e) {
        try {
            // Show the dialog by calling startResolutionForResult(), and check the
            // result in onActivityResult().
            ResolvableApiException resolvable = (ResolvableApiException) e;
            // 102 must match the presenter; an accepted dialog fetches the location, any other
            // result only hides the loading indicator.
            resolvable.startResolutionForResult(LandingActivity.this,
                    102);
        } catch (IntentSender.SendIntentException sendEx) {
            // The settings dialog could not be launched, so location cannot be turned on from
            // here.
            onError(R.string.error_getting_location);
        }
    }

    @Override
    public void setAddress(String address) {
        tieAddress.setText(address);
    }

    @Override
    public void showPropertyTypeDialog() {
        // Items come from property_type_array2. The clicked position goes to the presenter
        // unchanged, and the presenter offsets it by one into PropertyTypeEnum.
        alert = new AlertDialog.Builder(this)
                .setTitle(R.string.select_one)
                .setItems(R.array.property_type_array2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        presenter.onPropertyTypeSelected(position);
                    }
                }).create();

        alert.show();
    }

    @Override
    public void setPropertyType(PropertyTypeEnum type) {
        // The label text comes from the enum's own description, resolved with this activity's
        // context.
        btnPropertyType.setText(type.getDescription(this));
    }
}
