/*
 * Contract for key-value app preferences: logged-in and sign-up users, theme, FCM token, brand,
 * sponsor, two filter variants with their geo positions, clicked property ids, a daily range stamp
 * and one-time flags. Setters persist immediately, and getters return the stored values or
 * defaults. onDetach ends use of the implementing instance.
 */
package com.valletra.rentaoventa.data.prefs;

import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Sponsor;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public interface PreferencesHelper {

    void setCurrentUserLogged(UserML userML);
    UserML getCurrentUserLogged();

    int getTheme();

    void setTheme(int resTheme);

    String getFcmToken();

    void setFcmToken(String fcmToken);

    /**
     * Removes only part of the session data; in AppPreferencesHelper the filters, token and flags
     * are kept.
     */
    void clearSesionPreferences();

    void setResetPasswordFlag(boolean flag);

    boolean getResetPaswordFlag();

    void setUserToSignUpFlag(UserML userML);

    UserML getUserToSignUpFlag();

    void setBrand(int brand);

    int getBrand();

    void saveSponsor(Sponsor sponsor);

    Sponsor getSponsor();

    LatLng getLastGeoPosition();

    LatLng getLastGeoPosition2();

    /**
     * Updates the stored filter in place and keeps its other fields.
     */
    void setLastGeoPosition(LatLng lastGeoPosition, long radio);

    void setLastGeoPosition2(LatLng lastGeoPosition,long radio);

    OfferingTypeEnum getOffering();

    Filter getFilters();
    FiltersBigQuery getFiltersBigQuery();
    void setFilters(Filter filters);

    void setFiltersBigQuery(FiltersBigQuery filters);

    UserRequestInfo getUserRequestInfo();
    void setUserRequestInfo(UserRequestInfo userRequestInfo);

    /**
     * Adding an id that is already present leaves the list unchanged.
     */
    void addPropertyClicked(long id);

    boolean isPropertyClicked(long id);

    boolean isRangeUpdatedToday();

    void setLastRageUpdate(Date date);

    void setSkipDisableAppNotification();

    boolean isSkipDisableAppNotification();

    boolean isSkipDisableMailNotification();

    void setSkipDisableMailNotification();

    boolean isSkipSendBottom();

    void setSkipSendBottom();

    boolean isLandingNeedToShows();

    void setLandingNeedToShow();

    void onDetach();
}
