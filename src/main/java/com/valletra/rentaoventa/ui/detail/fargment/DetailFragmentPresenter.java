/*
 * Presenter for a property detail screen: it loads one complete property record through the data
 * manager, keeps it in fields, and pushes its data into the view and into a set of list adapters.
 * onAttach must run first so the adapters are attached, and onRefresh then starts the load; on a
 * good answer requestProperty stores the record, its property and its first auth user as agent,
 * and calls updateView. The favorite, share, contact, street view, directions, tour and image
 * handlers all read these stored fields, so they only work after a successful load. Most handlers
 * also record an Interaction on the server. Favorite state is kept in isFavorite and is changed
 * only after both the server call and the local database update succeed.
 */
package com.valletra.rentaoventa.ui.detail.fargment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.Amenity;
import com.valletra.rentaoventa.data.db.model.manage.AuthUser;
import com.valletra.rentaoventa.data.db.model.manage.BCard;
import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.FeatureItem;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.Property;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.BrandTypeEnum;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.AbstractFeaturesAdapter;
import com.valletra.rentaoventa.ui.detail.AmenitiesAdapter;
import com.valletra.rentaoventa.ui.detail.AuthUserAdapter;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.ui.detail.FeaturesAdapter;
import com.valletra.rentaoventa.ui.gallery.imageviewer.ImagePagerActivity;
import com.valletra.rentaoventa.ui.others.StreetViewPanoramaActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Constants;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.valletra.rentaoventa.utils.HttpStatusCode;
import com.valletra.rentaoventa.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the concrete view type; every call to getMvpView returns that view. Four adapters
 * are built once and reused across reloads, while the image and auth-user adapters need this
 * presenter and are built on attach.
 */
public class DetailFragmentPresenter<V extends DetailFragmentMvpView> extends BasePresenter<V> implements DetailFragmentMvpPresenter<V> {

    /**
     * The final adapters get no view data when built and are handed to the view again at the end
     * of every updateView.
     */
    private final AbstractFeaturesAdapter abstractFeaturesAdapter;
    private final FeaturesAdapter featuresAdapter;
    private final AmenitiesAdapter landFeatureAdapter;
    private final AmenitiesAdapter amenityAdapter;
    /**
     * Holds the auth users after the first one, which becomes agent; it is cleared on each refresh
     * before the next load appends to it.
     */
    private final List<AuthUser> authUserList;

    /**
     * Stays null until the first successful requestProperty; nearly every handler below
     * dereferences it or property and agent.
     */
    private CompleteProperty completeProperty;
    private AuthUser agent;
    private Property property;
    /**
     * Created in onAttach, not in the constructor, because both adapters take this presenter as an
     * argument.
     */
    private AdapterImage adapterImage;
    private AuthUserAdapter authUserAdapter;

    /**
     * Last known favorite state: set by queryFavorite, flipped by updateLocalDb after a successful
     * local change and by updateFavorite when another screen reports a change.
     */
    private boolean isFavorite;
    /**
     * When true, requestInfo treats the pending action as a favorite toggle rather than a request
     * for information; onFavoriteClicked and updateIsValidateFavorite set it, and updateView
     * resets it.
     */
    private boolean isValidateFavorite = false;
    /**
     * Zero means the view supplied no user id; a nonzero value selects the request and lead
     * overloads that take a user id.
     */
    private long idUser = 0;
    /**
     * Exposed to the view through isEventClickBCard and setEventClickBCard; the presenter itself
     * only clears it in updateView.
     */
    private boolean isEventClickBCard = false;

    /**
     * Builds only the adapters that need neither the view nor this presenter; the others wait for
     * onAttach.
     */
    public DetailFragmentPresenter() {

        abstractFeaturesAdapter = new AbstractFeaturesAdapter();
        featuresAdapter = new FeaturesAdapter();
        amenityAdapter = new AmenitiesAdapter();
        landFeatureAdapter = new AmenitiesAdapter();
        authUserList = new ArrayList<>();
    }

    /**
     * super.onAttach must run first, because until it stores the view getMvpView has nothing to
     * return.
     */
    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        getMvpView().setAbstractFeaturesAdapter(abstractFeaturesAdapter);
        getMvpView().setFeaturesAdapter(featuresAdapter);
        getMvpView().setAmenitiesAdapter(amenityAdapter);
        getMvpView().setLandFeaturesAdapter(landFeatureAdapter);

        adapterImage = new AdapterImage(this);
        getMvpView().setAdapter(adapterImage);

        authUserAdapter = new AuthUserAdapter(this);
        getMvpView().setAuthAgentAdapter(authUserAdapter);
    }

    /**
     * Reloads the property. authUserList is cleared and a fresh AuthUserAdapter replaces the old
     * one, so agents from an earlier load are not shown twice. The idUser field is only
     * overwritten when the view reports a nonzero id; if a later refresh reports 0, the
     * one-argument request is used but the field keeps the earlier value for leads and dialogs.
     */
    @Override
    public void onRefresh() {
        authUserList.clear();
        getMvpView().setAuthAgentAdapter(authUserAdapter = new AuthUserAdapter(this));
        long idProperty = getMvpView().getIdProperty();
        if (getMvpView().getIdUser() != 0) {
            idUser = getMvpView().getIdUser();
            requestProperty(idProperty, idUser);
        } else {
            requestProperty(idProperty);
        }
    }

    /**
     * Entry point after a login or the info button. It first refreshes the favorite state, then
     * either toggles the favorite, when isValidateFavorite is set, or starts the
     * request-for-information flow.
     */
    @Override
    public void requestInfo() {
        // queryFavorite completes through a callback, so the isFavorite checks below see the value
        // from before this refresh unless that callback has already run.
        queryFavorite();
        // Without a signed user the info path shows the save-request dialog rather than the email
        // confirmation dialog.
        if (getDataManager().getUserSigned() == null) { //si el usuario NO está logueado
            if (isValidateFavorite) {
                getMvpView().showLoading();
                if (!isFavorite) createFavorite();
                else deleteFavorite();
            } else {
                saveInteractionsRequestInfoDialog();
            }
            return;
        }

        // Passed to the email dialog: only a true answer continues, to either the favorite toggle
        // or the lead request; false or an error does nothing.
        APICallback callback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    if (isValidateFavorite) {
                        getMvpView().showLoading();
                        if (!isFavorite) createFavorite();
                        else deleteFavorite();
                    } else sendRequestPropertyInfo();
                }
            }

            @Override
            public void onError(Object object) {
            }
        };
        // Signed user: a favorite intent is served at once; otherwise the confirmation dialog
        // shows the agent's name, so agent must already be loaded.
        if (isValidateFavorite) {
            getMvpView().showLoading();
            if (!isFavorite) createFavorite();
            else deleteFavorite();
        } else
            getMvpView().showEmailMessageDialog(agent.getName(), callback);
    }

    /**
     * Records an INFO interaction for the current property and, once the server accepts it, shows
     * an alert with the given name that forwards successCallback to the view.
     */
    @Override
    public void sendInfo(String name, final APICallback<Boolean> successCallback) {
        getMvpView().showLoading();

        final Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(property.getId(), ModelTypeEnum.PROPERTY, TypeEnum.INFO));

        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                // Success needs both the HTTP status and the code field inside the body to be 200;
                // either check failing shows the generic communication error and stops.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                getMvpView().showAlertMessage(name, successCallback);
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Creates a REQUESTED lead for the loaded property. Only after the server accepts it does it
     * show the sent message and record a SENDINFO interaction, so a failed lead leaves no
     * interaction behind.
     */
    private void sendRequestPropertyInfo() {
        getMvpView().showLoading();
        Callback<EntityResponse<Lead>> callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onEmailClicked: %s", response.toString()));
                    return;
                }
                int code = response.body().getCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onEmailClicked: %s", response.toString()));
                    return;
                }
                getMvpView().showMessage(R.string.email_sended_sucessful);
                Interactions interactions = new Interactions();
                interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.SENDINFO));
                saveInteractions(interactions);
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onEmailClicked: %s", CommonUtils.toJson(t)));
            }
        };

        // A nonzero idUser picks the overload that attaches the user id to the lead.
        if (idUser != 0)
            getDataManager().createLead(completeProperty.getProperty().getId(), LeadTypeEnum.REQUESTED, idUser, callback);

        else getDataManager().createLead(completeProperty.getProperty().getId(), LeadTypeEnum.REQUESTED, callback);
    }

    /**
     * Asks the data manager whether the property is a favorite and updates the menu icon with the
     * answer. On error isFavorite falls back to false and the menu is left as it was.
     */
    private void queryFavorite() {
        APICallback callback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                isFavorite = response;
                getMvpView().updateFavMenu(isFavorite);
            }

            @Override
            public void onError(Object object) {
                isFavorite = false;
            }
        };
        getDataManager().isPropertyOnFavorites(property.getId(), callback);
    }

    /**
     * Fills the whole detail view from completeProperty, property and agent; requestProperty calls
     * it only after storing all three.
     */
    public void updateView() {
        getMvpView().updateViewDetail();
        // The view is reset and the two flags are cleared before anything is filled, so a
        // business-card or favorite intent from before the reload does not carry over.
        getMvpView().resetCap();
        isEventClickBCard = false;
        isValidateFavorite = false;
        queryFavorite();

        // The 360-image label shows the count and is disabled when there are none; for example,
        // three spherics format R.string.image_360 with "3" and enable it, while null or an empty
        // list gives "0" and disables it.
        if (completeProperty.getSpherics() == null || completeProperty.getSpherics().size() == 0) {
            getMvpView().setTextTvImage360(getMvpView().getmContext().getString(R.string.image_360, "0"));
            getMvpView().desableTvImage360(true);
        } else {
            getMvpView().setTextTvImage360(getMvpView().getmContext().getString(R.string.image_360, String.valueOf(completeProperty.getSpherics().size())));
            getMvpView().desableTvImage360(false);
        }

        // Same rule for videos: null or empty gives "0" and a disabled label, otherwise the list
        // size.
        if (completeProperty.getVideos() == null || completeProperty.getVideos().size() == 0) {
            getMvpView().setTextTvVideo(getMvpView().getmContext().getString(R.string.video, "0"));
            getMvpView().desableTvVideo(true);
        } else {
            getMvpView().setTextTvVideo(getMvpView().getmContext().getString(R.string.video, String.valueOf(completeProperty.getVideos().size())));
            getMvpView().desableTvVideo(false);
        }

        // Icon and background both come from the property type.
        getMvpView().setType(completeProperty.getProperty().getType().getIcon(), completeProperty.getProperty().getType().getBack());
        // Joins the localized type and offering descriptions, both upper-cased, with one space
        // between them.
        getMvpView().setTextTvTypeAndOffering(completeProperty.getProperty().getType().getDescription(getMvpView().getmContext()).toUpperCase() + " " + completeProperty.getProperty().getOffering().getDescription(getMvpView().getmContext()).toUpperCase());

        // Prices are shown in the currency of the saved search filters; when it equals the
        // property's own currency, both codes passed to convertCurrency are the same.
        boolean isSameCurrency = getDataManager().getFiltersBigQuery().getCurrency().equals(property.getCurrency());

        getMvpView().setAddress(property.getAddress().toString());

        String currency;
        if (isSameCurrency) currency = property.getCurrency();
        else currency = getDataManager().getFiltersBigQuery().getCurrency();
        // The stored price is converted from the property's currency into the display currency,
        // then formatted with that display currency's code.
        getMvpView().setPrice(CurrencyUtils.formatPrice(CurrencyUtils.convertCurrency(
                property.getCurrency(), currency, property.getPrice(),
                getMvpView().getmContext()), currency));

        // Summary features are derived from the property type and its features list together.
        abstractFeaturesAdapter.addAll(CommonUtils.getAbstractFeature(getMvpView().getmContext(), property.getType(), property.getFeatures()));

        // Each list section is filled only when its list has entries and is hidden when the list
        // is empty, so an empty list never reaches its adapter.
        List<Amenity> amenityList = CommonUtils.getAmenityList(property.getAmenities(), getMvpView().getmContext());
        if (amenityList.size() > 0) amenityAdapter.addAll(amenityList);
        getMvpView().hideAmenitiesSection(amenityList.size() == 0);

        ArrayList<FeatureItem> featureList = CommonUtils.getFeatureList(getMvpView().getmContext(), property);
        if (featureList.size() > 0) featuresAdapter.addAll(featureList);
        getMvpView().hideFeaturesSection(featureList.size() == 0);

        // Land features are taken from the same amenities list as the amenity section, through a
        // separate helper.
        List<Amenity> landFeatureList = CommonUtils.getLandFeatureList(property.getAmenities(), getMvpView().getmContext());
        if (landFeatureList.size() > 0) landFeatureAdapter.addAll(landFeatureList);
        getMvpView().hideLandFeaturesSection(landFeatureList.size() == 0);

        getMvpView().setDescription(property.getDescription());

        // Zero or less leaves the section as it is; 1 shows the R.string.fiabilidad text and any
        // other positive value shows R.string.poliza.
        if (property.getPropertyInfo().getConsumerReporting() > 0) {
            getMvpView().showBuroRentasSection();
            getMvpView().setBuroRentasDescription(property.getPropertyInfo().getConsumerReporting() == 1 ? R.string.fiabilidad : R.string.poliza);
        }

        // Passes true, which disables WhatsApp, for every brand except the single brand constant
        // tested here.
        getMvpView().desableWhatsap(property.getBrand() != BrandTypeEnum.REMAX);

        // The adapters are handed to the view again after being filled, and the image adapter is
        // set before its items are added at the end.
        getMvpView().setAbstractFeaturesAdapter(abstractFeaturesAdapter);
        getMvpView().setFeaturesAdapter(featuresAdapter);
        getMvpView().setAmenitiesAdapter(amenityAdapter);
        getMvpView().setLandFeaturesAdapter(landFeatureAdapter);
        getMvpView().setAdapter(adapterImage);

        getMvpView().setTvSku("SKU: " + property.getSku());

        // A card background thumbnail, when present, is used as the whole card. Otherwise the
        // default card is filled field by field: each agent field that is empty nulls the matching
        // card field, and work position and website are always nulled.
        BCard bCard;
        if (!TextUtils.isEmpty(agent.getThumbnailBC())) {
            bCard = BCard.getBCardWithBackground(agent.getThumbnailBC());
        } else {
            bCard = BCard.getDefaultBCard();
            if (!TextUtils.isEmpty(agent.getImage())) bCard.getLogo().setThumbnail(agent.getImage());
            else bCard.setLogo(null);
            if (!TextUtils.isEmpty(agent.getCompanyName())) bCard.getCompanyName().setText(agent.getCompanyName());
            else bCard.setCompanyName(null);
            if (!TextUtils.isEmpty(agent.getName())) bCard.getName().setText(agent.getName());
            else bCard.setName(null);
            bCard.setWorkPosition(null);
            // The check uses the full WhatsApp value, but the card receives the plain number and
            // the country code as two separate fields.
            if (!TextUtils.isEmpty(agent.getFullWhatsApp())) {
                bCard.getWhatsApp().setText(agent.getWhatsApp());
                bCard.setCountryCode(agent.getWhatsCode());
            }
            else bCard.setWhatsApp(null);
            if (!TextUtils.isEmpty(agent.getEmail())) bCard.getEmail().setText(agent.getEmail());
            else bCard.setEmail(null);
            bCard.setWebSite(null);
        }

        getMvpView().loadBCardView(bCard);

        // Only the auth users after the first are listed; the agent section is visible only when
        // at least one of them exists.
        authUserAdapter.addAll(authUserList);

        getMvpView().setAuthAgenteVisible(authUserAdapter.getItemCount() > 0);

        // The virtual tour section appears only when the property has a non-empty external link,
        // and it shows the front image.
        if (!TextUtils.isEmpty(completeProperty.getProperty().getExternalLink())) {
            getMvpView().showLlSectionTourVirtual(true);
            getMvpView().setImageTourVirtual(completeProperty.getFrontImage());
        } else {
            getMvpView().showLlSectionTourVirtual(false);
        }

        // Images are added last, after the view has already been given this adapter.
        adapterImage.addAll(completeProperty.getImages());
    }

    /**
     * Loads the property together with the user id. Outcomes: a non-200 HTTP status shows a
     * generic error; a body code of NOT_EXISTS shows a not-available message and leaves the
     * screen; any other body code shows a generic error; a 200 body without a property or without
     * auth users shows the error and leaves.
     */
    private void requestProperty(long idProperty, long idUser) {
        getMvpView().showLoading();
        Callback<EntityResponse<CompleteProperty>> callback = new Callback<EntityResponse<CompleteProperty>>() {
            @Override
            public void onResponse(Call<EntityResponse<CompleteProperty>> call, Response<EntityResponse<CompleteProperty>> response) {
                // Loading is hidden before any branch, so every outcome below ends with the
                // spinner gone.
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                    return;
                }
                int code = response.body().getCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    if (code == HttpStatusCode.NOT_EXISTS) {
                        getMvpView().showMessage(R.string.property_not_available);
                        getMvpView().goToLastActivity();
                    } else {
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                    }
                } else { //code 200 - Exito
                    // A 200 answer without a property or without an agent still counts as a
                    // failure, because updateView dereferences property and agent throughout.
                    if (response.body().getItem().getProperty() == null || response.body().getItem().getAuthUsers() == null || response.body().getItem().getAuthUsers().isEmpty()) {
                        Logger.d(DetailPresenter.class.getSimpleName(), "requestProperty: Error al obtener la propiedad");
                        getMvpView().onError(R.string.communication_error_message);
                        getMvpView().goToLastActivity();
                        return;
                    }
                    // The first auth user becomes agent and the rest go to authUserList; for
                    // example, three auth users give agent at index 0 and subList(1, 3), that is
                    // indices 1 and 2, in the list.
                    completeProperty = response.body().getItem();
                    property = response.body().getItem().getProperty();
                    if (response.body().getItem().getAuthUsers() != null) {
                        agent = response.body().getItem().getAuthUsers().get(0);
                        if (response.body().getItem().getAuthUsers().size() > 1)
                            authUserList.addAll(response.body().getItem().getAuthUsers().subList(1, response.body().getItem().getAuthUsers().size()));
                    }
                    // Runs only after all three fields are set, because updateView dereferences
                    // each of them.
                    updateView();
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<CompleteProperty>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().getCompleteProperty(idProperty, idUser, callback);
    }

    /**
     * Same handling as the two-argument overload; only the data manager call differs, sending no
     * user id.
     */
    private void requestProperty(long idProperty) {
        getMvpView().showLoading();
        Callback<EntityResponse<CompleteProperty>> callback = new Callback<EntityResponse<CompleteProperty>>() {
            @Override
            public void onResponse(Call<EntityResponse<CompleteProperty>> call, final Response<EntityResponse<CompleteProperty>> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                    return;
                }
                int code = response.body().getCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    if (code == HttpStatusCode.NOT_EXISTS) {
                        getMvpView().showMessage(R.string.property_not_available);
                        getMvpView().goToLastActivity();
                    } else {
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                    }
                } else { //code 200 - Exito
                    if (response.body().getItem().getProperty() == null || response.body().getItem().getAuthUsers() == null || response.body().getItem().getAuthUsers().isEmpty()) {
                        Logger.d(DetailPresenter.class.getSimpleName(), "requestProperty: Error al obtener la propiedad");
                        getMvpView().onError(R.string.communication_error_message);
                        getMvpView().goToLastActivity();
                        return;
                    }
                    // The first auth user becomes agent and any others are appended to
                    // authUserList, as in the overload above.
                    completeProperty = response.body().getItem();
                    property = response.body().getItem().getProperty();
                    if (response.body().getItem().getAuthUsers() != null) {
                        agent = response.body().getItem().getAuthUsers().get(0);
                        if (response.body().getItem().getAuthUsers().size() > 1)
                            authUserList.addAll(response.body().getItem().getAuthUsers().subList(1, response.body().getItem().getAuthUsers().size()));
                    }
                    updateView();
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<CompleteProperty>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().getCompleteProperty(idProperty, callback);
    }

    /**
     * Lets the view set or clear the favorite intent, for example after a login flow that returns
     * to requestInfo.
     */
    @Override
    public void updateIsValidateFavorite(boolean isValidateFavorite) {
        this.isValidateFavorite = isValidateFavorite;
    }

    /**
     * The flag is set before the session check, so when the user is sent to log in it stays true
     * and the next requestInfo toggles the favorite instead of opening the info dialog. The
     * spinner shown here is hidden by the toggle's callbacks.
     */
    @Override
    public void onFavoriteClicked() {
        isValidateFavorite = true;
        if (!validateSession()) return;
        getMvpView().showLoading();
        // Current state decides the direction: not a favorite creates a FAVORITES lead, otherwise
        // the favorite is deleted.
        if (!isFavorite) createFavorite();
        else deleteFavorite();
    }

    /**
     * Three independent steps: a SHARED lead for signed users, the share sheet with the property
     * link, and a SHAREDETAIL interaction; none waits for another.
     */
    @Override
    public void onShareClicked() {
        requestShareLead();
        CommonUtils.shareText(getMvpView().getmContext(), getMvpView().getmContext().getString(R.string.this_property_may_interest_you_i_found_it_in, getPropertyLink()));
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.SHAREDETAIL));
        saveInteractionsShare(interactions);
    }

    /**
     * Returns false and opens login when no user is signed in; callers stop on false.
     */
    private boolean validateSession() {
        if (getDataManager().getUserSigned() == null) {
            getMvpView().gotoLogIn();
            return false;
        }
        return true;
    }

    /**
     * Only signed users get a SHARED lead; a failure is just logged and the user sees nothing.
     */
    private void requestShareLead() {
        if (getDataManager().getUserSigned() == null) return;
        Callback<EntityResponse<Lead>> callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                if (response.body() != null)
                    response.body().getCode().intValue();
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestShareLead onFailure: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().createLead(completeProperty.getProperty().getId(), LeadTypeEnum.SHARED, callback);
    }

    /**
     * Records the share interaction; unlike the share lead, a failure here is shown to the user.
     */
    private void saveInteractionsShare(Interactions interactions) {
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Creates a FAVORITES lead. On success it updates the local database from the returned lead
     * and records a LIKE interaction. The loading indicator from the caller is hidden in the error
     * branches here or by updateLocalDb's callback.
     */
    private void createFavorite() {

        Callback<EntityResponse<Lead>> callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                updateLocalDb(new Favorite(response.body().getItem())); // posible NPE -- response.body().getItem()
                // The LIKE interaction is sent right after the local update starts, without
                // waiting for it.
                Interactions interactions = new Interactions();
                interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.LIKE));
                saveInteractions(interactions, response.body().getItem());
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().createLead(property.getId(), LeadTypeEnum.FAVORITES, callback);
    }

    /**
     * Sends the interactions and reports failures with the generic error; on success nothing is
     * shown.
     */
    private void saveInteractions(Interactions interactions) {
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Sends the interactions with the same error handling as the one-argument form.
     */
    private void saveInteractions(Interactions interactions, Lead item) {
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Deletes the favorite on the server and, on success, removes it locally by property id; the
     * server call comes first so the local copy is not changed when the server refuses.
     */
    private void deleteFavorite() {

        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                } else updateLocalDb(new Favorite(property.getId().longValue()));
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().deleteFavorite(property.getId(), callback);
    }

    /**
     * Picks the local operation from the current state: true removes by property id, false adds
     * the given favorite. isFavorite flips only on success, so the call must happen before the
     * flag changes. Example: isFavorite false, createFavorite succeeds, addFavorite succeeds,
     * isFavorite becomes true and the menu shows the favorite state.
     */
    private void updateLocalDb(Favorite favorite) {
        APICallback callback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                isFavorite = !isFavorite;
                getMvpView().updateFavMenu(isFavorite);
                getMvpView().hideLoading();
            }

            @Override
            public void onError(Object object) {
                getMvpView().hideLoading();
            }
        };
        if (isFavorite) {
            getDataManager().removeFavorite(favorite.getPropertyId(), callback);
        } else {
            getDataManager().addFavorite(favorite, callback);
        }
    }

    /**
     * Returns null until the first successful load.
     */
    @Override
    public CompleteProperty getCompleteProperty() {
        return completeProperty;
    }

    /**
     * Glide request manager bound to the view's context.
     */
    @Override
    public RequestManager getGlideInstance() {
        return Glide.with(getMvpView().getmContext());
    }

    /**
     * isReady means the agent's card id is set. In that case the interaction is recorded as well
     * as the dialer being opened; otherwise only the dialer opens, or an error shows when the
     * number is empty.
     */
    @Override
    public void onPhoneClicked(String phoneNumber, Interactions interactions, boolean isReady) {
        if (isReady) saveInteractionsPhoneClicked(phoneNumber, interactions);
        else if (TextUtils.isEmpty(phoneNumber))
            getMvpView().onError(R.string.not_available);
        else
            CommonUtils.openDialer(getMvpView().getmContext(), phoneNumber);
    }

    /**
     * Same split as the phone handler; the mail body is built from the property address and the
     * public property link.
     */
    @Override
    public void onEmailClicked(AuthUser agent, Interactions interactions, boolean isReady) {
        if (isReady) saveInteractionsEmail(agent, interactions);
        else if (TextUtils.isEmpty(agent.getEmail()))
            getMvpView().onError(R.string.not_available);
        else {
            String message = getMvpView().getmContext().getString(R.string.email_body,
                    this.property.getAddress().toString(),
                    getPropertyLink());
            CommonUtils.openMailApp(getMvpView().getmContext(), agent.getEmail(), R.string.email_subject, message);
        }
    }

    /**
     * The message is appended to the number after "&text=" and the combined string goes to
     * openWhatsApp.
     */
    @Override
    public void onWhatsAppClicked(String whatsApp, Interactions interactions, boolean isReady) {
        if (isReady) saveInteractionsWhatsApp(whatsApp, interactions);
        else if (TextUtils.isEmpty(whatsApp))
            getMvpView().onError(R.string.not_available);
        else {
            String message = getMvpView().getmContext().getString(R.string.whatsapp_body,
                    this.property.getAddress().toString(),
                    getPropertyLink());
            CommonUtils.openWhatsApp(getMvpView(), whatsApp + "&text=" + message);
        }
    }

    /**
     * Records agent-card interactions. Given interactions are sent as they are; with null, a
     * CLICKAGENT interaction is sent only when the agent has a nonzero card id, and nothing is
     * sent when it doesn't. Either way a successful save triggers a PRINTAGENT interaction for the
     * main agent's card.
     */
    @Override
    public void onClickAuthUser(Interactions interactions) {
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                } else {

                    // This local variable shadows the method parameter; the new PRINTAGENT
                    // interaction is the only one sent from here.
                    Interactions interactions = new Interactions();
                    // Built with type NONE, then the type is set to PRINTAGENT on the next line.
                    Interaction interaction = new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.NONE);
                    interaction.setType(TypeEnum.PRINTAGENT);
                    interactions.setInteractions(interaction);
                    saveInteractionsAuthAgents(interactions);
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        if (interactions != null) {
            getDataManager().saveInteractions(interactions, callback);
        } else {
            // A null or 0L card id means there is no card to attach a click to.
            boolean hasBcId = agent.getBcId() != null && !agent.getBcId().equals(0L);
            if (hasBcId) {
                Interactions interact = new Interactions();
                Interaction interaction = new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.NONE);
                interaction.setType(TypeEnum.CLICKAGENT);
                interact.setInteractions(interaction);
                getDataManager().saveInteractions(interact, callback);
            }
        }
    }

    /**
     * Final step of the onClickAuthUser chain: sends the PRINTAGENT interaction, reporting
     * failures only.
     */
    private void saveInteractionsAuthAgents(Interactions interactions) {
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Opens WhatsApp, or shows not-available for an empty number, and then records the interaction
     * in both cases.
     */
    private void saveInteractionsWhatsApp(String whatsApp, Interactions interactions) {
        if (TextUtils.isEmpty(whatsApp))
            getMvpView().onError(R.string.not_available);
        else {
            String message = getMvpView().getmContext().getString(R.string.whatsapp_body,
                    this.property.getAddress().toString(),
                    getPropertyLink());
            CommonUtils.openWhatsApp(getMvpView(), whatsApp + "&text=" + message);
        }

        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Opens the mail app, or shows not-available for an empty address, then records the
     * interaction in both cases.
     */
    private void saveInteractionsEmail(AuthUser agent, Interactions interactions) {
        if (TextUtils.isEmpty(agent.getEmail()))
            getMvpView().onError(R.string.not_available);
        else {
            String message = getMvpView().getmContext().getString(R.string.email_body,
                    this.property.getAddress().toString(),
                    getPropertyLink());
            CommonUtils.openMailApp(getMvpView().getmContext(), agent.getEmail(), R.string.email_subject, message);
        }

        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Opens the dialer, or shows not-available for an empty number, then records the interaction
     * in both cases.
     */
    private void saveInteractionsPhoneClicked(String phoneNumber, Interactions interactions) {
        if (TextUtils.isEmpty(phoneNumber))
            getMvpView().onError(R.string.not_available);
        else
            CommonUtils.openDialer(getMvpView().getmContext(), phoneNumber);

        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));

            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Shows the request-information dialog with the current idUser, which may be 0, and the
     * property id, and at the same time records an INFO interaction; the dialog does not wait for
     * the server.
     */
    @Override
    public void saveInteractionsRequestInfoDialog() {
        getMvpView().showRequestInfoDialogSave(idUser, property.getId());

        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.INFO));
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    @Override
    public boolean isEventClickBCard() {
        return isEventClickBCard;
    }

    /**
     * A null or 0L card id makes isReady false, so the dialer still opens but no interaction is
     * sent. The same rule applies to the email and WhatsApp handlers below.
     */
    @Override
    public void onAgentPhoneClicked() {
        boolean hasBcId = agent.getBcId() != null && !agent.getBcId().equals(0L);
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.PHONE));
        onPhoneClicked(agent.getPhone(), interactions, hasBcId);
    }

    @Override
    public void onAgentEmailClicked() {
        boolean hasBcId = agent.getBcId() != null && !agent.getBcId().equals(0L);
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.EMAIL));
        onEmailClicked(agent, interactions, hasBcId);
    }

    @Override
    public void onAgentWhatsappClicked() {
        boolean hasBcId = agent.getBcId() != null && !agent.getBcId().equals(0L);
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.WHATS));
        // WhatsApp uses the full number, which includes the country code, rather than the plain
        // number shown on the card.
        onWhatsAppClicked(agent.getFullWhatsApp(), interactions, hasBcId);
    }

    @Override
    public void setEventClickBCard(boolean eventClickBCard) {
        isEventClickBCard = eventClickBCard;
    }

    @Override
    public long getIdUser() {
        return idUser;
    }

    /**
     * Builds the public property link: the site base address, then "property/", then a slug of
     * type, offering, colony, city and id. Each piece is lower-cased with spaces turned into
     * dashes, and colony and city also lose dots. Missing pieces are left out along with their
     * dash. Example: type "Casa", offering "Venta", colony "Col. Centro", city "San Luis", id 42
     * give "property/casa-venta-col-centro-san-luis-42".
     */
    private String getPropertyLink() {
        return String.format("%s/%s%s%s%s%s%s", "https://www.property-portal.example", "property/",
                property.getType() != null ? property.getType().getDescription(getMvpView().getmContext()).replace(" ", "-").toLowerCase() : "",
                property.getOffering() != null ? "-" + property.getOffering().getDescription(getMvpView().getmContext()).replace(" ", "-").toLowerCase() : "",
                property.getAddress() != null && property.getAddress().getColony() != null ? "-" + property.getAddress().getColony().replaceAll(" ", "-").replace(".", "").toLowerCase() : "",
                property.getAddress() != null && property.getAddress().getCity() != null ? "-" + property.getAddress().getCity().replaceAll(" ", "-").replace(".", "").toLowerCase() : "",
                property.getId() != null ? "-" + property.getId().toString() : "");
    }

    /**
     * Opens street view when a visible location exists and otherwise asks the user to contact the
     * agent; the STREETVIEW interaction is recorded in both cases.
     */
    @Override
    public void onclickStreetView() {

        LatLng latLong = getLocation();
        if (latLong != null) {
            Intent intent = new Intent(getMvpView().getmContext(), StreetViewPanoramaActivity.class);
            intent.putExtra("PropertyLocationObject", latLong);
            getMvpView().startActivityActy(intent);
        } else {
            getMvpView().onError(R.string.contact_the_agent);
        }

        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(property.getId(), ModelTypeEnum.PROPERTY, TypeEnum.STREETVIEW));
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Returns null unless the address exists, is marked visible and has a location, so hidden
     * addresses never expose coordinates.
     */
    @Override
    public LatLng getLocation() {
        LatLng latLong = null;
        if (property.getAddress() != null && property.getAddress().isVisible() && property.getAddress().getLocation() != null) {
            latLong = new LatLng(property.getAddress().getLocation().getLatitude(), property.getAddress().getLocation().getLongitude());
        }
        return latLong;
    }

    /**
     * Opens map directions when coordinates exist, otherwise shows the contact-the-agent message;
     * the STREET interaction is recorded either way.
     */
    @Override
    public void onclickDirections() {

        Uri locationUri = getNavigationCoordinates();
        if (locationUri != null)
            CommonUtils.openMapsDirection(getMvpView().getmContext(), locationUri);
        else
            getMvpView().onError(R.string.contact_the_agent);

        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(property.getId(), ModelTypeEnum.PROPERTY, TypeEnum.STREET));
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().saveInteractions(interactions, callback);
    }

    /**
     * Same visibility rule as getLocation. The URI joins the two doubles as Java prints them, for
     * example latitude 19.43 and longitude -99.13 give "google.navigation:q=19.43,-99.13".
     */
    @Override
    public Uri getNavigationCoordinates() {
        Uri locationUri = null;
        if (property.getAddress() != null && property.getAddress().isVisible() && property.getAddress().getLocation() != null) {
            locationUri = Uri.parse("google.navigation:q=" + property.getAddress().getLocation().getLatitude() + "," + property.getAddress().getLocation().getLongitude());
        }
        return locationUri;
    }

    /**
     * Passes the external link under the "TourVirtual" key; the tour section is only shown when
     * that link is non-empty.
     */
    @Override
    public void onTourVirtualClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("TourVirtual", completeProperty.getProperty().getExternalLink());
        getMvpView().goToTourVirtual(bundle);
    }

    /**
     * The viewer gets the tapped position and the whole image list serialized as JSON.
     */
    @Override
    public void onClickImage(int position) {
        Intent intent = new Intent(getMvpView().getmContext(), ImagePagerActivity.class);
        intent.putExtra(Constants.POSITION_KEY, position);
        intent.putExtra(Constants.IMAGE_PATH_LIST_KEY, CommonUtils.toJson(completeProperty.getImages()));
        getMvpView().startActivityActy(intent);
    }

    /**
     * Called when a favorite changes elsewhere; it flips the state only when the id matches the
     * loaded property, compared with Long.equals. For example, a loaded id of 42 and a propertyId
     * of 42L match.
     */
    @Override
    public void updateFavorite(Long propertyId) {
        if (property.getId().equals(propertyId)) {
            isFavorite = !isFavorite;
            getMvpView().updateFavMenu(isFavorite);
        }
    }

}
