/*
 * Deferred scroll start shared by three frame types, chosen by mode: 0 is the horizontal frame, 1
 * the vertical frame, and any other value the vertical pager. run first clears the frame's
 * pendingScroll. It then turns the sign of delta into a direction of -1, 0 or 1, forced to 0 when
 * scrollLocked is set. That direction goes to prepareScroll and then to startScroll on the
 * matching axis.
 */
package unnamed;

import android.widget.FrameLayout;

public final class DelayedScrollRunnable implements Runnable {
    public final int mode;
    public final FrameLayout layout;
    public final float delta;

    public DelayedScrollRunnable(FrameLayout layout, float f, int i) {
        this.mode = i;
        this.layout = layout;
        this.delta = f;
    }

    @Override
    public final void run() {
        int direction;
        int mode = this.mode;
        float delta = this.delta;
        FrameLayout frameLayout = this.layout;
        switch (mode) {
            case 0:
                // mode must match the layout's real class, or this cast throws ClassCastException.
                HorizontalScrollFrame horizontalFrame = (HorizontalScrollFrame) frameLayout;
                horizontalFrame.pendingScroll = null;
                int horizontalDirection = (int) Math.signum(delta);
                if (horizontalFrame.scrollLocked) {
                    horizontalDirection = 0;
                }
                horizontalFrame.prepareScroll(horizontalDirection);
                horizontalFrame.startScroll(horizontalDirection, 0);
                return;
            case 1:
                VerticalScrollFrame verticalFrame = (VerticalScrollFrame) frameLayout;
                verticalFrame.pendingScroll = null;
                // The vertical modes negate the sign: delta 12.5 gives direction -1 and delta -3
                // gives 1. The horizontal mode keeps the sign, so 12.5 gives 1, and a delta of 0
                // gives 0 in every mode.
                int verticalDirection = (int) (-Math.signum(delta));
                if (verticalFrame.scrollLocked) {
                    verticalDirection = 0;
                }
                verticalFrame.prepareScroll(verticalDirection);
                verticalFrame.startScroll(0, verticalDirection);
                return;
            default:
                VerticalPagerFrame pagerFrame = (VerticalPagerFrame) frameLayout;
                pagerFrame.pendingScroll = null;
                int pagerDirection = (int) (-Math.signum(delta));
                if (pagerFrame.scrollLocked) {
                    direction = 0;
                } else {
                    direction = pagerDirection;
                }
                pagerFrame.prepareScroll(direction);
                pagerFrame.startScroll(0, direction);
                return;
        }
    }
}
