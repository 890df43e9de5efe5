/*
 * Wraps PermissionUtil.requestPermissions for the location, camera and phone-state permissions.
 * Each one gets its own request code, and the caller's callback is passed through unchanged.
 */
package com.valletra.rentaoventa.utils;

import android.Manifest;
import android.app.Activity;

/**
 * The app's permission checks; request codes as the result handlers expect them.
 */
public class CheckPermissionUtil {

    /**
     * Visible only inside this package, unlike the camera and phone codes.
     */
    static final int REQUEST_LOCATION = 201;
    public static final int REQUEST_CAMERA = 202;
    public static final int REQUEST_PHONE = 203;

    public static void checkLocation(Activity activity, PermissionUtil.ReqPermissionCallback callback) {
        // Fine and coarse location are requested together under the one code.
        PermissionUtil.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION, callback);
    }

    public static void checkCamera(Activity activity, PermissionUtil.ReqPermissionCallback callback) {
        PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA, callback);
    }

    public static void checkPhone(Activity activity, PermissionUtil.ReqPermissionCallback callback) {
        PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_PHONE, callback);
    }
}
