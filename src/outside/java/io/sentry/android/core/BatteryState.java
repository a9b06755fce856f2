/*
 * Pairs a battery level with a charging flag, either of which may be null; equals checks each
 * field through io.sentry.util.b.i and hashCode combines both, so MultiModeReceiver can drop a
 * reading equal to the last one.
 */
package io.sentry.android.core;

import java.util.Arrays;

public final class BatteryState {
    public final Integer level;
    public final Boolean charging;

    public BatteryState(Integer level, Boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BatteryState)) {
            return false;
        }
        BatteryState other = (BatteryState) obj;
        return io.sentry.util.b.i(this.level, other.level) && io.sentry.util.b.i(this.charging, other.charging);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.level, this.charging});
    }
}
