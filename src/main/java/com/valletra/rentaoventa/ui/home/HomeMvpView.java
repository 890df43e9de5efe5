/*
 * What the presenter can make the home screen do: set the drawer header and menu items, search
 * text and hosted fragments, run permission checks, launch screens and set the mode text. It also
 * extends the click, shake, navigation-item and HomeActivityListener interfaces, so one
 * implementing activity can serve as all those listeners at once.
 */
package com.valletra.rentaoventa.ui.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.utils.ShakeDetector;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

public interface HomeMvpView extends MvpView,
        HomeActivityListener,
        View.OnClickListener,
        ShakeDetector.OnShakeListener,
        NavigationView.OnNavigationItemSelectedListener  {
    void showSignIn(boolean show);
    void showSignOut(boolean show);
    void setProfileMenuVisibility(boolean visible);
    void setUserName(String userName);
    void setUserEmail(String userEmail);
    void setUserImage(String imagePath);
    /**
     * With replace true the shown fragment is swapped out; with false the fragment is added under
     * the root back-stack name; an existing tag is shown again instead.
     */
    void putFragment(Fragment fragment, String tag, boolean replace);
    void showFragment(String tag);
    void checkPermissions();
    void checkCameraPermission();
    void methodLocation();
    void goToLogIn(int request);
    void showUpdatePasswordDialog();
    void observeFavorites(LiveData<List<Favorite>> favoriteList, Observer<List<Favorite>> favoritesObserver);
    void goToDetail(long id);
    void goToFavorites();
    void goToSearches();
    void startActivityClass(Intent intent);
    void showDrawTool(boolean show);
    /**
     * A string resource id, passed to setText(int).
     */
    void changeMode(int resstring);
    void checkPhonePermission();
    void showSeeMoreButton(boolean show);
    void setAddress(String completeAddress);
}
