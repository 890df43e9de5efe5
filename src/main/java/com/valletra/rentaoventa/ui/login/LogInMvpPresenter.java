/*
 * Declares the login actions a view can trigger: email sign-in, Google sign-in through an intent
 * whose result is handed back, Facebook result parsing, sign-up hand-off and password reset.
 */
package com.valletra.rentaoventa.ui.login;

import android.content.Intent;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.facebook.login.LoginResult;

public interface LogInMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    void signInWithEmail();

    Intent getGoogleSignInIntent();

    void handleGoogleSingInResult(Intent data);

    void deleteUserToSignUp();

    void onSignUpClicked();

    void parseFbLogInResult(LoginResult loginResult);

    void requestResetPassword(String userEmail);
}
