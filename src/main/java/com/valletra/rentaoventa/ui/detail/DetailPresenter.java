/*
 * Drives a property detail screen: it hands empty list adapters to the view, reads a property id
 * and an optional user id from the launching intent, fetches the complete property and fills the
 * view from it. A successful fetch stores the shared state (completeProperty, property, the first
 * agent and the remaining auth users), and most handlers read it afterwards, so they rely on that
 * fetch having succeeded. Contact, share, map and agent actions first post an Interactions record
 * through the data manager and run their local action (dialer, mail, WhatsApp, share sheet, maps,
 * street view) only when the server answers 200 at both HTTP and body level. Favorite toggling
 * chains a server call (create lead, or delete favorite), an interaction record where a lead was
 * created, and a local store update that flips isFavorite. The request-info flow branches on
 * whether a user is signed in and on the isValidateFavorite flag set by a favorite tap.
 */
package com.valletra.rentaoventa.ui.detail;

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
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.others.StreetViewPanoramaActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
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

public class DetailPresenter<V extends DetailMvpView> extends BasePresenter<V> implements DetailMvpPresenter<V> {

    /**
     * The four adapters exist from construction so onAttach can hand them to the view before any
     * data arrives; updateView only appends to them with addAll. Amenities and land features share
     * the AmenitiesAdapter type but are two separate instances.
     */
    private AbstractFeaturesAdapter abstractFeaturesAdapter = new AbstractFeaturesAdapter();
    private FeaturesAdapter featuresAdapter = new FeaturesAdapter();
    private AmenitiesAdapter amenityAdapter = new AmenitiesAdapter();
    private AmenitiesAdapter landFeatureAdapter = new AmenitiesAdapter();
    /**
     * Built in onAttach rather than here because its constructor takes this presenter, which it
     * presumably calls back through onClickAuthUser.
     */
    private AuthUserAdapter authUserAdapter;
    /**
     * Set only in a requestProperty success branch where getProperty() is non-null. Until then it
     * is null, and handlers such as onShareClicked, onGalleryClicked and onTourVirtualClicked
     * dereference it directly.
     */
    private CompleteProperty completeProperty;
    private Property property;
    /**
     * Holds the first entry of the response's auth user list; it stays null when that list is null
     * or empty, and updateView then does nothing.
     */
    private AuthUser agent;
    /**
     * Chooses between createFavorite and deleteFavorite. queryFavorite sets it from the data
     * manager (false on error), and updateLocalDb inverts it after a successful local add or
     * remove.
     */
    private boolean isFavorite;
    /**
     * Receives every auth user after the first one; updateView copies its contents into
     * authUserAdapter. Being final, it is only ever appended to here.
     */
    private final List<AuthUser> authUserList = new ArrayList<>();
    /**
     * Stays 0 when the intent has no USER_KEY extra; a non-zero value selects the overloads of
     * getCompleteProperty and createLead that take a user id.
     */
    private long idUser = 0;


    /**
     * Only stored here and read back through the getter and setter below; no presenter logic
     * depends on it.
     */
    private boolean isEventClickBCard = false;
    /**
     * Marks that the pending request-info flow was triggered by a favorite tap, so requestInfo
     * toggles the favorite instead of requesting information. Set by onFavoriteClicked and by the
     * view through updateIsValidateFavorite.
     */
    private boolean isValidateFavorite = false;


    @Override
    public void onAttach(V mvpView) {
        // Must run first: getMvpView() is used on the next lines and presumably returns the view
        // that the base class stores here.
        super.onAttach(mvpView);
        getMvpView().setAbstractFeaturesAdapter(abstractFeaturesAdapter);
        getMvpView().setFeaturesAdapter(featuresAdapter);
        getMvpView().setAmenitiesAdapter(amenityAdapter);
        getMvpView().setLandFeaturesAdapter(landFeatureAdapter);
        // parseBundle comes last, after every adapter has been set on the view, because a fetched
        // property fills those adapters.
        authUserAdapter = new AuthUserAdapter(this);
        getMvpView().setAuthAgentAdapter(authUserAdapter);
        parseBundle();
    }

    @Override
    public void updateIsValidateFavorite(boolean isValidate) {
        isValidateFavorite = isValidate;
    }

    /**
     * Reads the property id and, if present, the user id from the intent extras, then starts one
     * of the two fetch overloads.
     */
    private void parseBundle() {
        // Remains 0 when the intent or its extras are missing. Bundle.getLong also returns 0 for
        // an absent key, so the fetch is then made with id 0.
        long propertyId = 0;

        if (getMvpView().getmIntent() != null &&
                getMvpView().getmIntent().getExtras() != null) {
            propertyId = getMvpView().getmIntent().getExtras().getLong("PropertyLightObject");
        }

        // The presence of USER_KEY, not its value, picks the overload: an extra holding 0 still
        // goes to the two-argument request and also stores 0 in idUser.
        if (getMvpView().getmIntent() != null &&
                getMvpView().getmIntent().getExtras() != null &&
                getMvpView().getmIntent().getExtras().containsKey("USER_KEY")) {
            if (getMvpView().getmIntent() != null &&
                    getMvpView().getmIntent().getExtras() != null) {
                idUser = getMvpView().getmIntent().getExtras().getLong("USER_KEY");
            }
            requestProperty(propertyId, idUser);
        } else {
            requestProperty(propertyId);
        }
    }

    /**
     * Shows loading and fetches the complete property by id alone. The callback checks the HTTP
     * status and then the code inside the body; only 200 at both levels with a non-null property
     * stores state and calls updateView.
     */
    private void requestProperty(long id) {
        getMvpView().showLoading();

        Callback<EntityResponse<CompleteProperty>> callback = new Callback<EntityResponse<CompleteProperty>>() {
            @Override
            public void onResponse(Call<EntityResponse<CompleteProperty>> call, Response<EntityResponse<CompleteProperty>> response) {
                // Runs before any branch, so each outcome of onResponse clears the loading
                // indicator, including the paths that leave the screen.
                getMvpView().hideLoading();
                // Two layers of status: the transport code from Retrofit and an application code
                // carried in the response body. The body code is only inspected after a 200
                // transport code.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    switch (response.body().getCode()) {
                        case HttpURLConnection.HTTP_OK:


                            // A 200 response without a property counts as an error: the user sees
                            // the communication error and the screen returns to the previous
                            // activity, leaving all shared fields untouched.
                            if (response.body().getItem().getProperty() == null) {
                                Logger.d(DetailPresenter.class.getSimpleName(), "requestProperty: Error al obtener la propiedad");
                                getMvpView().onError(R.string.communication_error_message);
                                getMvpView().goToLastActivity();
                                return;
                            }

                            completeProperty = response.body().getItem();
                            property = response.body().getItem().getProperty();

                            // Splits the auth users. For a list [A, B, C], agent becomes A and
                            // subList(1, 3) appends B and C to authUserList; a one-element list
                            // leaves authUserList as it was.
                            if (response.body().getItem().getAuthUsers() != null && !response.body().getItem().getAuthUsers().isEmpty()) {
                                agent = response.body().getItem().getAuthUsers().get(0);
                                if (response.body().getItem().getAuthUsers().size() > 1)
                                    authUserList.addAll(response.body().getItem().getAuthUsers().subList(1, response.body().getItem().getAuthUsers().size()));
                            }
                            updateView();
                            break;
                        // 471: the property is no longer available
                        case HttpStatusCode.NOT_EXISTS:
                            getMvpView().showMessage(R.string.property_not_available);
                            getMvpView().goToLastActivity();
                            break;
                        // Any other body code keeps the user on the screen with a generic error
                        // and logs the full response.
                        default:
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<CompleteProperty>> call, Throwable t) {
                // Network or parsing failure: hide loading and report the communication error; the
                // throwable is logged as JSON.
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().getCompleteProperty(id, callback);
    }

    /**
     * Same flow as the single-id overload, with the user id passed to the data manager; the
     * response handling is identical line for line.
     */
    private void requestProperty(long id, long idUser) {
        getMvpView().showLoading();

        Callback<EntityResponse<CompleteProperty>> callback = new Callback<EntityResponse<CompleteProperty>>() {
            @Override
            public void onResponse(Call<EntityResponse<CompleteProperty>> call, Response<EntityResponse<CompleteProperty>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    switch (response.body().getCode()) {
                        case HttpURLConnection.HTTP_OK:


                            if (response.body().getItem().getProperty() == null) {
                                Logger.d(DetailPresenter.class.getSimpleName(), "requestProperty: Error al obtener la propiedad");
                                getMvpView().onError(R.string.communication_error_message);
                                getMvpView().goToLastActivity();
                                return;
                            }

                            completeProperty = response.body().getItem();
                            property = response.body().getItem().getProperty();

                            if (response.body().getItem().getAuthUsers() != null && !response.body().getItem().getAuthUsers().isEmpty()) {
                                agent = response.body().getItem().getAuthUsers().get(0);
                                if (response.body().getItem().getAuthUsers().size() > 1)
                                    authUserList.addAll(response.body().getItem().getAuthUsers().subList(1, response.body().getItem().getAuthUsers().size()));
                            }
                            updateView();
                            break;
                        // 471: the property is no longer available
                        case HttpStatusCode.NOT_EXISTS:
                            getMvpView().showMessage(R.string.property_not_available);
                            getMvpView().goToLastActivity();
                            break;
                        default:
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<CompleteProperty>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestProperty: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().getCompleteProperty(id, idUser, callback);
    }

    /**
     * Fills the whole screen from the loaded property. The guard means that a property whose
     * response has no auth users (agent null) never reaches showNsvDetail(true), so the detail
     * view is not shown.
     */
    private void updateView() {
        if (agent != null && property != null) {
            // Asynchronous: the favorite menu state is updated later by the callback, after the
            // rest of this method has run.
            queryFavorite();


            if (!completeProperty.getFrontImage().contains("https")) {
                getMvpView().setImageProperty(completeProperty.getFrontImage().replace("http://", "https://"), completeProperty.getStockImage());
            } else {
                getMvpView().setImageProperty(completeProperty.getFrontImage(), completeProperty.getStockImage());
            }


            // Compares the user's filter currency with the property's. E.g. a property priced in
            // USD while the filter says MXN gives currencyEquals false and newCurrency MXN: the
            // converted MXN price is shown, the original USD price is shown beside it, and the
            // info marker is shown.
            boolean currencyEquals = getDataManager().getFiltersBigQuery().getCurrency().equals(property.getCurrency());
            String newCurrency = (currencyEquals) ? property.getCurrency() : getDataManager().getFiltersBigQuery().getCurrency();
            // When both currencies match, convertCurrency is still called, with the same currency
            // on both sides, and the result is formatted in that currency.
            getMvpView().setPrice(CurrencyUtils.formatPrice(CurrencyUtils.convertCurrency(property.getCurrency(), newCurrency, property.getPrice(), getMvpView().getmContext()), newCurrency));
            getMvpView().showOriginalPrice(!currencyEquals);
            getMvpView().showPriceInfo(!currencyEquals);
            // The original price line is filled only when a conversion took place; otherwise
            // showOriginalPrice(false) has already hidden it.
            if (!currencyEquals)
                getMvpView().setOriginalPrice(CurrencyUtils.formatPrice(property.getPrice(), property.getCurrency()));

            getMvpView().setAddress(property.getAddress().toString());
            getMvpView().setTypeIcon(completeProperty.getProperty().getTypeIcon());
            getMvpView().setType(CommonUtils.typeEnumToRes(property.getType()), CommonUtils.offeringEnumToRes(property.getOffering()));

            // Abstract features are derived from the property type together with its feature set,
            // and are always added, even if the list is empty.
            abstractFeaturesAdapter.addAll(CommonUtils.getAbstractFeature(getMvpView().getmContext(), property.getType(), property.getFeatures()));

            // Amenities and land features are both derived from property.getAmenities() by
            // different CommonUtils helpers; each section is hidden when its list comes back
            // empty.
            List<Amenity> amenities = CommonUtils.getAmenityList(property.getAmenities(), getMvpView().getmContext());
            if (amenities.size() > 0) {
                amenityAdapter.addAll(amenities);
            } else {
                getMvpView().hideAmenitiesSection();
            }

            // The feature list is built from the whole property, not just getFeatures(); an empty
            // result hides the section.
            ArrayList<FeatureItem> features = CommonUtils.getFeatureList(getMvpView().getmContext(), property);
            if (features.size() > 0) {
                featuresAdapter.addAll(features);
            } else {
                getMvpView().hideFeaturesSection();
            }

            List<Amenity> landFeatures = CommonUtils.getLandFeatureList(property.getAmenities(), getMvpView().getmContext());
            if (landFeatures.size() > 0) {
                landFeatureAdapter.addAll(landFeatures);
            } else {
                getMvpView().hideLandFeaturesSection();
            }

            getMvpView().setDescription(property.getDescription());


            // Any positive consumer-reporting value shows the section: 1 selects the
            // R.string.fiabilidad text and any other positive value selects R.string.poliza. A
            // value of 0 or less leaves the section untouched.
            if (property.getPropertyInfo().getConsumerReporting() > 0) {
                getMvpView().showBuroRentasSection();
                getMvpView().setBuroRentasDescription((property.getPropertyInfo().getConsumerReporting() == 1) ? R.string.fiabilidad : R.string.poliza);
            }


            // With a business-card thumbnail, that image is used as the card. Without one, a
            // default card is filled field by field from the agent, and each field whose agent
            // value is empty is set to null.
            BCard bCard;
            if (!TextUtils.isEmpty(agent.getThumbnailBC())) {
                bCard = BCard.getBCardWithBackground(agent.getThumbnailBC());
            } else {
                bCard = BCard.getDefaultBCard();
                if (!TextUtils.isEmpty(agent.getImage()))
                    bCard.getLogo().setThumbnail(agent.getImage());
                else
                    bCard.setLogo(null);

                if (!TextUtils.isEmpty(agent.getCompanyName()))
                    bCard.getCompanyName().setText(agent.getCompanyName());
                else
                    bCard.setCompanyName(null);

                if (!TextUtils.isEmpty(agent.getName()))
                    bCard.getName().setText(agent.getName());
                else
                    bCard.setName(null);

                // Work position and website are always null on a card built from the agent,
                // because the agent data supplies no values for them here.
                bCard.setWorkPosition(null);

                // Presence is tested on the full WhatsApp number, but the card receives the
                // separate number and country code.
                if (!TextUtils.isEmpty(agent.getFullWhatsApp())) {
                    bCard.getWhatsApp().setText(agent.getWhatsApp());
                    bCard.setCountryCode(agent.getWhatsCode());
                } else {
                    bCard.setWhatsApp(null);
                }

                if (!TextUtils.isEmpty(agent.getEmail()))
                    bCard.getEmail().setText(agent.getEmail());
                else
                    bCard.setEmail(null);

                bCard.setWebSite(null);
            }
            getMvpView().loadBCardView(bCard);

            // Only the secondary agents go into this adapter. The section is shown only when at
            // least one exists, e.g. a single auth user hides it.
            authUserAdapter.addAll(authUserList);
            getMvpView().setAuthAgenteVisible(authUserAdapter.getItemCount() > 0);

            // Swaps the placeholder container for the detail scroll view and enables the
            // request-info button, now that data is in place.
            getMvpView().showNsvDetail(true);
            getMvpView().showsFlContainer(false);
            getMvpView().showBtnRequestInfo(true);


            // The virtual tour section appears only when the property has an external link; its
            // preview reuses the front image rather than a tour-specific one.
            if (!TextUtils.isEmpty(completeProperty.getProperty().getExternalLink())) {
                getMvpView().showLlSectionTourVirtual(true);
                getMvpView().setImageTourVirtual(completeProperty.getFrontImage());
            } else {
                getMvpView().showLlSectionTourVirtual(false);
            }

            // A null or empty SKU hides the SKU row.
            if (completeProperty.getProperty().getSku() != null && !completeProperty.getProperty().getSku().equals("")) {
                getMvpView().showLlSKU(true);
                getMvpView().setTextSKU(completeProperty.getProperty().getSku());
            } else {
                getMvpView().showLlSKU(false);
            }
        }
    }

    /**
     * Asks the data manager whether the loaded property is a favorite. On success the flag and the
     * menu icon are updated; on error the flag is reset to false and the menu is left as it is.
     */
    private void queryFavorite() {
        APICallback<Boolean> apiCallback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean fav) {
                isFavorite = fav;
                getMvpView().updateFavMenu(isFavorite);
            }

            @Override
            public void onError(Object response) {
                isFavorite = false;
            }
        };

        getDataManager().isPropertyOnFavorites(property.getId(), apiCallback);
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public String getAgentPhoneNumber() {
        // Requires a loaded agent; called before a successful fetch, agent is null.
        return agent.getPhone();
    }

    @Override
    public Uri getNavigationCoordinates() {
        // Returns a navigation URI only for a visible address with a location. E.g. latitude 19.43
        // and longitude -99.13 produce a query ending in q=19.43,-99.13; otherwise null, which
        // onclickDirections turns into a contact-the-agent message.
        if (property.getAddress() != null && property.getAddress().isVisible() && property.getAddress().getLocation() != null) {
            return Uri.parse("google.navigation:q=" +
                    property.getAddress().getLocation().getLatitude() +
                    "," +
                    property.getAddress().getLocation().getLongitude());
        } else {
            return null;
        }
    }

    @Override
    public LatLng getLocation() {
        // Same visibility guard as getNavigationCoordinates, returning a maps LatLng for the
        // street view screen, or null.
        if (property.getAddress() != null && property.getAddress().isVisible() && property.getAddress().getLocation() != null) {
            return new LatLng(property.getAddress().getLocation().getLatitude(),
                    property.getAddress().getLocation().getLongitude());
        } else {
            return null;
        }
    }

    @Override
    public void onLocatePropertyClicked() {
        getMvpView().openLocationProperty(property);
    }

    @Override
    public void onGalleryClicked() {
        getMvpView().openGalleryProperty(completeProperty);
    }

    @Override
    public void onAgentPhoneClicked() {
        // Records a PHONE interaction against the agent's business card id; passing true makes the
        // dial wait until the server accepts the record.
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.PHONE));
        onPhoneClicked(agent.getFullPhone(), interactions, true);
    }

    @Override
    public void onAgentEmailClicked() {
        // Records an EMAIL interaction against the agent's business card, then opens the mail app
        // only after the server accepts it.
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.EMAIL));
        onEmailClicked(agent, interactions, true);
    }

    @Override
    public void onAgentWhatsappClicked() {
        // Records a WHATS interaction against the agent's business card; the chat opens only after
        // a successful save.
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.WHATS));
        onWhatsAppClicked(agent.getFullWhatsApp(), interactions, true);
    }

    @Override
    public void onShareClicked() {
        // Two independent requests start here: a SHARED lead (only when a user is signed in) and a
        // SHAREDETAIL interaction whose success opens the share sheet. The share sheet does not
        // wait for the lead.
        requestShareLead();
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.SHAREDETAIL));
        saveInteractionsShare(interactions);
    }

    /**
     * Creates a SHARED lead for the property. It returns at once when no user is signed in; the
     * response causes no UI change, and failures are only logged.
     */
    private void requestShareLead() {
        if (getDataManager().getUserSigned() == null) {
            return;
        }
        Callback<EntityResponse<Lead>> apiCallback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                if (response.body() != null) {
                    response.body().getCode().intValue();
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on requestShareLead onFailure: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().createLead(completeProperty.getProperty().getId(), LeadTypeEnum.SHARED, apiCallback);
    }

    /**
     * Posts the share interaction under a loading indicator and, on a 200 body code, opens the
     * system share sheet with a localized message that embeds getPropertyLink().
     */
    private void saveInteractionsShare(Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        CommonUtils.shareText(getMvpView().getmContext(),
                                getMvpView().getmContext().getString(R.string.this_property_may_interest_you_i_found_it_in, getPropertyLink()));
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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
     * Builds a public URL slug from type, offering, colony, city and id, each lowercased with
     * spaces turned to hyphens and joined by hyphens; dots are also dropped from colony and city.
     * E.g. Casa, Venta, "Col. Roma", "Mexico City", 42 give
     * property/casa-venta-col-roma-mexico-city-42. Null parts are skipped, so with no type the
     * slug starts with "-venta".
     */
    private String getPropertyLink() {
        return String.format("%s/%s%s%s%s%s%s",
                "https://www.listings.example",
                "property/",
                (property.getType() != null) ? property.getType().getDescription(getMvpView().getmContext()).replace(" ", "-").toLowerCase() : "",
                (property.getOffering() != null) ? "-" + property.getOffering().getDescription(getMvpView().getmContext()).replace(" ", "-").toLowerCase() : "",
                (property.getAddress() != null && property.getAddress().getColony() != null) ? "-" + property.getAddress().getColony().replaceAll(" ", "-").replace(".", "").toLowerCase() : "",
                (property.getAddress() != null && property.getAddress().getCity() != null) ? "-" + property.getAddress().getCity().replaceAll(" ", "-").replace(".", "").toLowerCase() : "",
                (property.getId() != null) ? "-" + property.getId().toString() : "");
    }

    @Override
    public void onMakeOfferClicked() {
        // Making an offer needs a signed-in user; otherwise the view is sent to login and the
        // offer screen is not opened.
        if (getDataManager().getUserSigned() == null) {
            getMvpView().gotoLogIn();
        } else {
            getMvpView().goToMakeOffer(completeProperty);
        }
    }


    /**
     * Returns true when a user is signed in; otherwise it sends the view to login as a side effect
     * and returns false.
     */
    private boolean validateSession() {
        if (getDataManager().getUserSigned() == null) {
            getMvpView().gotoLogIn();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onFavoriteClicked() {
        // The flag is set before the session check, so it stays true even when the user is
        // redirected to login; requestInfo reads it later and toggles the favorite instead of
        // asking for information.
        isValidateFavorite = true;
        if (!validateSession()) return;
        // Loading shown here is cleared by updateLocalDb's callbacks on the happy path, or by the
        // error branches of createFavorite and deleteFavorite.
        getMvpView().showLoading();
        if (!isFavorite) {
            createFavorite();
        } else {
            deleteFavorite();
        }
    }

    @Override
    public void onShareBcClicked() {
        // Shares the agent's business-card link and does nothing when the agent has no user id.
        // The path is the lowercased name with spaces hyphenated, then a hyphen and the id, e.g.
        // "Agent Name" with id 7 gives agent-name-7?opi=true after the base address.
        if (agent.getUserId() == null) return;
        String link = String.format("%s%s-%d?opi=true", "https://cards.example/card/",
                agent.getName().toLowerCase().replace(" ", "-"), agent.getUserId());
        CommonUtils.shareText(getMvpView().getmContext(), link);
    }

    /**
     * Refreshes the favorite state, then branches. Without a signed-in user it toggles the
     * favorite if a favorite tap is pending, or shows the request-info dialog. With a user it
     * toggles the favorite, or opens the email dialog whose confirmation triggers
     * sendRequestPropertyInfo.
     */
    @Override
    public void requestInfo() {
        // queryFavorite answers asynchronously, so the isFavorite checks below in this call still
        // see the value held before the refresh.
        queryFavorite();
        if (getDataManager().getUserSigned() == null) {
            if (isValidateFavorite) {
                getMvpView().showLoading();
                if (!isFavorite) {
                    createFavorite();
                } else {
                    deleteFavorite();
                }
            } else {
                getMvpView().showRequestInfoDialog();
            }
        } else {


            // Built before the branch but handed to the view only in the email-dialog path; the
            // dialog reports through it whether to proceed.
            APICallback<Boolean> apiCallback = new APICallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isValid) {
                    // Only a true answer continues. The favorite flag is read again when the
                    // dialog answers, so a favorite tap made in between switches this to a toggle.
                    // A false answer, or an error, does nothing.
                    if (isValid) {
                        if (isValidateFavorite) {
                            getMvpView().showLoading();
                            if (!isFavorite) {
                                createFavorite();
                            } else {
                                deleteFavorite();
                            }
                        } else {
                            sendRequestPropertyInfo();
                        }
                    }


                }

                @Override
                public void onError(Object response) {

                }
            };

            if (isValidateFavorite) {
                getMvpView().showLoading();
                if (!isFavorite) {
                    createFavorite();
                } else {
                    deleteFavorite();
                }
            } else {
                getMvpView().showEmailMessageDialog(agent.getName(), apiCallback);
            }


        }
    }

    @Override
    public Long getPropertyId() {
        // Requires a loaded property; before a successful fetch this dereferences null.
        return property.getId();
    }

    /**
     * Creates a FAVORITES lead. On a 200 body code it chains a LIKE interaction carrying the
     * returned lead; error paths clear the loading indicator shown by the caller.
     */
    private void createFavorite() {
        Callback<EntityResponse<Lead>> callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        Interactions interactions = new Interactions();
                        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.LIKE));
                        // The lead from the response is carried into the next step so the local
                        // favorite can be built from it.
                        saveInteractions(interactions, response.body().getItem());
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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
     * Records an interaction with no follow-up on success; only failures reach the user. Used
     * after info requests with SENDINFO interactions.
     */
    private void saveInteractions(Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {

                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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
     * Third step of adding a favorite: after the LIKE interaction is accepted, the lead from
     * createFavorite becomes a local Favorite and updateLocalDb stores it.
     */
    private void saveInteractions(Interactions interactions, Lead lead) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                // This hides the loading indicator before updateLocalDb runs, so the local write
                // happens without an indicator even though updateLocalDb also hides it on
                // completion.
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        updateLocalDb(new Favorite(lead));
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public void saveInteractionsRequestInfoDialog() {
        getMvpView().showLoading();
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.INFO));
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        getMvpView().showRequestInfoDialogSave();
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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
     * Deletes the favorite on the server by property id; on a 200 body code the local copy is
     * removed through updateLocalDb using a Favorite built from that id alone.
     */
    private void deleteFavorite() {
        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        updateLocalDb(new Favorite(property.getId().longValue()));
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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
     * Syncs the local favorite store with the server action just taken. The branch reads
     * isFavorite before it is inverted, so true removes by property id and false adds; the flag
     * and menu flip only after the local write succeeds.
     */
    private void updateLocalDb(Favorite favorite) {
        APICallback<Boolean> apiCallback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                isFavorite = !isFavorite;
                getMvpView().updateFavMenu(isFavorite);
                getMvpView().hideLoading();
            }

            @Override
            public void onError(Object response) {
                // A local store failure clears the loading indicator but leaves isFavorite and the
                // menu unchanged, even though the server call already succeeded.
                getMvpView().hideLoading();
            }
        };

        if (isFavorite) {
            getDataManager().removeFavorite(favorite.getPropertyId(), apiCallback);
        } else {
            getDataManager().addFavorite(favorite, apiCallback);
        }
    }

    @Override
    public RequestManager getGlideInstance() {
        // Each call returns a Glide request manager bound to the view's current context, so image
        // loads follow that context's lifecycle.
        return Glide.with(getMvpView().getmContext());
    }

    @Override
    public void onPhoneClicked(final String phoneNumber, final Interactions interactions, boolean isSaveInteractions) {
        if (isSaveInteractions) {
            saveInteractionsPhoneClicked(phoneNumber, interactions);
        } else {
            if (TextUtils.isEmpty(phoneNumber)) {
                getMvpView().onError(R.string.not_available);
                return;
            }
            CommonUtils.openDialer(getMvpView().getmContext(), phoneNumber);
        }
    }

    /**
     * The empty-number check happens only after the server accepts the record, so a PHONE
     * interaction is saved even when there is no number to dial.
     */
    private void saveInteractionsPhoneClicked(final String phoneNumber, Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        if (TextUtils.isEmpty(phoneNumber)) {
                            getMvpView().onError(R.string.not_available);
                            return;
                        }
                        CommonUtils.openDialer(getMvpView().getmContext(), phoneNumber);

                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public void onEmailClicked(final AuthUser authUser, final Interactions interactions, boolean isSaveInteractions) {
        if (isSaveInteractions) {
            saveInteractionsEmail(authUser, interactions);
        } else {
            if (TextUtils.isEmpty(authUser.getEmail())) {
                getMvpView().onError(R.string.not_available);
                return;
            }
            String msgBody = getMvpView().getmContext().getString(R.string.email_body, property.getAddress().toString(), getPropertyLink());
            CommonUtils.openMailApp(getMvpView().getmContext(), authUser.getEmail(), R.string.email_subject, msgBody);
        }
    }

    /**
     * As with the phone flow, the EMAIL interaction is saved first and the empty-address check
     * runs only in the success branch.
     */
    private void saveInteractionsEmail(final AuthUser authUser, Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        if (TextUtils.isEmpty(authUser.getEmail())) {
                            getMvpView().onError(R.string.not_available);
                            return;
                        }
                        String msgBody = getMvpView().getmContext().getString(R.string.email_body, property.getAddress().toString(), getPropertyLink());
                        CommonUtils.openMailApp(getMvpView().getmContext(), authUser.getEmail(), R.string.email_subject, msgBody);
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public void sendRequestPropertyInfoDialog() {
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.SENDINFO));
        saveInteractions(interactions);
    }

    /**
     * Creates a REQUESTED lead, shows a success message on a 200 body code, and then records a
     * SENDINFO interaction through saveInteractions, which shows its own loading indicator.
     */
    private void sendRequestPropertyInfo() {
        getMvpView().showLoading();
        Callback<EntityResponse<Lead>> callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        getMvpView().showMessage(R.string.email_sended_sucessful);
                        Interactions interactions = new Interactions();
                        interactions.setInteractions(new Interaction(completeProperty.getProperty().getId(), ModelTypeEnum.PROPERTY, TypeEnum.SENDINFO));
                        saveInteractions(interactions);
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onEmailClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onEmailClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onEmailClicked: %s", CommonUtils.toJson(t)));
            }
        };
        // A user id taken from the intent is attached to the lead; with no USER_KEY extra (idUser
        // 0) the overload without a user id is used.
        if (idUser != 0) {
            getDataManager().createLead(completeProperty.getProperty().getId(), LeadTypeEnum.REQUESTED, Long.valueOf(idUser), callback);
        } else {
            getDataManager().createLead(completeProperty.getProperty().getId(), LeadTypeEnum.REQUESTED, callback);
        }
    }

    @Override
    public void sendInfo(String name, final APICallback<Boolean> apiCallback) {
        getMvpView().showLoading();
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(property.getId(), ModelTypeEnum.PROPERTY, TypeEnum.INFO));
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        getMvpView().showAlertMessage(name, apiCallback);
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public void onTourVirtualClicked() {
        // The tour screen receives the property's external link in a bundle under the
        // "TourVirtual" key; the view decides how to open it.
        Bundle bundle = new Bundle();
        bundle.putString("TourVirtual", completeProperty.getProperty().getExternalLink());
        getMvpView().goToTourVirtual(bundle);
    }

    /**
     * The message is appended to the number as "&text=" plus the body, so openWhatsApp receives
     * one combined string.
     */
    @Override
    public void onWhatsAppClicked(final String whatsAppNumber, final Interactions interactions, boolean isSaveInteractions) {
        // Same two modes as the phone and email handlers: record first, then open the chat when
        // the server accepts it, or open immediately with no record.
        if (isSaveInteractions) {
            saveInteractionsWhatsApp(whatsAppNumber, interactions);
        } else {
            if (TextUtils.isEmpty(whatsAppNumber)) {
                getMvpView().onError(R.string.not_available);
                return;
            }
            String msgBody = getMvpView().getmContext().getString(R.string.whatsapp_body, property.getAddress().toString(), getPropertyLink());
            CommonUtils.openWhatsApp(getMvpView(), whatsAppNumber + "&text=" + msgBody);
        }
    }

    /**
     * The WHATS interaction is saved before the empty-number check, which runs only in the success
     * branch.
     */
    private void saveInteractionsWhatsApp(final String whatsAppNumber, Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        if (TextUtils.isEmpty(whatsAppNumber)) {
                            getMvpView().onError(R.string.not_available);
                            return;
                        }
                        String msgBody = getMvpView().getmContext().getString(R.string.whatsapp_body, property.getAddress().toString(), getPropertyLink());
                        CommonUtils.openWhatsApp(getMvpView(), whatsAppNumber + "&text=" + msgBody);
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public long getIdUser() {
        return idUser;
    }

    /**
     * Final step of onClickAuthUser: records the PRINTAGENT interaction with no further action on
     * success.
     */
    private void saveInteractionsAuthAgents(Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public boolean isEventClickBCard() {
        return isEventClickBCard;
    }

    @Override
    public void setEventClickBCard(boolean eventClickBCard) {
        isEventClickBCard = eventClickBCard;
    }

    /**
     * Chains two records. It first saves the given interactions, or, when they are null, a
     * CLICKAGENT interaction on the main agent's card. After a 200 body code it saves a PRINTAGENT
     * interaction on the main agent's card through saveInteractionsAuthAgents.
     */
    @Override
    public void onClickAuthUser(Interactions interactions) {
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        Interactions interactions = new Interactions();
                        // The interaction is built with TypeEnum.NONE and then retyped, so it is
                        // posted as PRINTAGENT. It uses the primary agent's card id even when a
                        // secondary agent was clicked.
                        Interaction interactionDetail = new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.NONE);
                        interactionDetail.setType(TypeEnum.PRINTAGENT);
                        interactions.setInteractions(interactionDetail);
                        saveInteractionsAuthAgents(interactions);
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
            }
        };
        if (interactions != null) {
            getDataManager().saveInteractions(interactions, callback);
        } else {
            // The fallback record also targets the primary agent's card, with its type set to
            // CLICKAGENT after construction.
            Interactions interactionsParentIsNull = new Interactions();
            Interaction clickInteraction = new Interaction(agent.getBcId(), ModelTypeEnum.CARD, TypeEnum.NONE);
            clickInteraction.setType(TypeEnum.CLICKAGENT);
            interactionsParentIsNull.setInteractions(clickInteraction);
            getDataManager().saveInteractions(interactionsParentIsNull, callback);
        }
    }

    @Override
    public void onclickDirections() {
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(property.getId(), ModelTypeEnum.PROPERTY, TypeEnum.STREET));
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        Uri navigationCoordinates = getNavigationCoordinates();
                        if (navigationCoordinates != null) {
                            CommonUtils.openMapsDirection(getMvpView().getmContext(), navigationCoordinates);
                        } else {
                            getMvpView().onError(R.string.contact_the_agent);
                        }
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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

    @Override
    public void onclickStreetView() {
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(property.getId(), ModelTypeEnum.PROPERTY, TypeEnum.STREETVIEW));
        getMvpView().showLoading();
        Callback<EntityResponse<Interactions>> callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        LatLng location = getLocation();
                        if (location != null) {
                            Intent intent = new Intent(getMvpView().getmContext(), StreetViewPanoramaActivity.class);
                            intent.putExtra("PropertyLocationObject", location);
                            getMvpView().startActivityActy(intent);
                        } else {
                            getMvpView().onError(R.string.contact_the_agent);
                        }
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                    }
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s", response.toString()));
                }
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
}
