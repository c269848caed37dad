package com.example.sangongc.assembly;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading for the "my location" arrow. start() listens to the rotation-vector sensor
 * (or the old orientation sensor when there is none) and reports the heading in degrees
 * (0..360, 0 = north, clockwise) whenever it moves by more than one degree. A device without
 * either sensor simply never reports.
 */
public class MyOrientationListener implements SensorEventListener {

    /** Smallest change of heading, in degrees, that is reported. */
    private static final float MIN_CHANGE = 1.0f;

    private final Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private OnOrientationListener onOrientationListener;

    /** Last reported heading, NaN before the first report. */
    private float lastX = Float.NaN;

    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    /** Registers for sensor updates; does nothing if the device has no suitable sensor. */
    @SuppressWarnings("deprecation")
    public void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager == null) {
            return;
        }
        if (sensor != null) {
            // Already started.
            return;
        }
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /** Unregisters from the sensor. Safe to call when not started. */
    public void stop() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this);
        }
        sensor = null;
        lastX = Float.NaN;
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.values == null || event.values.length == 0) {
            return;
        }
        float x;
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientation);
            x = (float) Math.toDegrees(orientation[0]);
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            x = event.values[0];
        } else {
            return;
        }
        x = normalize(x);
        if (onOrientationListener == null) {
            // Nothing to tell yet; the first heading after a listener is set is always reported.
            return;
        }
        if (Float.isNaN(lastX) || angleDifference(x, lastX) > MIN_CHANGE) {
            lastX = x;
            onOrientationListener.onOrientationChanged(x);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Maps any angle to 0 (inclusive) .. 360 (exclusive). */
    private static float normalize(float degrees) {
        float d = degrees % 360f;
        if (d < 0) {
            d += 360f;
        }
        if (d >= 360f) {
            d = 0f;
        }
        return d;
    }

    /** Smallest difference of two headings, 0..180, so 359 and 1 are 2 degrees apart. */
    private static float angleDifference(float a, float b) {
        float diff = Math.abs(a - b) % 360f;
        return diff > 180f ? 360f - diff : diff;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
