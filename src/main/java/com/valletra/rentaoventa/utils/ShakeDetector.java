/*
 * Turns accelerometer readings into counted shakes for the single listener set. A reading counts
 * when its magnitude in units of gravity exceeds 2.7. A shake within 500 ms of the previous one is
 * ignored, and the count given to onShake restarts at 1 after more than 3000 ms without one.
 */
package com.valletra.rentaoventa.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake when the g-force passes SHAKE_THRESHOLD_GRAVITY.
 * Readings within SHAKE_SLOP_TIME_MS of the last shake belong to it; the count starts again after
 * SHAKE_COUNT_RESET_TIME_MS without shakes.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake(int count);
    }

    static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    static final long SHAKE_SLOP_TIME_MS = 500;
    static final long SHAKE_COUNT_RESET_TIME_MS = 3000;

    private OnShakeListener mListener;
    /**
     * Starting one reset period back keeps the first strong reading from being taken as part of an
     * earlier shake.
     */
    private long mShakeTimestamp = -SHAKE_COUNT_RESET_TIME_MS;
    private int mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // About 1 at rest.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        // Event timestamps are in nanoseconds, so this gives milliseconds.
        long now = event.timestamp / 1000000;
        if (now < mShakeTimestamp + SHAKE_SLOP_TIME_MS) {
            return;
        }
        // Example: shakes at 1000 and 1700 ms report 1 and 2; a shake at 5000 ms, later than 1700
        // + 3000, reports 1 again.
        if (now > mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS) {
            mShakeCount = 0;
        }
        mShakeTimestamp = now;
        mShakeCount++;
        mListener.onShake(mShakeCount);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
