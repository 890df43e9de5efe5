/*
 * Shows one property's detail on a screen of its own. onCreate sets the layout and attaches a
 * DetailPresenter, which reads the launching intent through getmIntent() and fills texts, images,
 * adapters and section visibility through the DetailMvpView methods below. setUp hides the
 * sheet-only views and sends every clickable view to onClick, which turns each tap into a
 * presenter call. The presenter answers with navigation calls that start the gallery,
 * neighbourhood, offer, tour or log-in screen, or any intent it has built. The business-card cap
 * and the agent contact icons share one click flag kept in the presenter. The request-info form
 * and the country-code selector are dialogs this activity keeps and reuses.
 */
package com.valletra.rentaoventa.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.Property;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.detail.neighborhood.NeighborhoodActivity;
import com.valletra.rentaoventa.ui.detail.tour_virtual.TourVirtualActivity;
import com.valletra.rentaoventa.ui.dialog.countrycode.CountryCodeSelectorDialog;
import com.valletra.rentaoventa.ui.dialog.request_info.RequestInfoDialog;
import com.valletra.rentaoventa.ui.dialog.request_info.RequestInfoListener;
import com.valletra.rentaoventa.ui.gallery.GalleryActivity;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.offer.OfferActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.fenritor.businesscard.BCardView;
import com.fenritor.businesscard.SimpleBCard;
import com.bumptech.glide.Glide;

/**
 * Property detail as a screen of its own (opened from favorites and suggestions with the property
 * id in "PropertyLightObject"). It shows DetailFragment's layout; DetailPresenter fills it.
 */
public class DetailActivity extends BaseActivity<DetailMvpPresenter<DetailMvpView>>
        implements DetailMvpView, View.OnClickListener, RequestInfoListener,
        CountryCodeSelectorDialog.CountryCodeSelectorListener {

    /**
     * Request code that gotoLogIn passes when it starts LogInActivity for a result; that screen
     * finishes with RESULT_LOGGED_IN (1007) on success.
     */
    public static final int RC_LOG_IN = 1001;

    /**
     * Sections whose visibility the presenter switches. rlRoot is only measured, to size the cap
     * over the business card.
     */
    private View nsvDetail, flContainer, btnRequestInfo, llSectionTourVirtual, llAuthAgent,
            llAmenities, llFeatures, llLandFeatures, llBuroRentas, rlRoot;
    private ImageView ivFrontImage, ivType, ivLike, ivCap, ivTourImage;
    private TextView tvTypeAndOffering, tvPrice, tvOriginalPrice, tvPriceInfo, tvAddress, tvSku,
            tvDescription, tvBuroRentas, tvCap;
    private RecyclerView rvAbstractFeatures, rvFeatures, rvAmenities, rvLandFeatures, rvAuthAgents;
    private BCardView bvBCard;
    /**
     * Created on the first showRequestInfoDialogSave and reused afterwards. After a rotation it is
     * null until onSelectedItem recovers the restored form by tag.
     */
    private RequestInfoDialog requestInfoDialog;
    /**
     * Created on the first showCountryCodeDialog and shown again on each later call.
     */
    private CountryCodeSelectorDialog countryCodeSelectorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before the presenter so the ids looked up in setUp resolve against
        // this layout. The presenter is attached last; BasePresenter.onAttach builds its data
        // manager from this activity's application context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        activeHomeBackButton();
        presenter = new DetailPresenter<>();
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {
        // Every id looked up here must exist in activity_detail, or the field stays null and the
        // first setter that uses it fails.
        nsvDetail = findViewById(R.id.Detail_nsvDetail);
        flContainer = findViewById(R.id.Detail_flContainer);
        btnRequestInfo = findViewById(R.id.DetailFragment_btnRequestInfo);
        llSectionTourVirtual = findViewById(R.id.DetailFragment_llSectionTourVirtual);
        llAuthAgent = findViewById(R.id.DetailFragment_llAuthAgent);
        llAmenities = findViewById(R.id.DetailFragment_llAmenities);
        llFeatures = findViewById(R.id.DetailFragment_llFeatures);
        llLandFeatures = findViewById(R.id.DetailFragment_llLandFeatures);
        llBuroRentas = findViewById(R.id.DetailFragment_llBuroRentas);
        rlRoot = findViewById(R.id.DetailFragment_rlRoot);
        ivFrontImage = findViewById(R.id.DetailFragment_ivFrontImage);
        ivType = findViewById(R.id.DetailFragment_ivType);
        ivLike = findViewById(R.id.DetailFragment_ivLike);
        ivCap = findViewById(R.id.DetailFragment_ivCap);
        ivTourImage = findViewById(R.id.DetailFragment_ivImage);
        tvTypeAndOffering = findViewById(R.id.DetailFragment_tvTypeAndOffering);
        tvPrice = findViewById(R.id.DetailFragment_tvPrice);
        tvOriginalPrice = findViewById(R.id.DetailFragment_tvOriginalPrice);
        tvPriceInfo = findViewById(R.id.DetailFragment_tvPriceInfo);
        tvAddress = findViewById(R.id.DetailFragment_tvAddress);
        tvSku = findViewById(R.id.DetailFragment_tvSku);
        tvDescription = findViewById(R.id.DetailFragment_tvPropertyDescription);
        tvBuroRentas = findViewById(R.id.DetailFragment_tvDomiciliationDescription);
        tvCap = findViewById(R.id.DetailFragment_tvCap);
        rvAbstractFeatures = findViewById(R.id.DetailFragment_rvAbstractFeatures);
        rvFeatures = findViewById(R.id.DetailFragment_rvFeatures);
        rvAmenities = findViewById(R.id.DetailFragment_rvAmenities);
        rvLandFeatures = findViewById(R.id.DetailFragment_rvLandFeatures);
        rvAuthAgents = findViewById(R.id.DetailFragment_rvAuthAgentsList);
        bvBCard = findViewById(R.id.DetailFragment_bvBCard);

        // The fragment's image pager and close button are the sheet's; here the front image opens
        // the gallery and the action bar goes back.
        findViewById(R.id.DetailFragment_vpImages).setVisibility(View.GONE);
        findViewById(R.id.DetailFragment_ivClose).setVisibility(View.GONE);
        ivFrontImage.setVisibility(View.VISIBLE);
        findViewById(R.id.DetailFragment_btnMakeOffer).setVisibility(View.VISIBLE);

        // Each view in this list reports to this activity's onClick, which dispatches on the view
        // id. A view added here needs a matching case there, or its taps fall to default and do
        // nothing. Every id must exist in the layout, because findViewById(id).setOnClickListener
        // is called without a null check.
        for (int id : new int[]{R.id.DetailFragment_ivFrontImage, R.id.DetailFragment_tvImage360,
                R.id.DetailFragment_tvVideo, R.id.DetailFragment_tvAddress, R.id.DetailFragment_llShare,
                R.id.DetailFragment_llLike, R.id.DetailFragment_llDirections, R.id.DetailFragment_llStreetView,
                R.id.DetailFragment_btnRequestInfo, R.id.DetailFragment_btnMakeOffer, R.id.DetailFragment_ivCap,
                R.id.DetailFragment_clTourVirtual, R.id.DetailFragment_ivAgentContactPhone,
                R.id.DetailFragment_ivAgentContactWhatsapp, R.id.DetailFragment_ivAgentContactEmail}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The front image, the 360 label and the video label all open the same gallery.
            case R.id.DetailFragment_ivFrontImage:
            case R.id.DetailFragment_tvImage360:
            case R.id.DetailFragment_tvVideo:
                presenter.onGalleryClicked();
                break;
            case R.id.DetailFragment_tvAddress:
                presenter.onLocatePropertyClicked();
                break;
            case R.id.DetailFragment_llShare:
                presenter.onShareClicked();
                break;
            case R.id.DetailFragment_llLike:
                presenter.onFavoriteClicked();
                break;
            case R.id.DetailFragment_llDirections:
                presenter.onclickDirections();
                break;
            case R.id.DetailFragment_llStreetView:
                presenter.onclickStreetView();
                break;
            case R.id.DetailFragment_btnRequestInfo:
                // The presenter's favorite-validation flag is set false before requestInfo runs,
                // so requestInfo sees it cleared whatever an earlier favorite tap left.
                presenter.updateIsValidateFavorite(false);
                presenter.requestInfo();
                break;
            case R.id.DetailFragment_btnMakeOffer:
                presenter.onMakeOfferClicked();
                break;
            case R.id.DetailFragment_ivCap:
                // As in DetailFragment: the first tap opens the card and reports the agent click.
                if (!presenter.isEventClickBCard()) {
                    ivCap.setVisibility(View.GONE);
                    tvCap.setVisibility(View.GONE);
                    // Setting the flag makes this branch run only once and unlocks the three
                    // contact icons below.
                    presenter.setEventClickBCard(true);
                    presenter.onClickAuthUser(null);
                }
                break;
            case R.id.DetailFragment_clTourVirtual:
                presenter.onTourVirtualClicked();
                break;
            // Each contact icon is ignored until the cap has been tapped, so the agent click is
            // reported before any contact action.
            case R.id.DetailFragment_ivAgentContactPhone:
                if (presenter.isEventClickBCard()) presenter.onAgentPhoneClicked();
                break;
            case R.id.DetailFragment_ivAgentContactWhatsapp:
                if (presenter.isEventClickBCard()) presenter.onAgentWhatsappClicked();
                break;
            case R.id.DetailFragment_ivAgentContactEmail:
                if (presenter.isEventClickBCard()) presenter.onAgentEmailClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public Intent getmIntent() {
        return getIntent();
    }

    @Override
    public void setAbstractFeaturesAdapter(RecyclerView.Adapter adapter) {
        rvAbstractFeatures.setAdapter(adapter);
    }

    @Override
    public void setFeaturesAdapter(RecyclerView.Adapter adapter) {
        rvFeatures.setAdapter(adapter);
    }

    @Override
    public void setAmenitiesAdapter(RecyclerView.Adapter adapter) {
        rvAmenities.setAdapter(adapter);
    }

    @Override
    public void setLandFeaturesAdapter(RecyclerView.Adapter adapter) {
        rvLandFeatures.setAdapter(adapter);
    }

    @Override
    public void setAuthAgentAdapter(RecyclerView.Adapter adapter) {
        rvAuthAgents.setAdapter(adapter);
    }

    @Override
    public void goToLastActivity() {
        finish();
    }

    @Override
    public void setImageProperty(String url, int stockImage) {
        // stockImage is a drawable resource shown while the url loads and again if the load fails.
        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this).load(url).placeholder(stockImage).error(stockImage).into(ivFrontImage);
    }

    @Override
    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void setOriginalPrice(String price) {
        tvOriginalPrice.setText(price);
    }

    @Override
    public void showOriginalPrice(boolean show) {
        tvOriginalPrice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPriceInfo(boolean show) {
        tvPriceInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setTypeIcon(int icon) {
        ivType.setImageResource(icon);
    }

    @Override
    public void setType(int type, int offering) {
        // Both resource strings are upper-cased in the default locale and joined with one space.
        // For example, type "House" and offering "Sale" give "HOUSE SALE".
        tvTypeAndOffering.setText(getString(type).toUpperCase() + " " + getString(offering).toUpperCase());
    }

    @Override
    public void hideAmenitiesSection() {
        llAmenities.setVisibility(View.GONE);
    }

    @Override
    public void hideFeaturesSection() {
        llFeatures.setVisibility(View.GONE);
    }

    @Override
    public void hideLandFeaturesSection() {
        llLandFeatures.setVisibility(View.GONE);
    }

    @Override
    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    @Override
    public void showBuroRentasSection() {
        llBuroRentas.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBuroRentasDescription(int stringRes) {
        // setText(int) takes a string resource id, not text.
        tvBuroRentas.setText(stringRes);
    }

    @Override
    public void loadBCardView(SimpleBCard card) {
        bvBCard.load(card);
        // As in DetailFragment: once laid out, the cap covers the whole card until it is tapped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The new params carry only a width and a height, with no alignment rules or
                // margins. Any rules the cap had in the layout are therefore replaced.
                ivCap.setLayoutParams(new RelativeLayout.LayoutParams(rlRoot.getMeasuredWidth(), rlRoot.getMeasuredHeight()));
            }
        }, 500);
    }

    @Override
    public void setAuthAgenteVisible(boolean visible) {
        llAuthAgent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNsvDetail(boolean show) {
        nsvDetail.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showsFlContainer(boolean show) {
        flContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBtnRequestInfo(boolean show) {
        btnRequestInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLlSectionTourVirtual(boolean show) {
        llSectionTourVirtual.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImageTourVirtual(String url) {
        Glide.with(this).load(url).into(ivTourImage);
    }

    @Override
    public void showLlSKU(boolean show) {
        tvSku.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSKU(String sku) {
        tvSku.setText(sku);
    }

    @Override
    public void updateFavMenu(boolean favorite) {
        // Filled icon when the property is a favorite, outlined detail icon otherwise.
        ivLike.setImageResource(favorite ? R.drawable.ic_favorite_primary_24dp : R.drawable.ic_favorite_detail_24dp);
    }

    @Override
    public void openLocationProperty(Property property) {
        // The location screen gets the lighter Property as JSON under "PropertyObject". The
        // gallery and offer screens below get the CompleteProperty under the same key, so each
        // receiver must parse the matching type.
        startActivity(new Intent(this, NeighborhoodActivity.class).putExtra("PropertyObject", CommonUtils.toJson(property)));
    }

    @Override
    public void openGalleryProperty(CompleteProperty completeProperty) {
        startActivity(new Intent(this, GalleryActivity.class).putExtra("PropertyObject", CommonUtils.toJson(completeProperty)));
    }

    @Override
    public void goToMakeOffer(CompleteProperty completeProperty) {
        startActivity(new Intent(this, OfferActivity.class).putExtra("PropertyObject", CommonUtils.toJson(completeProperty)));
    }

    @Override
    public void gotoLogIn() {
        // The log-in screen is started for a result under RC_LOG_IN.
        startActivityForResult(new Intent(this, LogInActivity.class), RC_LOG_IN);
    }

    /**
     * Signed out: the INFO interaction is saved first, then showRequestInfoDialogSave opens the form.
     */
    @Override
    public void showRequestInfoDialog() {
        presenter.saveInteractionsRequestInfoDialog();
    }

    /**
     * Signed in: as in DetailFragment, no dialog of its own; sendInfo asks for confirmation.
     */
    @Override
    public void showEmailMessageDialog(String agentName, APICallback<Boolean> callback) {
        presenter.sendInfo(agentName, callback);
    }

    @Override
    public void showRequestInfoDialogSave() {
        // The same form instance is shown again on each request rather than built anew.
        if (requestInfoDialog == null) {
            requestInfoDialog = RequestInfoDialog.getInstance();
        }
        // A user id of 0 is treated as no signed-in user, so the form keeps whatever user id it
        // already had.
        if (presenter.getIdUser() != 0) {
            requestInfoDialog.setUserId(presenter.getIdUser());
        }
        requestInfoDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showAlertMessage(String name, final APICallback<Boolean> callback) {
        // Only the send button calls the callback, always with true. Cancel just closes the
        // dialog, so the caller gets no reply in that case.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.send_email_message, name))
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void goToTourVirtual(Bundle bundle) {
        // The presenter's bundle becomes the extras that TourVirtualActivity reads through
        // getBundle().
        startActivity(new Intent(this, TourVirtualActivity.class).putExtras(bundle));
    }

    @Override
    public void startActivityActy(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showCountryCodeDialog() {
        if (countryCodeSelectorDialog == null) {
            countryCodeSelectorDialog = CountryCodeSelectorDialog.getInstance();
        }
        // The code the user picks comes back through onSelectedItem.
        countryCodeSelectorDialog.show(getSupportFragmentManager());
    }

    @Override
    public void sendRequestPropertyInfo() {
        // A RequestInfoListener callback; the sending itself is delegated to the presenter.
        presenter.sendRequestPropertyInfoDialog();
    }

    @Override
    public Long getPropertyId() {
        // Delegated to the presenter, so the form can ask which property it is about.
        return presenter.getPropertyId();
    }

    @Override
    public void onSelectedItem(String phoneCode) {
        if (requestInfoDialog == null) { // after a rotation, the form the system restored
            requestInfoDialog = (RequestInfoDialog) getSupportFragmentManager().findFragmentByTag(RequestInfoDialog.TAG);
        }
        // The chosen phone code is written into the request form held in requestInfoDialog, or the
        // one found by tag just above.
        requestInfoDialog.setPhoneCode(phoneCode);
    }
}
