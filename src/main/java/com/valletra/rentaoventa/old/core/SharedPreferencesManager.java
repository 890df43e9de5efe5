/*
 * Reads and writes app settings in the private preferences file "MLPreferences": the selected
 * theme, a brand flag, survey and alert-skip flags, per-permission first-time flags and a stored
 * agent owner. Static methods go through one lazily cached SharedPreferences, while instance
 * methods use one fetched in the constructor. Android returns the same object for the same file
 * name within a process, so both paths see the same values. Most writes use commit, which blocks
 * until saved; the permission flag uses apply, which saves in the background.
 */
package com.valletra.rentaoventa.old.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.old.db.model.User;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Constants;
import com.valletra.rentaoventa.utils.Logger;

@Deprecated
public class SharedPreferencesManager {


    private static final String PREFS_FILE_NAME = "MLPreferences";
    /**
     * Filled by the first static call through getInstance and reused afterwards, so only that
     * first call's Context is used to open the file.
     */
    private static SharedPreferences preferences;
    private SharedPreferences agentPreferences;
    private String signInModeKey = "SignInMode";
    private final static String TAG = SharedPreferencesManager.class.getSimpleName();

    private String TOKEN_DEVICE = "tokenDevice";


    public SharedPreferencesManager(Context context) {
        agentPreferences =
                context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getInstance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean shoulSkipDrawToolMessage() {
        return agentPreferences.getBoolean(Constants.SkipMessageDrawTool,
                false);
    }

    public void setSkipDrawToolMessage(boolean skip) {
        agentPreferences.edit().putBoolean(Constants.SkipMessageDrawTool, skip).commit();
    }


    public static void setTheme(Context context, String theme) {
        getInstance(context).edit().putString(Constants.ThemeSelected, theme).commit();
    }

    /**
     * Maps a theme resource id to a stored name so getTheme can map it back: only
     * ThemeKellerWilliams is recognized, and any other id, for example ThemeMapLander or 0, is
     * saved as "ThemeMapLander".
     */
    public static void setTheme(Context context, int theme) {
        String themeToSave = "ThemeMapLander";
        switch (theme) {
            case R.style.ThemeKellerWilliams:
                themeToSave = "ThemeKellerWilliams";
                break;
            default:
        }
        Logger.d(TAG, "Set theme " + themeToSave);
        getInstance(context).edit().putString(Constants.ThemeSelected, themeToSave).commit();
    }

    /**
     * Turns the stored name back into a resource id; a missing key and an unknown name such as
     * "Foo" both fall back to ThemeMapLander.
     */
    public static int getTheme(Context context) {
        String theme = getInstance(context).getString(Constants.ThemeSelected, "ThemeMapLander");
        Logger.d(TAG, "Get theme " + theme);
        switch (theme) {
            case "ThemeMapLander":
                return R.style.ThemeMapLander;
            case "ThemeKellerWilliams":
                return R.style.ThemeKellerWilliams;
            default:
                return R.style.ThemeMapLander;
        }
    }

    public static boolean hasShowDwellingExplorerSurvey(Context context) {
        return getInstance(context).getBoolean("DwellingExplorerSurveyKey", false);
    }

    /**
     * The static setter can only set the survey flag to true; the instance setter below writes the
     * same key and can also clear it.
     */
    public static void setShowDwellingExplorerSurvey(Context context) {
        getInstance(context).edit().putBoolean("DwellingExplorerSurveyKey", true).commit();
    }

    public void setShowDwellingExplorerSurvey(boolean showDwellingExplorerSurvey) {
        agentPreferences.edit().putBoolean("DwellingExplorerSurveyKey", showDwellingExplorerSurvey).commit();
    }


    /**
     * The permission string itself is the key, in the same file as the other settings; a missing
     * key reads as true, meaning the permission was not yet asked for.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        getInstance(context).edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return getInstance(context).getBoolean(permission, true);
    }

    /**
     * Any exception from the removal is swallowed, so callers never see a failure.
     */
    public static void removeAgentNameAppOwner(Context context) {
        try {
            getInstance(context).edit().remove(Constants.AgentNameAppOwnerKey).commit();
        } catch (Exception e) {
        }
    }


    public static void setBrand(Context context, int brand) {
        getInstance(context).edit().putInt(Constants.BrandFlag, brand).commit();
    }

    /**
     * Returns 0 when no brand was ever saved.
     */
    public static int getBrand(Context context) {
        return getInstance(context).getInt(Constants.BrandFlag, 0);
    }

    /**
     * Turns the stored agent string into a User with CommonUtils.toObject; if that throws, a new
     * empty User is returned instead of passing the error on.
     */
    public static User getAmpiAgentOwner(Context context) {
        String agent = getInstance(context).getString(Constants.AgentNameAppOwnerKey, null);
        User agentOwner = null;

        try {
            agentOwner = CommonUtils.toObject(agent, User.class);
        } catch (Exception e) {
            agentOwner = new User();
        }
        return agentOwner;
    }


    public boolean shoulSkipDisableNotificationAlert() {
        return agentPreferences.getBoolean(Constants.SkipDisableNotification,
                false);
    }

    public void setSkipDisableNotificationAlert(boolean skip) {
        agentPreferences.edit().putBoolean(Constants.SkipDisableNotification, skip).commit();
    }

    public boolean shoulSkipSendBottomItem() {
        return agentPreferences.getBoolean(Constants.SkipSendBottomItem,
                false);
    }

    public void setSkipSendBottomItem(boolean skip) {
        agentPreferences.edit().putBoolean(Constants.SkipSendBottomItem, skip).commit();
    }

    /**
     * This flag uses a literal key rather than one from Constants.
     */
    public boolean shoulSkipDisableEmailNotificationAlert() {
        return agentPreferences.getBoolean("SkipDisableNotificationPreferences",
                false);
    }

    public void setSkipDisableEmailNotificationAlert(boolean skip) {
        agentPreferences.edit().putBoolean("SkipDisableNotificationPreferences", skip).commit();
    }

}
