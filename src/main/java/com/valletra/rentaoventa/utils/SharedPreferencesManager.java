/*
 * Persists settings in one private preferences file through two handles. The static
 * permission-flag methods use a lazily cached handle, while each instance opens its own handle for
 * the last map location and zoom. Both handles use the same file name, so their keys share one
 * file.
 */
package com.valletra.rentaoventa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public class SharedPreferencesManager {

    private static final String PREFS_FILE_NAME = "BusinessCardPreferences";
    private static final String PREFS_LAST_LOCATION = "PREFS_LAST_LOCATION";
    private static final String PREFS_ZOOM_MAP = "PREFS_ZOOM_MAP";

    private static SharedPreferences preferences;

    private final SharedPreferences agentPreferences;

    public SharedPreferencesManager(@NonNull Context context) {
        agentPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the cached handle; later calls reuse it and ignore their
     * own context.
     */
    private static SharedPreferences getInstance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        getInstance(context).edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * The permission string is the key, and it defaults to true until a value is stored.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return getInstance(context).getBoolean(permission, true);
    }

    @Nullable
    public LatLng getLastLocation() {
        // The location is stored as a JSON string; null is read here when none has been saved.
        String lastLocationJson = agentPreferences.getString(PREFS_LAST_LOCATION, null);

        return CommonUtils.toObject(lastLocationJson, LatLng.class);
    }

    public void setLastLocation(@NonNull LatLng lastLocation) {
        agentPreferences.edit().putString(PREFS_LAST_LOCATION, CommonUtils.toJson(lastLocation))
                .apply();
    }

    public float getZoomMap() {
        // Returns 0 until a zoom has been saved.
        return agentPreferences.getFloat(PREFS_ZOOM_MAP, 0);
    }

    public void setZoomMap(float zoom) {
        agentPreferences.edit().putFloat(SharedPreferencesManager.PREFS_ZOOM_MAP, zoom).apply();
    }
}
