/*
 * Calls the landing presenter makes back into its screen: opening activities and the places
 * picker, starting permission and settings handling, and showing the address and property type.
 */
package com.valletra.rentaoventa.ui.landing;

import android.os.Bundle;

import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface LandingMvpView extends MvpView {
    void launchActivity(Bundle bundle, Class<?> className);
    void launchPlacesActivity();
    void checkLocationPermission();
    void tryResolveException(Exception exception);
    void setAddress(String addressLine);
    void showPropertyTypeDialog();
    void setPropertyType(PropertyTypeEnum type);
}
