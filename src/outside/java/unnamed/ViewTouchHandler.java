/*
 * Touch handler that begins on its first event and ends on pointer up or hover exit. It
 * coordinates with a parent GestureGroup through the resetPending flag. Deactivation sets the
 * flag, and while the flag is set, a new begin waits until no handler in the orchestrator is in
 * state 4.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.ArrayList;

public final class ViewTouchHandler extends BaseGestureHandler {

    public final GestureGroup parentGesture;
    public final boolean interceptsTouches;

    public ViewTouchHandler(GestureGroup parentGesture, int pointerId) {
        super();
        this.parentGesture = parentGesture;
        this.interceptsTouches = true;
        this.pointerId = pointerId;
        this.cancelWhenOutside = false;
    }

    @Override
    public final boolean shouldIntercept() {
        return this.interceptsTouches;
    }

    @Override
    public final void onDeactivate() {
        this.parentGesture.resetPending = true;
    }

    public final void handleTouchEvent(MotionEvent event) {
        // Only a handler in state 0 tries to begin; this handler is also in the scanned list, but
        // being in state 0 it never blocks itself.
        if (this.state == 0) {
            boolean otherActive = false;

            if (parentGesture.resetPending) {
                // Hold off beginning while another handler of the orchestrator is active
                HandlerOrchestrator owner = this.orchestrator;
                if (owner != null) {
                    ArrayList children = owner.handlers;

                    if (children != null && !children.isEmpty()) {
                        for (Object child : children) {
                            if (((BaseGestureHandler) child).state == 4) {
                                otherActive = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!otherActive) {
                this.begin();
                // Clearing the flag after beginning lets later begins skip the scan until the next
                // deactivation.
                parentGesture.resetPending = false;
            }
        }

        // Masked actions 1 and 10 are MotionEvent.ACTION_UP and ACTION_HOVER_EXIT.
        if (event.getActionMasked() == 1 || event.getActionMasked() == 10) {
            this.end();
        }
    }

    @Override
    public final void onPointerDown(MotionEvent downEvent, MotionEvent moveEvent) {
        // Both pointer callbacks pass only their first event on.
        handleTouchEvent(downEvent);
    }

    @Override
    public final void onPointerMove(MotionEvent upEvent, MotionEvent moveEvent) {
        handleTouchEvent(upEvent);
    }
}
