/*
 * Mutable holder for an enabled flag, begin and end callbacks, and x and y AxisValue fields for
 * start, end, center and delta. The methods shown read and write only the flag and the callbacks.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class InteractionConfig implements InteractionSettings {
    public boolean enabled;
    public AxisValue xStart;
    public AxisValue yStart;
    public AxisValue xEnd;
    public AxisValue yEnd;
    public AxisValue xCenter;
    public AxisValue yCenter;
    public AxisValue xDelta;
    public AxisValue yDelta;
    public Function1 onBegin;
    public Function1 onEnd;

    @Override
    public final void setOnEnd(InteractionCallback callback) {
        // The callback is stored in a Function1 field, so InteractionCallback must be assignable
        // to Function1.
        onEnd = callback;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setOnBegin(InteractionCallback callback) {
        onBegin = callback;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
