/*
 * Operations the home screen asks of its presenter, generic over the attached MvpView.
 * HomeActivity calls them for clicks, shakes, drawer items, resume and restore. It passes activity
 * and permission results through unchanged. Favorite operations take an APICallback<Boolean> for
 * their result, and the two place flags are set from the search bar and location handlers.
 */
package com.valletra.rentaoventa.ui.home;

import android.content.Intent;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public interface HomeMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    void checkPermissionsLocation();
    void updateLocation(LatLng latLng);
    void onClearClicked();
    void setMode(boolean mapActive);
    void onModeClick();
    void resetMode();
    /**
     * HomeActivity passes a child's newQuery flag as isStart.
     */
    void requestProperties(boolean isStart);
    void openDetail(Long idProperty);
    void onLocationClicked();
    void saveInteractions(long idProperty);

    // Atributos side menu
    void updateNavigationMenu();

    void onShakeDevice();

    void onSignInClicked();

    void onSignOutClicked();

    void onFavoritesClick();

    void onSearchesClick();

    void onActivityResultPresenter(int requestCode, int resultCode, Intent data);

    void setAddressFromLatLng(LatLng target, boolean readyProjection);

    void signOut();
    /**
     * Polled on every onResume; true makes the activity show the password dialog.
     */
    boolean needUpdatePassword();

    /**
     * HomeActivity calls this only after the dialog has checked that both entries are non-empty
     * and equal.
     */
    void updatePassword(String password);

    void refreshPropertyResults();
    Projection getMap();
    void startDrawing();
    void onErasePolygon();
    void showSeeMoreButton(boolean show);

    void onRequestPermissionsResultPresenter(int requestCode, String[] permissions, int[] grantResults);

    void addFavorite(Favorite favorite, APICallback<Boolean> call);
    void isFavorite(long id, APICallback<Boolean> call);
    void removeFavorite(long id, APICallback<Boolean> call);

    void onClickedPlace(boolean activate);
    void onClickedPlaceAll(boolean activate);
}
