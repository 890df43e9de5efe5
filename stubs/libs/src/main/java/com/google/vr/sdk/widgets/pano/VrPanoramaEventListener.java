/*
 * Stand-in for the Google VR SDK panorama widget (com.google.vr.sdk.widgets): not served by the
 * Maven repository, and its renderer is native. Written from the app's calls, with only the
 * members the app uses.
 * Subclassed by the app; every callback does nothing by default.
 */
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }
}
