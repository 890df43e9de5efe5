/*
 * Stand-in for Google Places for Android (com.google.android.libraries.places): no usable version
 * is served, and place search needs Google's servers. Written from the app's calls, with only
 * the members the app uses.
 * Place search needs Google's servers, which cannot be reached here: the activity ends at once
 * with RESULT_ERROR.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR);
        finish();
    }
}
