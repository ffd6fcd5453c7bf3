package app.core2;

/**
 * Called with the magnitude and the x, y and z readings on each sensor change.
 */
public interface SensorCallback {
    void onSensorChanged(double magnitude, float x, float y, float z);
}
