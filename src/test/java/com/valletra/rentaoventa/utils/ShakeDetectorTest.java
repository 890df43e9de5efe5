package com.valletra.rentaoventa.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private final List<Integer> shakes = new ArrayList<>();
    private final ShakeDetector detector = new ShakeDetector();

    private void reading(float gX, long millis) {
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{gX * SensorManager.GRAVITY_EARTH, 0, SensorManager.GRAVITY_EARTH})
                .setTimestamp(millis * 1000000)
                .build());
    }

    @Test
    public void reportsShakesAboveTheThresholdOnce() {
        detector.setOnShakeListener(shakes::add);

        reading(1f, 1000);   // at rest
        reading(2.5f, 1100); // g-force about 2.7, not above
        assertEquals(0, shakes.size());

        reading(3f, 1200);
        reading(3f, 1300);   // same shake
        reading(3f, 1800);   // next one
        reading(3f, 6000);   // after a pause the count starts again
        assertEquals(Arrays.asList(1, 2, 1), shakes);
    }
}
