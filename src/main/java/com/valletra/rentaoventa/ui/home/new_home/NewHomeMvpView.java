/*
 * Declares what the home screen's view must do for its presenter: set adapters and texts, show or
 * hide panels, swap fragments, navigate and request permissions. Through the interfaces it
 * extends, the same object also handles shake events, navigation-menu picks, clicks, text edits as
 * a TextWatcher, and the request-info and country-code dialogs. Most methods are plain setters or
 * show toggles that take a boolean. A few return values the presenter reads back, such as
 * getEtSearch and getFavoriteCallback.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.ui.dialog.countrycode.CountryCodeSelectorDialog;
import com.valletra.rentaoventa.ui.dialog.request_info.RequestInfoListener;
import com.valletra.rentaoventa.ui.home.HomeActivityListener;
import com.valletra.rentaoventa.utils.ShakeDetector;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

public interface NewHomeMvpView extends
        MvpView, ShakeDetector.OnShakeListener,
        NavigationView.OnNavigationItemSelectedListener,
        HomeActivityListener, View.OnClickListener,
        TextWatcher, RequestInfoListener, CountryCodeSelectorDialog.CountryCodeSelectorListener {

    void setAdapter(RecyclerView.Adapter adapter);

    void onItemClicked(Long id);

    /**
     * Supplies a callback of the APICallback<Boolean> type that the favorite calls below take.
     */
    APICallback<Boolean> getFavoriteCallback();

    void addFavorite(Favorite favorite, APICallback<Boolean> callback);

    void removeFavorite(long propertyId, APICallback<Boolean> callback);

    void isFavorite(long propertyId, APICallback<Boolean> callback);

    void goToDetail(long propertyId);

    /**
     * Observing LiveData needs a LifecycleOwner, so the view receives both the data and the
     * observer and does the subscribing.
     */
    void observeFavorites(LiveData<List<Favorite>> favorites, Observer<List<Favorite>> observer);

    void setTextTvCount(String text);

    void setRvRecentSearchesAdapter(RecyclerView.Adapter adapter);

    void setTextTvPrice(String text);

    void setTextTvOffering(String text);

    /**
     * Takes a string resource id, unlike the text setters that take a String.
     */
    void setTextTvEmpty(int resId);

    void setEtSearch(String text);

    void setTextTvAddress(String text);

    void showClRoot(boolean show);

    void showClRootf(boolean show);

    void setRvStatesAdapter(RecyclerView.Adapter adapter);

    void setRvMunicipalitiesAdapter(RecyclerView.Adapter adapter);

    void setRvColoniesAdapter(RecyclerView.Adapter adapter);

    void setRvAbstractFeaturesAdapter(RecyclerView.Adapter adapter);

    void showRecentSearches(boolean show);

    void showTvEmpty(boolean show);

    void showLlContent(boolean show);

    void setIvImage(int resId);

    void changeMode(int resId);

    void showRlFakes(boolean show);

    void showRvRecentSearches(boolean show);

    void showStates(boolean show);

    void showMunicipalities(boolean show);

    void showColonies(boolean show);

    void showSignIn(boolean show);

    void showSignOut(boolean show);

    void showFragmentList(String tag);

    void showFragmentDetail(String tag);

    void showFragment(String tag);

    void setProfileMenuVisibility(boolean show);

    void checkCameraPermission();
    void checkPermissions();

    void goToFavorites();

    void collapsedBs(int state);

    void goToSearches();

    void setUserName(String text);

    void setUserEmail(String text);

    void setUserImage(String photoUrl);

    /**
     * An overload of setIvImage: this one takes an image location string, the other a resource id.
     */
    void setIvImage(String imageUrl);

    void methodLocation();

    void goToLogIn(int requestCode);

    void startActivityClass(Intent intent);

    void signOut();

    /**
     * Takes a clearText flag, unlike the presenter's clearFilter(), which has no arguments.
     */
    void clearFilter(boolean clearText);

    void checkPhonePermission();

    void changeMode2(int resId);

    void showRequestInfoDialogSave(long propertyId);

    void setImageMinDetail(String primaryImage, int errorMapDefault);

    void setTvLocationMinDetail(String fullAddress);

    void setTvTypeMinDetail(String description);

    void setTvPriceMinDetail(String price);

    void collapsedBsList(int state);

    /**
     * The three put methods share one shape: a fragment, a tag, and a flag named replace.
     */
    void putFragment(Fragment fragment, String tag, boolean replace);

    void onClickRlClose();

    void putFragmentDetail(Fragment fragment, String tag, boolean replace);

    void putFragmentDetailList(Fragment fragment, String tag, boolean replace);

    String getEtSearch();

    void showMinDetail();

    void setImgFav(int resId);

    void showRvStates(boolean show);

    void showUpdatePasswordDialog();

    void showRvMunicipalities(boolean show);

    void showRvColonies(boolean show);
}
