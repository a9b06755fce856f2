/*
 * Lets ItemTouchHelper move a row only when MarketListLayout reports it draggable, and keeps the
 * layout's rows list in step with each move. When a drag starts, the callback stores the current
 * order of row ids in lastOrder, records the holder as draggingHolder, marks the row active and
 * lifts it. clearView hands the end of every drag to finishDrag.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag-to-reorder for the list's ItemTouchHelper: a draggable row moves up and down over other
 * draggable rows. The drag starts from the row's handle (MarketListLayout.onInterceptTouchEvent)
 * and ends in MarketListLayout.finishDrag.
 */
public final class TouchCallback extends ItemTouchHelper.Callback {
    public final MarketListLayout layout;

    public TouchCallback(MarketListLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getMovementFlags(RecyclerView recycler, RecyclerView.ViewHolder holder) {
        RowItem row = layout.rowAt(holder.getBindingAdapterPosition());
        // Vertical drag flags only, with no swipe flags; a position for which rowAt gives no row
        // gets 0 and cannot be picked up.
        return row != null && row.data.draggable ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recycler, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        int from = holder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        RowItem over = layout.rowAt(to);
        // Refusing a move onto a row that is not draggable keeps fixed rows in place, and
        // ItemTouchHelper leaves the dragged row where it is.
        if (layout.rowAt(from) == null || over == null || !over.data.draggable) {
            return false;
        }
        // The two rows trade places in rows; each position keeps its row index.
        Collections.swap(layout.rows, ((RowAdapterIndex) layout.items.get(from)).index, ((RowAdapterIndex) layout.items.get(to)).index);
        // The index is rebuilt from the swapped rows before the adapter is told of the move, so a
        // rebind at either position reads the new order.
        layout.rebuildIndex();
        layout.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
            layout.draggingHolder = holder;
            ArrayList<String> ids = new ArrayList<>();
            for (RowItem row : layout.rows) {
                ids.add(row.id);
            }
            // The order as it stood when the drag began, taken once per drag before any onMove
            // swaps.
            layout.lastOrder = ids;
            ((SwipeActionLayout) holder.itemView).getRowView().setActive(true);
            // Raises the row by 8 dp, converted to pixels for its view, so it draws above its
            // neighbours while it is dragged.
            holder.itemView.setTranslationZ(DensityUtils.toPx(holder.itemView, 8.0f));
            layout.emitEvent("DragStateChange", Collections.singletonMap("active", Boolean.TRUE));
        }
    }

    @Override
    public void clearView(RecyclerView recycler, RecyclerView.ViewHolder holder) {
        super.clearView(recycler, holder);
        // Runs after super has reset the view, both for a drag that was dropped and for one that
        // was cancelled.
        layout.finishDrag();
    }
}
