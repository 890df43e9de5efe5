/*
 * Declares the callbacks SplashPresenter drives on the splash screen: dialogs, delayed navigation,
 * finishing, and access to its Activity.
 */
package com.valletra.rentaoventa.ui.splash;

import android.app.Activity;

import com.valletra.rentaoventa.ui.base.MvpView;

public interface SplashMvpView extends MvpView {

    void goToNextActivity();

    void initActivity();

    void showMapActivity(long time, Class<?> clazz);

    Activity getActivity();

    void showUpdateAppDialog();

}
