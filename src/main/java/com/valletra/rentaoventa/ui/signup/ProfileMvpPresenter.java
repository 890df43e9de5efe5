/*
 * Operations the profile screen calls on its presenter: saving, updating image, codes and
 * password, and checking for an existing image or a matching current password.
 */
package com.valletra.rentaoventa.ui.signup;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface ProfileMvpPresenter<V extends MvpView> extends MvpPresenter<V> {

    void saveChanges();

    void updateImageProfile(String file);

    void updatePhoneCode(String code);

    void updateWhatsAppCode(String code);

    boolean hasImageProfile();

    void updatePassword(String password);

    boolean hasInputCorrectPassword(String password);
}
