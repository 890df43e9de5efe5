/*
 * Contract the fragment drives: click handlers, refresh, favourite updates and the request-info
 * flow, plus the isEventClickBCard flag that the fragment reads before agent contact taps and sets
 * on the ivCap tap. It also extends the auth-user and image adapter listener interfaces, so those
 * adapters can report clicks straight to the presenter.
 */
package com.valletra.rentaoventa.ui.detail.fargment;

import android.net.Uri;

import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.detail.AuthUserAdapter;
import com.google.android.gms.maps.model.LatLng;

public interface DetailFragmentMvpPresenter<V extends DetailFragmentMvpView> extends MvpPresenter<V>, AuthUserAdapter.AuthUserAdapterListener, AdapterImage.AdapterImageListener {

    /**
     * Read by the fragment to gate the three agent contact buttons.
     */
    boolean isEventClickBCard();

    Uri getNavigationCoordinates();

    long getIdUser();

    void setEventClickBCard(boolean eventClickBCard);

    void requestInfo();

    void onclickStreetView();

    void onclickDirections();

    void sendInfo(String name, APICallback<Boolean> callback);

    void saveInteractionsRequestInfoDialog();

    void updateIsValidateFavorite(boolean isValidateFavorite);

    CompleteProperty getCompleteProperty();

    void updateFavorite(Long idProperty);

    void onAgentWhatsappClicked();

    void onRefresh();

    void onFavoriteClicked();

    LatLng getLocation();

    void onShareClicked();

    void onTourVirtualClicked();

    void onAgentPhoneClicked();

    void onAgentEmailClicked();

}
