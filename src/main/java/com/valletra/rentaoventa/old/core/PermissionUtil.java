/*
 * Decides which of four listener callbacks a runtime permission check should trigger, without
 * requesting the permission itself. checkPermission first asks whether the permission is still
 * missing, then whether the system wants a rationale shown, and finally consults a per-permission
 * first-time flag kept by SharedPreferencesManager, which it clears on first use.
 */
package com.valletra.rentaoventa.old.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

@Deprecated
public class PermissionUtil {

    public interface PermissionAskListener {
        /*
         * Callback to ask permission
         * */
        void onNeedPermission(String permission);

        /*
         * Callback when permission was asked before and is no longer asked
         * */
        void onPermissionDisabled(String permission);

        /*
         * When permission is already granted
         * */
        void onPermissionGranted(String permission);

        /*
         * Callback with rationale to explain and ask permission
         * */
        void onPermissionPreviouslyDenied(String permission);

    }

    public static boolean shouldAskPermission() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on, where permissions are granted at
        // run time; on older versions every check reports granted.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private static boolean shouldAskPermission(Context context, String permission) {
        if (shouldAskPermission()) {
            int permissionResult = ActivityCompat.checkSelfPermission(context, permission);
            return permissionResult != PackageManager.PERMISSION_GRANTED;

        }
        return false;
    }

    public static void checkPermission(Context context, String permission, PermissionAskListener listener) {
        if (shouldAskPermission(context, permission)) {
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // once the permission is missing.
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                listener.onPermissionPreviouslyDenied(permission);
            } else {
                if (SharedPreferencesManager.isFirstTimeAskingPermission(context, permission)) {
                    // The flag is cleared before the callback, so the next check of a
                    // still-missing permission that needs no rationale goes to
                    // onPermissionDisabled instead of onNeedPermission.
                    SharedPreferencesManager.firstTimeAskingPermission(context, permission, false);
                    listener.onNeedPermission(permission);
                } else {
                    listener.onPermissionDisabled(permission);
                }
            }
        } else {
            listener.onPermissionGranted(permission);
        }
    }


}
