/*
 * Runs the timer manager's idle callbacks when enough of the current frame remains, then clears
 * the manager's reference l.
 */
package unnamed;

import android.os.SystemClock;

import com.facebook.react.modules.core.JavaTimerManager;

public final class IdleFrameCallback implements Runnable {

    public final JavaTimerManager timerManager;
    public final long frameTimeNanos;
    /**
     * volatile, so a cancel written on another thread is visible to run.
     */
    public volatile boolean cancelled;

    public IdleFrameCallback(JavaTimerManager javaTimerManager, long frameTimeNanos) {
        this.timerManager = javaTimerManager;
        this.frameTimeNanos = frameTimeNanos;
    }

    public final void run() {
        if (this.cancelled) {
            return;
        }

        // Example: a frame at uptime 1000 ms with now at 1005 ms gives 5 ms elapsed and 11.67 ms
        // of a 16.67 ms frame left. targetTime then equals the wall-clock time of the frame start.
        long frameTimeMillis = this.frameTimeNanos / 1000000;
        long timeSinceFrameStart = SystemClock.uptimeMillis() - frameTimeMillis;
        long targetTime = System.currentTimeMillis() - timeSinceFrameStart;

        // Skip when less than a millisecond of the frame budget is left
        if (16.666666F - timeSinceFrameStart < 1.0F) {
            return;
        }

        JavaTimerManager javaTimerManager = this.timerManager;
        boolean idleSchedulingState;

        // Flag o is read under lock f and used only after that lock is released.
        synchronized (javaTimerManager.f) {
            idleSchedulingState = javaTimerManager.o;
        }

        if (idleSchedulingState) {
            this.timerManager.b.callIdleCallbacks(targetTime);
        }

        // Only this path clears l; the two early returns leave it set.
        this.timerManager.l = null;
    }
}
