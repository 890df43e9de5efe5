/*
 * Declares what the detail screen asks of its presenter: click handlers that open related screens
 * or contact the agent, and getters for the property id, the user id, the agent's phone and the
 * map location. It also covers the request-info steps and the business-card tap flag that
 * DetailActivity checks before acting.
 */
package com.valletra.rentaoventa.ui.detail;

import android.net.Uri;

import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.google.android.gms.maps.model.LatLng;

/**
 * Presenter of the property detail screen; it also listens to the other agents' list.
 */
public interface DetailMvpPresenter<V extends DetailMvpView> extends MvpPresenter<V>, AuthUserAdapter.AuthUserAdapterListener {

    void updateIsValidateFavorite(boolean isValidate);

    boolean isFavorite();

    String getAgentPhoneNumber();

    Uri getNavigationCoordinates();

    LatLng getLocation();

    void onLocatePropertyClicked();

    void onGalleryClicked();

    void onAgentPhoneClicked();

    void onAgentEmailClicked();

    void onAgentWhatsappClicked();

    void onShareClicked();

    void onMakeOfferClicked();

    void onFavoriteClicked();

    void onShareBcClicked();

    void requestInfo();

    Long getPropertyId();

    void saveInteractionsRequestInfoDialog();

    void sendRequestPropertyInfoDialog();

    void sendInfo(String name, APICallback<Boolean> apiCallback);

    void onTourVirtualClicked();

    long getIdUser();

    /**
     * False until the cap is tapped; the three agent contact handlers depend on it.
     */
    boolean isEventClickBCard();

    void setEventClickBCard(boolean eventClickBCard);

    void onclickDirections();

    void onclickStreetView();
}
