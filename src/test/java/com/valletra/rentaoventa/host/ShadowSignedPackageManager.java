/*
 * Robolectric shadow of the package manager. When GET_SIGNATURES is asked for and the package has
 * no signatures, it gets one fixed signature, so code that reads signatures finds an entry.
 */
package com.valletra.rentaoventa.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The device's part: an installed package is signed, so asking for its signatures gives one. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Without the flag, or when signatures are already present, the info is returned
        // untouched.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{new Signature(new byte[]{1})};
        }
        return info;
    }
}
