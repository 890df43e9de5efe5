/*
 * Runs three sign-in paths through LogInPresenter. The e-mail button clears old field errors
 * before the presenter validates and signs in, Google starts the presenter's intent for a result,
 * and Facebook's LoginButton reports to this activity as its callback. onActivityResult sends the
 * Google result to the presenter, closes the screen as logged in after a completed sign-up, and
 * passes every other code to the Facebook callback manager. The presenter answers through the
 * error setters and the reset-password, not-registered and success dialogs.
 */
package com.valletra.rentaoventa.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.signup.ProfileActivity;

import java.util.Arrays;

/**
 * Log in with e-mail and password, Google or Facebook. On success it finishes with result 1007,
 * the code every caller reads as "logged in".
 */
public class LogInActivity extends BaseActivity<LogInMvpPresenter> implements LogInMvpView, View.OnClickListener {

    public static final int RESULT_LOGGED_IN = 1007;
    /**
     * Request codes for Google sign-in and sign-up; onActivityResult treats any other code as
     * Facebook's.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private static final int RC_SIGN_UP = 9002;

    private TextInputLayout tilEmail, tilPassword;
    private CallbackManager callbackManager;
    /**
     * Holds only the latest alert, since each new one replaces the reference; onDestroy uses it to
     * dismiss a dialog still showing.
     */
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        activeHomeBackButton();
        presenter = new LogInPresenter();
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {
        tilEmail = findViewById(R.id.LogIn_tilEmail);
        tilPassword = findViewById(R.id.LogIn_tilPassword);
        findViewById(R.id.LogIn_btnLogIn).setOnClickListener(this);
        findViewById(R.id.LogIn_btnGoogle).setOnClickListener(this);
        findViewById(R.id.LogIn_tvSignUp).setOnClickListener(this);
        findViewById(R.id.LogIn_tvForgotPassword).setOnClickListener(this);
        // The manager must exist before the button registers with it and before any result is
        // forwarded to it in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginButton btnFacebook = findViewById(R.id.LogIn_btnFacebook);
        btnFacebook.setPermissions(Arrays.asList("email", "public_profile"));
        btnFacebook.registerCallback(callbackManager, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LogIn_btnLogIn) {
            // The inherited hasInputErrorFocused flag and both field errors are reset first, so
            // only errors from this attempt are shown.
            hasInputErrorFocused = false;
            disableInputError(tilEmail);
            disableInputError(tilPassword);
            presenter.signInWithEmail();
        } else if (id == R.id.LogIn_btnGoogle) {
            startActivityForResult(presenter.getGoogleSignInIntent(), RC_GOOGLE_SIGN_IN);
        } else if (id == R.id.LogIn_tvSignUp) {
            presenter.onSignUpClicked();
        } else if (id == R.id.LogIn_tvForgotPassword) {
            showAlertResetPassword();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // The data goes to the presenter whatever the resultCode, including a cancelled
            // sign-in.
            presenter.handleGoogleSingInResult(data);
        } else if (requestCode == RC_SIGN_UP) {
            // A finished sign-up leaves the new user signed in.
            if (resultCode == RESULT_OK) {
                goBackToLastActivity();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setEmailError(int errorResource) {
        setInputError(tilEmail, errorResource);
    }

    @Override
    public String getEmail() {
        // Trimmed, so leading and trailing spaces are dropped; the password below is not trimmed.
        return tilEmail.getEditText().getText().toString().trim();
    }

    @Override
    public void setPasswordError(int errorResource) {
        setInputError(tilPassword, errorResource);
    }

    @Override
    public String getPassword() {
        return tilPassword.getEditText().getText().toString();
    }

    @Override
    public void showPasswordError() {
        setInputError(tilPassword, R.string.log_in_wrong_password);
    }

    @Override
    public void goToSignUp() {
        startActivityForResult(new Intent(this, ProfileActivity.class), RC_SIGN_UP);
    }

    @Override
    public void goBackToLastActivity() {
        // Returns 1007 rather than RESULT_OK, so callers must compare with RESULT_LOGGED_IN.
        setResult(RESULT_LOGGED_IN);
        finish();
    }

    @Override
    public void showAlertResetPassword() {
        // The field is prefilled with the current e-mail; the presenter gets the text, trimmed,
        // only when Accept is tapped.
        final EditText etEmail = new EditText(this);
        etEmail.setText(getEmail());
        alert = new AlertDialog.Builder(this)
                .setTitle(R.string.log_in_forgot_password)
                .setMessage(R.string.log_in_reset_password_message)
                .setView(etEmail)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.accept, (dialog, which) ->
                        presenter.requestResetPassword(etEmail.getText().toString().trim()))
                .show();
    }

    @Override
    public void showResetPasswordSuccessDialog() {
        alert = new AlertDialog.Builder(this)
                .setMessage(R.string.log_in_reset_password_sent)
                .setPositiveButton(R.string.accept, null)
                .show();
    }

    @Override
    public void showUserNotRegisteredDialog(UserML userML) {
        // The presenter has kept the user for the sign-up form.
        alert = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.log_in_not_registered, userML.getEmail()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> presenter.deleteUserToSignUp())
                .setPositiveButton(R.string.create_account, (dialog, which) -> goToSignUp())
                .show();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        presenter.parseFbLogInResult(loginResult);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException e) {
        // Shown as a generic communication error; the exception's details are not shown.
        onError(R.string.communication_error_message);
    }

    @Override
    protected void onDestroy() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        super.onDestroy();
    }
}
