/*
 * ViewGroup that holds one slot view and reports a fixed height. Its measured width is the size
 * from the width spec, and its measured height is whatever slotHeight currently holds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class SlotLayout extends ViewGroup {

    public final void setSlotView(View view) {
        View current = this.slotView;
        ViewGroup parentGroup = null;
        // Does nothing only when the same view is already this layout's child. Passing the same
        // view after it was detached or moved elsewhere attaches it here again.
        if (current != view || (view != null ? view.getParent() : null) != this) {
            View previous = this.slotView;
            if (previous != null && previous.getParent() == this) {
                this.removeView(previous);
            }

            this.slotView = view;
            if (view != null) {

                ViewParent par = view.getParent();
                if (par instanceof ViewGroup) {
                    parentGroup = (ViewGroup) par;
                }

                // A view can have only one parent, so addView below would fail if the view were
                // still inside another group.
                if (parentGroup != null) {
                    parentGroup.removeView(view);
                }

                this.addView(view);
            }

        }
    }

    public final int getSlotHeight() {
        return this.slotHeight;
    }

    public final void setSlotHeight(int slotHeight) {
        this.slotHeight = slotHeight;
    }

    public final View getSlotView() {
        return this.slotView;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.slotHeight);
    }

    public SlotLayout(final Context context) {
        super(context);
    }

    public int slotHeight;

    public View slotView;
}
