/*
 * Declares what the home screen's presenter offers its view: search and filter control, property
 * and favorite requests, permission and activity-result handling, side-menu actions and
 * detail-panel state. It extends the listener interfaces of MunicipalityAndColonyAdapter,
 * StateAdapter, DetailFragment and SQLResultsMCAdapter. The presenter can therefore be handed to
 * those adapters and that fragment as their listener, so row taps reach it directly.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.content.Intent;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.ui.detail.fargment.DetailFragment;

import java.util.List;

public interface NewHomeMvpPresenter<V extends MvpView> extends
        MvpPresenter<V>, MunicipalityAndColonyAdapter.MunicipalityAndColonyListener,
        StateAdapter.StateListener, DetailFragment.DetailFragmentListener,
        SQLResultsMCAdapter.SQLResultsMCListener {

    void getState();

    /**
     * Takes the same arguments as Android's permission-result callback, so the view can pass them
     * through unchanged.
     */
    void onRequestPermissionsResultPresenter(int requestCode,
                                             String[] permissions,
                                             int[] grantResults);

    void checkPermissionsMyLocation();

    void refreshPropertyResults();

    void refreshShareBar();

    void searchTextChange(String text);

    SQLResults getMuni();

    SQLResults getColony();

    void unSelectMarker();

    void clearFilter();

    void requestProperties(boolean needCount);

    void queryTotalPropertyWithFilters();

    void openDetail(Long propertyId);

    Long getPropertyId();

    void saveInteractions(long propertyId);

    /**
     * Likewise mirrors an activity result: the request code, the result code and the returned
     * Intent, which may be null.
     */
    void onActivityResultPresenter(int requestCode, int resultCode, Intent data);

    //Side Menu options
    void onSearchesClick();

    void onFavoritesClick();

    void onSignInClicked();

    void onSignOutClicked();

    void getPropertyMap(String id, PropertyLite propertyLite);

    boolean isDetailActive();
    void isNoDetailActive();

    boolean isReturnFilter();

    void setReturnFilter(boolean returnFilter);

    int getCount();

    void resetMode();

    void setEtSearch();

    void setTotal();

    /**
     * This overload takes only a flag; the callback form below asks by property id instead.
     */
    void isFavorite(Boolean isFav);

    /**
     * These three favorite calls have the same signatures as NewHomeMvpView's, so calls can pass
     * straight through to the view.
     */
    void addFavorite(Favorite favorite, APICallback<Boolean> callback);

    void removeFavorite(long propertyId, APICallback<Boolean> callback);

    void isFavorite(long propertyId, APICallback<Boolean> callback);



    void onModeClick();

    void focuseable(boolean focus);

    boolean getFocuseable();

    void onClickMinDetail();

    void onShakeDevice();

    RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<SQLResults> list);

    void onClickDetil();
    void onClickAccept();
    void onClickFav();

    void signOut();

    void setStringFilter(String text);

    void updatePassword(String pass);

    boolean needUpdatePassword();

    void sendRequestPropertyInfoDialog();

    void getProperty(String id);

}
