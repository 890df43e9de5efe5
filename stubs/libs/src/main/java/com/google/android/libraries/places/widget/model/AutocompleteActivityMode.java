/*
 * Stand-in for Google Places for Android (com.google.android.libraries.places): no usable version
 * is served, and place search needs Google's servers. Written from the app's calls, with only
 * the members the app uses.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
