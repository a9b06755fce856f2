package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Follows the list's scrolling: reports the visible range, the offset in dp up to
 * scrollEventMax, and the start of a drag, which also closes a swiped row.
 */
public final class ScrollTracker extends RecyclerView.OnScrollListener {
    public final MarketListLayout layout;

    /** The offset last reported, so an unchanged one is not sent again. */
    public double lastOffset = -1.0;

    public ScrollTracker(MarketListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recycler, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A drag closes any open row before the drag is reported.
            layout.swipeListener.reset(true);
            layout.emitEvent("ScrollBeginDrag", Collections.emptyMap());
        }
    }

    @Override
    public void onScrolled(RecyclerView recycler, int dx, int dy) {
        layout.dispatchVisibleRange();
        // Pixels become dp, capped at scrollEventMax. For example, 300 px at density 2 is 150 dp.
        // Past the cap the value stops changing, so nothing more is sent.
        double offset = Math.min(recycler.computeVerticalScrollOffset() / layout.density, layout.scrollEventMax);
        // lastOffset starts at -1, so the first offset is sent even when it is 0.
        if (offset != lastOffset) {
            lastOffset = offset;
            layout.emitEvent("ScrollOffset", Collections.singletonMap("offset", offset));
        }
    }
}
