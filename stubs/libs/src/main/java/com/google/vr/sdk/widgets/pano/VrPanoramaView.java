/*
 * Stand-in for the Google VR SDK panorama widget (com.google.vr.sdk.widgets): not served by the
 * Maven repository, and its renderer is native. Written from the app's calls, with only the
 * members the app uses.
 * A plain View: it keeps the image and options it is given and draws the image flat across the
 * view; it tells its listener of the load (an error for no image), of clicks and of display-mode
 * changes.
 */
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VrPanoramaView extends View {

    private VrPanoramaEventListener eventListener;
    private Bitmap image;
    private Options options;
    private int displayMode = 1;
    private boolean pureTouchTracking;
    private boolean fullscreenButtonEnabled = true;
    private boolean infoButtonEnabled = true;
    private boolean stereoModeButtonEnabled = true;
    private boolean paused;

    public VrPanoramaView(Context context) {
        this(context, null);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setEventListener(VrPanoramaEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        this.image = bitmap;
        this.options = options;
        invalidate();
        if (eventListener == null) return;
        if (bitmap == null) eventListener.onLoadError("No image to load");
        else eventListener.onLoadSuccess();
    }

    public void setDisplayMode(int displayMode) {
        if (this.displayMode == displayMode) return;
        this.displayMode = displayMode;
        if (eventListener != null) eventListener.onDisplayModeChanged(displayMode);
    }

    public void setPureTouchTracking(boolean pureTouchTracking) {
        this.pureTouchTracking = pureTouchTracking;
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
        fullscreenButtonEnabled = enabled;
    }

    public void setInfoButtonEnabled(boolean enabled) {
        infoButtonEnabled = enabled;
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
        stereoModeButtonEnabled = enabled;
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
        invalidate();
    }

    public void shutdown() {
        image = null;
        eventListener = null;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (eventListener != null) eventListener.onClick();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null && !paused) canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }

    public static class Options {
    }
}
