/*
 * Persists session data, user objects, filters and one-time flags in the private "RentaVentaPrefs"
 * file, each under its own key. Objects are stored as JSON strings through CommonUtils.toJson and
 * rebuilt with toObject, so each getter returns a fresh copy and changes count only after the
 * matching setter writes them back. Both filter types are created with defaults on first read, and
 * the geo-position methods read, modify and save them. onDetach drops the preferences handle,
 * which ends use of the instance.
 */
package com.valletra.rentaoventa.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Sponsor;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class AppPreferencesHelper implements PreferencesHelper {

    private static final String PREF_KEY_CURRENT_USER = "PREF_KEY_CURRENT_USER";
    private static final String PREF_KEY_FCM_TOKEN = "PREF_KEY_FCM_TOKEN";
    private final String prefFileName = "RentaVentaPrefs";
    private SharedPreferences mPrefs;
    private static final String PREF_KEY_THEME = "PREF_KEY_THEME";
    private static final String PREF_FILTERS = "PREF_FILTERS";
    private static final String PREF_FILTERS_BIG_QUERY = "PREF_FILTERS_BIG_QUERY";
    private static final String PREF_USER_REQUEST_INFO = "PREF_USER_REQUEST_INFO";
    private static final String PREF_BRAND = "PREF_BRAND";
    private static final String PREF_SPONSOR = "PREF_SPONSOR";
    private static final String PREF_PROPERTIES_CLICKED = "PREF_PROPERTIES_CLICKED";
    private static final String LAST_RANGE_UPDATE = "LAST_RANGE_UPDATE";
    private static final String PREF_SKIP_DIS_APP_NOT = "PREF_SKIP_DIS_APP_NOT";
    private static final String PREF_SKIP_DIS_MAIL_NOT = "PREF_SKIP_DIS_MAIL_NOT";
    private static final String PREF_LANDING_FLAG = "PREF_LANDING_FLAG";
    private static final String PREF_SKIP_SEND_BOTTOM = "PREF_SKIP_SEND_BOTTOM";

    public AppPreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    /**
     * Builds a throwaway helper for callers that hold none, reads the theme, then detaches the
     * helper so its handle is not kept.
     */
    public static int getTheme(Context context) {
        AppPreferencesHelper helper = new AppPreferencesHelper(context);
        int res = helper.getTheme();
        helper.onDetach();
        return res;
    }

    @Override
    public void setCurrentUserLogged(UserML user) {
        mPrefs.edit().putString(PREF_KEY_CURRENT_USER, CommonUtils.toJson(user)).apply();
    }

    @Override
    public UserML getCurrentUserLogged() {
        return CommonUtils.toObject(mPrefs.getString(PREF_KEY_CURRENT_USER, null), UserML.class);
    }

    @Override
    public int getTheme() {
        // R.style.ThemeMapLander is returned until setTheme stores a value, and again after
        // clearSesionPreferences removes it.
        return mPrefs.getInt(PREF_KEY_THEME, R.style.ThemeMapLander);
    }

    @Override
    public void setTheme(int resTheme) {
        mPrefs.edit().putInt(PREF_KEY_THEME, resTheme).apply();
    }

    @Override
    public String getFcmToken() {
        return mPrefs.getString(PREF_KEY_FCM_TOKEN, null);
    }

    @Override
    public void setFcmToken(String token) {
        mPrefs.edit().putString(PREF_KEY_FCM_TOKEN, token).apply();
    }

    /**
     * Only the user, theme, brand and clicked-property list are removed; the FCM token, both
     * filters, sponsor, request info, sign-up user and all flags survive. Each removal is a
     * separate edit.
     */
    @Override
    public void clearSesionPreferences() {
        mPrefs.edit().remove(PREF_KEY_CURRENT_USER).apply();
        mPrefs.edit().remove(PREF_KEY_THEME).apply();
        mPrefs.edit().remove(PREF_BRAND).apply();
        mPrefs.edit().remove(PREF_PROPERTIES_CLICKED).apply();
    }

    @Override
    public void setResetPasswordFlag(boolean flag) {
        // Uses a literal key instead of a constant, so getResetPaswordFlag must read the same
        // string; the flag defaults to false.
        mPrefs.edit().putBoolean("RESET_PASSWORD", flag).apply();
    }

    @Override
    public boolean getResetPaswordFlag() {
        return mPrefs.getBoolean("RESET_PASSWORD", false);
    }

    @Override
    public void setUserToSignUpFlag(UserML userML) {
        // Stored under the literal "USER_KEY", apart from PREF_KEY_CURRENT_USER, so
        // clearSesionPreferences leaves it in place.
        mPrefs.edit().putString("USER_KEY", CommonUtils.toJson(userML)).apply();
    }

    @Override
    public UserML getUserToSignUpFlag() {
        return CommonUtils.toObject(mPrefs.getString("USER_KEY", null), UserML.class);
    }

    @Override
    public void setBrand(int brand) {
        mPrefs.edit().putInt(PREF_BRAND, brand).apply();
    }

    @Override
    public int getBrand() {
        // 0 is returned while no brand has been set.
        return mPrefs.getInt(PREF_BRAND, 0);
    }

    @Override
    public void saveSponsor(Sponsor sponsor) {
        mPrefs.edit().putString(PREF_SPONSOR, CommonUtils.toJson(sponsor)).apply();
    }

    @Override
    public Sponsor getSponsor() {
        return CommonUtils.toObject(mPrefs.getString(PREF_SPONSOR, null), Sponsor.class);
    }

    @Override
    public LatLng getLastGeoPosition() {
        // getFilters supplies defaults when nothing is saved, and the null check guards the
        // deserialized result.
        Filter filtros = getFilters();
        return filtros != null ? filtros.getGeoLocation() : null;
    }

    @Override
    public LatLng getLastGeoPosition2() {
        FiltersBigQuery filtros = getFiltersBigQuery();
        return filtros != null ? filtros.getGeoLocation() : null;
    }

    @Override
    public void setLastGeoPosition(LatLng lastGeoPosition, long radio) {
        // Read-modify-write: the deserialized copy is changed and saved whole, so the other filter
        // fields keep their stored values. The radius is cast from long to int, so values beyond
        // the int range wrap.
        Filter filtros = getFilters();
        filtros.setGeoLocation(lastGeoPosition);
        filtros.setDistance((int)radio);
        setFilters(filtros);
    }

    @Override
    public void setLastGeoPosition2(LatLng lastGeoPosition, long radio) {
        // Same pattern as setLastGeoPosition, applied to the big-query filter under its own key.
        FiltersBigQuery filtros = getFiltersBigQuery();
        filtros.setGeoLocation(lastGeoPosition);
        filtros.setDistance((int)radio);
        setFiltersBigQuery(filtros);
    }

    @Override
    public OfferingTypeEnum getOffering() {
        // Calls getFilters twice, which deserializes the JSON on each call.
        return getFilters() != null ? getFilters().getOffering() : null;
    }

    @Override
    public Filter getFilters() {
        // On first use a residential default is saved and then read back, so the caller receives a
        // deserialized copy and never the default object itself.
        if (mPrefs.getString(PREF_FILTERS, null) == null) {
            setFilters(CommonUtils.getDefaulFilters(PropertyTypeEnum.RESIDENTIAL));
        }
        return CommonUtils.toObject(mPrefs.getString(PREF_FILTERS, null), Filter.class);
    }

    @Override
    public UserRequestInfo getUserRequestInfo() {
        return CommonUtils.toObject(mPrefs.getString(PREF_USER_REQUEST_INFO, null), UserRequestInfo.class);
    }

    @Override
    public void setUserRequestInfo(UserRequestInfo info) {
        mPrefs.edit().putString(PREF_USER_REQUEST_INFO, CommonUtils.toJson(info)).apply();
    }

    @Override
    public FiltersBigQuery getFiltersBigQuery() {
        // Si no hay filtros guardados, creo un filtro por default.
        if (mPrefs.getString(PREF_FILTERS_BIG_QUERY, null) == null) {
            setFiltersBigQuery(CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null));
        }
        return CommonUtils.toObject(mPrefs.getString(PREF_FILTERS_BIG_QUERY, null), FiltersBigQuery.class);
    }

    @Override
    public void setFilters(Filter filters) {
        mPrefs.edit().putString(PREF_FILTERS, CommonUtils.toJson(filters)).apply();
    }

    @Override
    public void setFiltersBigQuery(FiltersBigQuery filters) {
        mPrefs.edit().putString(PREF_FILTERS_BIG_QUERY, CommonUtils.toJson(filters)).apply();
    }

    @Override
    public void addPropertyClicked(long id) {
        // Clicked ids are kept as a JSON array of strings. For example, a stored ["12"] plus id 7
        // becomes ["12","7"], while adding 12 again leaves it unchanged.
        ArrayList<String> arrayList = new ArrayList<>();
        String[] strArray = CommonUtils.toObject(mPrefs.getString(PREF_PROPERTIES_CLICKED, null), String[].class);
        if (strArray == null) {
            // Empty list when nothing is stored yet, so the first click saves a one-element array.
            arrayList = new ArrayList<>();
        } else {
            Collections.addAll(arrayList, strArray);
        }
        String idToFind = String.valueOf(id);
        if (!this.isOnList(arrayList, idToFind)) {
            arrayList.add(idToFind);
        }
        // toArray yields an Object[] holding the strings, which isPropertyClicked reads back as
        // String[].
        mPrefs.edit().putString(PREF_PROPERTIES_CLICKED, CommonUtils.toJson(arrayList.toArray())).apply();
    }

    /**
     * Linear string comparison, so each add or lookup costs time in proportion to the number of
     * stored ids.
     */
    private boolean isOnList(ArrayList<String> arrayList, String idToFind) {
        for (String id : arrayList) {
            if (id.equals(idToFind)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPropertyClicked(long id) {
        ArrayList<String> arrayList = new ArrayList<>();
        String[] strArray = CommonUtils.toObject(mPrefs.getString(PREF_PROPERTIES_CLICKED, null), String[].class);
        if (strArray == null) {
            // Nothing stored means no property has been clicked.
            return false;
        } else {
            Collections.addAll(arrayList, strArray);
            return isOnList(arrayList, String.valueOf(id));
        }
    }

    @Override
    public boolean isRangeUpdatedToday() {
        // True only when the saved stamp equals CommonUtils.dateToInt of the current date; 0 is
        // the fallback when setLastRageUpdate never ran.
        return mPrefs.getInt(LAST_RANGE_UPDATE, 0) == CommonUtils.dateToInt(new Date());
    }

    @Override
    public void setLastRageUpdate(Date date) {
        mPrefs.edit().putInt(LAST_RANGE_UPDATE, CommonUtils.dateToInt(date)).apply();
    }

    /**
     * The skip flags are only ever set to true here. No method of this class resets them, and
     * clearSesionPreferences keeps them.
     */
    @Override
    public void setSkipDisableAppNotification() {
        mPrefs.edit().putBoolean(PREF_SKIP_DIS_APP_NOT, true).apply();
    }

    @Override
    public boolean isSkipDisableAppNotification() {
        return mPrefs.getBoolean(PREF_SKIP_DIS_APP_NOT, false);
    }

    @Override
    public boolean isSkipDisableMailNotification() {
        return mPrefs.getBoolean(PREF_SKIP_DIS_MAIL_NOT, false);
    }

    @Override
    public void setSkipDisableMailNotification() {
        mPrefs.edit().putBoolean(PREF_SKIP_DIS_MAIL_NOT, true).apply();
    }

    @Override
    public boolean isSkipSendBottom() {
        return mPrefs.getBoolean(PREF_SKIP_SEND_BOTTOM, false);
    }

    @Override
    public void setSkipSendBottom() {
        mPrefs.edit().putBoolean(PREF_SKIP_SEND_BOTTOM, true).apply();
    }

    @Override
    public boolean isLandingNeedToShows() {
        // Defaults to true, so the landing is reported as needed until setLandingNeedToShow stores
        // false.
        return mPrefs.getBoolean(PREF_LANDING_FLAG, true);
    }

    @Override
    public void setLandingNeedToShow() {
        mPrefs.edit().putBoolean(PREF_LANDING_FLAG, false).apply();
    }

    @Override
    public void onDetach() {
        mPrefs = null;
    }
}
