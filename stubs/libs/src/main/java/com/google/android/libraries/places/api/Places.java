/*
 * Stand-in for Google Places for Android (com.google.android.libraries.places): no usable version
 * is served, and place search needs Google's servers. Written from the app's calls, with only
 * the members the app uses.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }
}
