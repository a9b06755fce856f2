package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list's swipe controller, added to it as a touch listener: a sideways move slides the row
 * under the finger to reveal its actions, a release past half of them leaves it open, and at most
 * one row stays open. A touch elsewhere, or closeSwipe, closes it.
 */
public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    public final MarketListLayout layout;

    /** The row being slid, or null. */
    public SwipeActionLayout draggedRow;

    /** The row left open, or null. */
    public SwipeActionLayout openView;

    public final int touchSlop;
    public float downX;
    public float downY;

    public SwipeTouchListener(MarketListLayout layout) {
        this.layout = layout;
        // The slop is in pixels for this device, so the swipe threshold scales with density.
        this.touchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
    }

    /** Closes the open row. */
    public void reset(boolean animate) {
        SwipeActionLayout row = openView;
        // Cleared before the animation, so openView never points at a row that is closing.
        openView = null;
        if (row != null) {
            row.animateSwipeTo(0.0f, animate);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recycler, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // A touch outside the open row only closes it.
            if (openView != null && recycler.findChildViewUnder(downX, downY) != openView) {
                // Returning true claims the gesture. Since draggedRow is null, onTouchEvent
                // ignores it, and the tap reaches no row.
                reset(true);
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && draggedRow == null && layout.swipeEnabled
                && layout.draggingHolder == null) {
            // A swipe starts only past the slop and when the move is more sideways than vertical.
            // The child is looked up at the down point, so it is the row where the finger started.
            // Swipes are skipped while swiping is off or an item is being dragged.
            float dx = Math.abs(event.getX() - downX);
            View child = recycler.findChildViewUnder(downX, downY);
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY) && child instanceof SwipeActionLayout row && row.isEnabled()) {
                draggedRow = row;
                // Keeps parent views from taking the sideways move away from the row.
                recycler.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recycler, MotionEvent event) {
        SwipeActionLayout row = draggedRow;
        if (row == null) {
            return;
        }
        float width = row.getActionsWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is clamped to [-width, 0], so only a leftward slide reveals actions.
                // For example, with actions 200 px wide, a finger 300 px left of its start gives
                // -200.
                row.applySwipeOffset(Math.max(-width, Math.min(0.0f, event.getX() - row.getLeft() - row.getDownX())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel counts as a release, and draggedRow is cleared first so the next gesture
                // starts fresh.
                draggedRow = null;
                // The row opens only past half the actions. With a width of 200, -120 stays open
                // and -80 closes.
                boolean open = row.getSwipeOffset() < -width / 2.0f;
                openView = open ? row : null;
                row.animateSwipeTo(open ? -width : 0.0f, true);
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
