package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A drawable wrapper that ignores drawing, hotspot, state and visibility calls unless enabled. */
public final class GatedRippleDrawable extends RippleWrapper {
    /** Whether the wrapped drawable receives calls. */
    public boolean enabled;

    /**
     * Creates a gated wrapper around [drawable].
     */
    public GatedRippleDrawable(Drawable drawable) {
        super(drawable);
    }

    /**
     * While disabled nothing is drawn, so the ripple stays invisible.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (enabled) {
            super.draw(canvas);
        }
    }

    @Override
    public final void setHotspot(float x, float y) {
        if (enabled) {
            super.setHotspot(x, y);
        }
    }

    @Override
    public final void setHotspotBounds(int left, int top, int right, int bottom) {
        if (enabled) {
            super.setHotspotBounds(left, top, right, bottom);
        }
    }

    @Override
    public final boolean setState(int[] state) {
        // Passed straight to the wrapped drawable; returns false while disabled, reporting no
        // state change.
        return enabled ? wrapped.setState(state) : false;
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // Returns false while disabled, meaning visibility did not change.
        return enabled ? super.setVisible(visible, restart) : false;
    }
}
