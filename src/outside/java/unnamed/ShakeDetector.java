/*
 * Accelerometer listener that counts direction reversals above a threshold on any axis and calls
 * the listener's onShake after 16 of them. The count and the stored directions reset after firing,
 * or when no shake has been seen for 3 seconds.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Objects;

public final class ShakeDetector implements SensorEventListener {

    public ShakeDetector(ShakeCallbackHolder listener) {
        this.listener = listener;
    }

    public final ShakeCallbackHolder listener;
    public SensorManager sensorManager;

    public long lastUpdateNs;
    public float lastX, lastY, lastZ;
    public int shakeCount;
    public long lastShakeTime;

    private static final float ACCEL_MPS_SQUARED = SensorManager.GRAVITY_EARTH * 1.33f;
    private static final float MAX_UPDATE_DELTA_NS = 3_000_000_000f;
    private static final int UPDATE_INTERVAL_NS = 20_000_000;
    private static final int REQUIRED_COUNT = 16;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arriving less than 20 ms after the last processed one are skipped; timestamps are
        // in nanoseconds.
        if (lastUpdateNs + UPDATE_INTERVAL_NS > event.timestamp)
            return;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2] - SensorManager.GRAVITY_EARTH; // remove constant gravity acceleration
        // A product such as lastX * x <= 0 holds when the sign has flipped or no direction is
        // stored yet. With x readings of +14, -14, -14, only the first two count. The else-if
        // chain counts at most one axis per event.
        lastUpdateNs = event.timestamp;

        // Count a shake when an axis exceeds the threshold in the opposite direction of its last shake.
        if (Math.abs(x) > ACCEL_MPS_SQUARED && lastX * x <= 0) {
            lastShakeTime = event.timestamp;
            shakeCount++;
            lastX = x;

        } else if (Math.abs(y) > ACCEL_MPS_SQUARED && lastY * y <= 0) {
            lastShakeTime = event.timestamp;
            shakeCount++;
            lastY = y;

        } else if (Math.abs(z) > ACCEL_MPS_SQUARED && lastZ * z <= 0) {
            lastShakeTime = event.timestamp;
            shakeCount++;
            lastZ = z;
        }

        if (shakeCount >= REQUIRED_COUNT) {
            shakeCount = 0;
            lastX = 0;
            lastY = 0;
            lastZ = 0;
            listener.callback.onShake();
        }

        // The gap is measured from the last counted shake, not the last event, so steady motion
        // below the threshold still resets after 3 seconds.
        if (event.timestamp - lastShakeTime > MAX_UPDATE_DELTA_NS) {
            shakeCount = 0;
            lastX = 0;
            lastY = 0;
            lastZ = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Objects.requireNonNull(sensor);
    }
}
