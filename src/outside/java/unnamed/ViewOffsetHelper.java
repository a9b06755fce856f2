/*
 * Moves a view so that its top sits targetOffset below offsetTop and its left returns to
 * offsetLeft.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Helper utility class which helps working with layout offsets.
 */
public final class ViewOffsetHelper {

    public final View view;
    public int offsetTop;
    public int offsetLeft;

    public int targetOffset;

    public ViewOffsetHelper(View v) {
        view = v;
    }

    public final void applyOffsets() {
        // The shift is relative to the current position. For example, with offsetTop 50, top 60
        // and target 20, the view moves down 10 to top 70.
        int topOffset = targetOffset - (view.getTop() - offsetTop);
        WeakHashMap viewMap = ViewCompatCompat.viewMap;
        view.offsetTopAndBottom(topOffset);
        view.offsetLeftAndRight(0 - (view.getLeft() - offsetLeft));
    }

    public final boolean setTargetOffset(int offset) {
        if (targetOffset != offset) {
            targetOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

}
