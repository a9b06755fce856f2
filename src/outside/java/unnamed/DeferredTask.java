/*
 * Defers one of several small jobs as a Runnable. The constructor stores a target, an int argument
 * and an action code, and run casts the target to the type that action expects and applies the
 * argument to it. Action 0 drops an item from an overlay, 1 changes the current activity window's
 * soft-input mode, and 2 and 3 pass the argument to ReactHostImpl.M or to an index callback. Any
 * other code hands the argument to a side sheet behavior together with its view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;

public final class DeferredTask implements Runnable {
    public final int action;
    public final Object target;
    public final int argument;

    @Override
    public final void run() {
        int action = this.action;
        int argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                MarkerOverlayView overlay = (MarkerOverlayView) target;
                // Boxing selects remove(Object), so if these are lists the element equal to
                // argument is removed rather than the one at that index; both collections drop it
                // before invalidate.
                overlay.activeItems.remove(Integer.valueOf(argument));
                overlay.pendingItems.remove(Integer.valueOf(argument));
                overlay.invalidate();
                return;
            case 1:
                ReactContext reactContext = ((ReactContextHolder) target).reactContext;
                // The mode is written only when it differs from the current one, and only while an
                // activity and its window exist.
                if (CoroutineBuilders.getSoftInputMode(reactContext) != argument) {
                    Activity currentActivity = reactContext.getCurrentActivity();
                    if (currentActivity != null) {
                        Window window = currentActivity.getWindow();
                        if (window != null) {
                            window.setSoftInputMode(argument);
                        }
                    }
                }
                return;
            case 2:
                ReactHostImpl.M((WeakReference) target, argument);
                return;
            case 3:
                ((IndexCallback) target).onIndex(argument);
                return;
            default:
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                // Acts only when the view fetched from the behavior is non-null; otherwise the
                // task does nothing.
                View view = (View) behavior.p.get();
                if (view != null) {
                    behavior.z(view, argument, false);
                    return;
                }
                return;
        }
    }

    /**
     * The parameters come in the order target, argument, action, unlike the order of the fields.
     */
    public DeferredTask(Object target, int argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }
}
