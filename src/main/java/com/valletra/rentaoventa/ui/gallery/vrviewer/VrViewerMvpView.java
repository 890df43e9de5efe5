/*
 * View contract for the panorama viewer; it is also a SensorEventListener, so the activity itself
 * receives the tilt sensor events it registers for.
 */
package com.valletra.rentaoventa.ui.gallery.vrviewer;

import android.content.Intent;
import android.hardware.SensorEventListener;

import com.valletra.rentaoventa.ui.base.MvpView;

public interface VrViewerMvpView extends MvpView, SensorEventListener {
    Intent getmIntent();

    void showAnimationInfo(boolean show);

    void setArrowsVisible(boolean visible);

    void showPanoImage(String panoImage);
}
