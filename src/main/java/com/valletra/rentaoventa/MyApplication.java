/*
 * Sets up process-wide libraries for the app. attachBaseContext installs MultiDex first. onCreate
 * then logs the Base64 SHA-1 digest of each signing certificate, initialises Realm, starts
 * Bugsnag, and starts the Facebook SDK with app-event logging, in that order.
 */
package com.valletra.rentaoventa;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.realm.Realm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        // The framework requires the superclass call before the rest of the setup.
        super.onCreate();

        // Only writes debug log lines, and its own exceptions are caught, so a failure here cannot
        // stop the library setup that follows.
        getHashKey();

        // Realm must be initialised before any code in the process opens a Realm instance.
        Realm.init( this );

        Bugsnag.start(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    public void getHashKey(){

        PackageInfo packageInfo = null;

        try {

            // Reads the signing certificates of this app's own package.
            packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);

            // Logs one line per certificate, so a package with several signers produces several
            // hashes.
            for (Signature signature : packageInfo.signatures) {

                // "SHA" resolves to SHA-1, giving a 20-byte digest and 28 Base64 characters;
                // Base64.DEFAULT also appends a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(MyApplication.class.getSimpleName(), "keyHash " + keyHash);
            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A failure is only logged at info level, and the method returns normally.
            Log.i(e.getMessage(), e.getMessage());
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the superclass call so classes in secondary dex files can load before
        // onCreate executes.
        MultiDex.install(this);
    }
}
