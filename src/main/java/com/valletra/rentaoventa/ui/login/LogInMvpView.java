/*
 * Defines what the login presenter asks of its screen: read the email and password fields, flag
 * field errors, show loading, dialogs and errors, and navigate. The view also serves as the
 * Facebook login callback for LoginResult.
 */
package com.valletra.rentaoventa.ui.login;

import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public interface LogInMvpView extends MvpView, FacebookCallback<LoginResult> {

    void setEmailError(int errorResource);

    String getEmail();

    void setPasswordError(int errorResource);

    String getPassword();

    void showPasswordError();

    void goToSignUp();

    void goBackToLastActivity();

    void showAlertResetPassword();

    void showResetPasswordSuccessDialog();

    void showUserNotRegisteredDialog(UserML userML);
}
