package app.core2;

/**
 * Called with a value and the x, y and z readings on each sensor change.
 */
public interface SensorCallback {
    void onSensorChanged(double value, float x, float y, float z);
}
