package com.valletra.rentaoventa.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permission requests answered through a ReqPermissionCallback. Builds on the legacy
 * helper, whose listener and checkPermission it keeps.
 */
public class PermissionUtil extends com.valletra.rentaoventa.old.core.PermissionUtil {

    public interface ReqPermissionCallback {
        void onResult(boolean granted);
    }

    public interface PermissionAskListener2 extends PermissionAskListener {
    }

    /** Callbacks waiting for the result of a request, by request code. */
    private static final Map<Integer, ReqPermissionCallback> pending = new HashMap<>();

    /**
     * Answers true at once when the first permission is granted; otherwise asks for them, and the
     * activity's onRequestPermissionsResult must pass the result to onRequestPermissionResult.
     */
    static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                   ReqPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Tells the callback waiting on requestCode whether the first permission was granted.
     */
    public static void onRequestPermissionResult(Activity activity, int requestCode,
                                                 String[] permissions, int[] grantResults) {
        ReqPermissionCallback callback = pending.remove(requestCode);
        if (callback != null) {
            callback.onResult(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
