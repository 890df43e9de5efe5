/*
 * Declares the splash presenter contract: a remote version check and routing of the launch intent.
 */
package com.valletra.rentaoventa.ui.splash;

import android.content.Intent;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface SplashMvpPresenter<V extends MvpView> extends MvpPresenter<V> {

    boolean validateVersion();

    void parseIntent(Intent intent);
}
