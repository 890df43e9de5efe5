/*
 * Contract the profile presenter uses to drive the screen: paired setters and getters for each
 * form field, error setters that mark a field invalid, and switches for title, terms row,
 * repeat-password field, password mode and confirmation button.
 */
package com.valletra.rentaoventa.ui.signup;

import android.view.View;

import com.valletra.rentaoventa.ui.base.MvpView;

/**
 * Extending View.OnClickListener lets the implementing activity register itself as the click
 * listener of its fields and button.
 */
public interface ProfileMvpView extends MvpView, View.OnClickListener {

    void setProfileImage(String image);

    void setName(String name);

    String getName();

    void setErrorName();

    void setLastName(String lastName);

    String getLastName();

    void setErrorLastName();

    void setEmail(String email);

    void setEmailEnabled(boolean enabled);

    String getEmail();

    /**
     * The int arguments of the error setters, setPasswordFieldConfig, changeTitle and
     * setTextToConfirmationButton are string resource ids.
     */
    void setErrorEmail(int errorEmail);

    void setPhoneCode(String phoneCode);

    void setPhoneNumber(String phoneNumber);

    String getPhoneNumber();

    void setErrorPhoneNumber();

    void setWhatsAppCode(String whatsAppCode);

    void setErrorWhatsappCodeNumber();

    void setWhatsappNumber(String phoneNumber);

    String getWhatsappNumber();

    void setErrorWhatsappNumber();

    void setPassword(String password);

    String getPassword();

    void setErrorPassword(int errorPassword);

    void setPasswordFieldConfig(int hint, boolean signUp);

    void setRPassword(String password);

    String getRPassword();

    void setErrorRPassword(int errorPassword);

    void setRPasswordVisibility(boolean showRepeatPassword);

    boolean getCheckedTerms();

    void setCheckedTerms(boolean checked);

    void changeTitle(int resString);

    void setErrorTerms(boolean isVisible);

    void setTermsVisibility(boolean showTerms);

    void setTextToConfirmationButton(int text);

    void goBackToLastActivity();
}
