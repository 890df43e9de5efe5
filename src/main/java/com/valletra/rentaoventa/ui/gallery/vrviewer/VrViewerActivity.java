/*
 * Shows panorama images from a list in a VrPanoramaView, with previous and next arrows and a
 * cardboard mode. The presenter reads the list and index from the Intent and calls showPanoImage,
 * which loads each image through Glide into the pano view. The arrows fade in and later fade out
 * on their own, and taps on the pano toggle them. In display mode 3 the accelerometer and
 * magnetometer are registered so that tilting steps through the images, with a one-second lock
 * between steps. Sensor registration follows onResume, onPause and display-mode changes.
 */
package com.valletra.rentaoventa.ui.gallery.vrviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.valletra.rentaoventa.utils.ResourceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.vr.sdk.widgets.common.TrackingSensorsHelper;
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class VrViewerActivity extends BaseActivity<VrViewerMvpPresenter> implements VrViewerMvpView {

    private VrPanoramaView vpPano;
    /**
     * Holds the last mode reported by the pano listener; it starts at 0, so onResume registers
     * sensors only after mode 3 has been reported.
     */
    private int displayMode;
    private ImageView ivPrev;
    private ImageView ivNext;
    /**
     * Set only when an arrow fade finishes, so it starts true and still holds the previous state
     * while a fade is running.
     */
    private boolean isArrowsShown = true;
    /**
     * Arrow fade length in milliseconds, read in setUp from the platform's long animation time.
     */
    private long mShortAnimationDuration;
    /**
     * How long the arrows stay shown after fading in before they fade out again.
     */
    private long mDelayTimeVanishDuration;
    private ImageView ivChangeMode;
    private View rlAnimInfo;
    private ImageView ivAnim;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magnetometerSensor;
    /**
     * Pitch in degrees from the latest orientation reading; yAxis holds roll the same way.
     */
    private float xAxis;
    private float yAxis;
    /**
     * Runs the delayed reset of canChange after each tilt-driven step.
     */
    private Handler canChangeHandler = new Handler();
    /**
     * Gate for tilt steps: it is cleared when a step fires and set again by changeFlag after 1000
     * ms, so a held tilt steps at most once a second.
     */
    private boolean canChange = true;
    /**
     * Latest accelerometer values; orientation is computed only after both this array and
     * mGeomagnetic have been filled.
     */
    float[] mGravity;
    float[] mGeomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_viewer);
        hideAppBar();
        presenter = new VrViewerPresenter<>();
        // Attaching immediately loads the first panorama and sets arrow visibility, so vpPano and
        // the arrows must already have been found in setUp.
        presenter.onAttach(VrViewerActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pano rendering follows the activity: it is resumed here and paused in onPause.
        if (vpPano != null) {
            vpPano.resumeRendering();
        }
        // 3: fullscreen stereo (cardboard) mode
        if (displayMode == 3) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        if (vpPano != null) {
            vpPano.pauseRendering();
        }
        if (displayMode == 3) {
            // One call unregisters both sensors, since this activity is the listener for each of
            // them.
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        vpPano.shutdown();
        super.onDestroy();
    }

    @Override
    public Intent getmIntent() {
        return getIntent();
    }

    @Override
    protected void setUp() {
        vpPano = findViewById(R.id.VrViewer_vpPano);
        ivPrev = findViewById(R.id.VrViewer_ivPrevious);
        ivNext = findViewById(R.id.VrViewer_ivNext);
        ivChangeMode = findViewById(R.id.VrViewer_ivViewMode);
        rlAnimInfo = findViewById(R.id.VrViewer_llCardboardAnim);
        ivAnim = findViewById(R.id.VrViewer_ivCardboardAnim);

        // Sensors are looked up only when the tracking helper reports them; without them the
        // manager registers nothing, and without a gyroscope the pano follows touch only.
        TrackingSensorsHelper trackingSensorsHelper = new TrackingSensorsHelper(getPackageManager());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (trackingSensorsHelper.areTrackingSensorsAvailable()) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            boolean hasGyro = CommonUtils.hasGyroAvailable(getPackageManager());
            vpPano.setPureTouchTracking(!hasGyro);
        }

        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        mDelayTimeVanishDuration = getResources().getInteger(R.integer.config_delayTimeVanish);

        // The listener turns pano taps into arrow toggles, tracks display-mode changes for sensor
        // registration, and reports load errors.
        vpPano.setEventListener(gvrListener);

        // The pano's built-in buttons are turned off; cardboard mode is entered through this
        // screen's info panel instead.
        vpPano.setInfoButtonEnabled(false);
        vpPano.setStereoModeButtonEnabled(false);
        vpPano.setFullscreenButtonEnabled(false);

        // The cardboard instruction animation is a GIF, so it is loaded with asGif into the
        // panel's image.
        Glide.with(VrViewerActivity.this)
                .asGif()
                .load(R.drawable.cardboard_anim)
                .into(ivAnim);

    }

    /**
     * Shared click handler. Closing the cardboard panel switches the pano to display mode 3, the
     * mode in which sensors are registered. Next and previous step by 1 and -1, the mode button
     * toggles the panel through the presenter, and a click on the pano toggles the arrows.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.VrViewer_ivCardboardAnimClose:
                showAnimationInfo(false);
                vpPano.setDisplayMode(3);
                break;
            case R.id.VrViewer_ivNext:
                presenter.showPrevOrNextImage(1);
                break;
            case R.id.VrViewer_ivPrevious:
                presenter.showPrevOrNextImage(-1);
                break;
            case R.id.VrViewer_ivViewMode:
                presenter.changeViewMode();
                break;
            case R.id.VrViewer_vpPano:
                animateVisibilityArrows(!isArrowsShown);
                break;
        }
    }

    @Override
    public void showAnimationInfo(boolean show) {
        rlAnimInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setArrowsVisible(boolean visible) {
        ivPrev.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivNext.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            animateVisibilityArrows(true);
        }
    }

    /**
     * Fades both arrows to shown or hidden over mShortAnimationDuration. Only ivPrev's animation
     * carries the end listener. That listener records the new state, then either schedules an
     * automatic fade-out after mDelayTimeVanishDuration or removes both arrows once they reach
     * zero alpha.
     */
    public void animateVisibilityArrows(boolean show) {
        if (show) {
            // Before a fade-in the arrows are set transparent and visible, so the fade runs from 0
            // to 1 instead of jumping in.
            ivPrev.setAlpha(0f);
            ivNext.setAlpha(0f);
            ivPrev.setVisibility(show ? View.VISIBLE : View.GONE);
            ivNext.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        ivPrev.animate()
                .alpha(show ? 1f : 0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isArrowsShown = show;
                        if (show) {
                            // Each completed fade-in posts its own fade-out, so arrows shown by a
                            // tap hide again after the delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateVisibilityArrows(false);
                                }
                            }, mDelayTimeVanishDuration);
                        } else {
                            // The arrows become GONE only after the fade ends, so they stay
                            // visible while fading out.
                            ivPrev.setVisibility(View.GONE);
                            ivNext.setVisibility(View.GONE);
                        }
                    }
                });

        ivNext.animate()
                .alpha(show ? 1f : 0f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);
    }

    @Override
    public void showPanoImage(String panoImage) {
        // Glide decodes the image to a Bitmap, and the CustomTarget hands it to vpPano, which is
        // not an ImageView that Glide could fill directly.
        Glide.with(VrViewerActivity.this)
                .asBitmap()
                .load(panoImage)
                .placeholder(new ColorDrawable(ResourceUtil.getColorFromRes(VrViewerActivity.this, R.color.accent)))
                .transition(BitmapTransitionOptions.withCrossFade())
                .error(new ColorDrawable(ResourceUtil.getColorFromRes(VrViewerActivity.this, R.color.windowBackground)))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        vpPano.loadImageFromBitmap(resource, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Each sensor's last values are kept so that every event can be combined with the
            // other sensor's last reading.
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values;
        }
        if (mGravity != null && mGeomagnetic != null) {
            float[] R = new float[9];
            float[] I = new float[9];
            // When this returns false, pitch and roll stay unchanged and no step fires for the
            // event.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // getOrientation gives radians, so pitch and roll are converted to degrees to
                // match the bands below.
                xAxis = (float) Math.toDegrees(orientation[1]); // orientation contains: azimuth, pitch and roll
                yAxis = (float) Math.toDegrees(orientation[2]); // orientation contains: azimuth, pitch and roll
                if (yAxis <= -60 && yAxis >= -120) {
                    if (xAxis <= -25 && xAxis >= -35) {
                        if (canChange) {
                            // The flag is cleared before the step, so further events in the same
                            // tilt are ignored until changeFlag resets it.
                            canChange = false;
                            presenter.showPrevOrNextImage(1);
                            changeFlag();
                        }
                    } else if (xAxis >= 25 && xAxis <= 35) {
                        if (canChange) {
                            canChange = false;
                            presenter.showPrevOrNextImage(-1);
                            changeFlag();
                        }
                    }
                } else if (yAxis >= 60 && yAxis <= 120) {
                    if (xAxis <= -25 && xAxis >= -35) {
                        if (canChange) {
                            canChange = false;
                            presenter.showPrevOrNextImage(-1);
                            changeFlag();
                        }
                    } else if (xAxis >= 25 && xAxis <= 35) {
                        if (canChange) {
                            canChange = false;
                            presenter.showPrevOrNextImage(1);
                            changeFlag();
                        }
                    }
                }

            }
        }
    }

    /**
     * Re-enables tilt steps 1000 ms after a step, which sets the one-second spacing between
     * tilt-driven image changes.
     */
    private void changeFlag() {
        canChangeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canChange = true;
            }
        }, 1000);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Handles pano events: a tap toggles the arrows based on isArrowsShown, and a mode change is
     * stored and turns the tilt sensors on for mode 3 and off for any other mode.
     */
    private ActivityEventListener gvrListener = new ActivityEventListener() {
        @Override
        public void onClick() {
            super.onClick();
            if (isArrowsShown) {
                animateVisibilityArrows(false);
            } else {
                animateVisibilityArrows(true);
            }
        }

        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            super.onDisplayModeChanged(newDisplayMode);
            // Stored so that onResume and onPause know whether the sensors should be registered.
            displayMode = newDisplayMode;
            if (newDisplayMode == 3) {
                sensorManager.registerListener(VrViewerActivity.this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(VrViewerActivity.this, magnetometerSensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                sensorManager.unregisterListener(VrViewerActivity.this);
            }
        }
    };

    /**
     * Base for the pano listener: a successful load needs no action, while a load error shows a
     * message and logs the view's error text.
     */
    private class ActivityEventListener extends VrPanoramaEventListener {
        @Override
        public void onLoadSuccess() {

        }

        @Override
        public void onLoadError(String errorMessage) {
            onError(R.string.error_with_resource);
            Logger.e(VrViewerActivity.class.getSimpleName(), "Error loading pano: ", errorMessage);
        }
    }
}
