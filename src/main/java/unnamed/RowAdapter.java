/*
 * Turns the layout's item list into RecyclerView rows of four view types: swipeable drawn rows,
 * slot containers, skeleton placeholders and status text. onCreateViewHolder attaches listeners
 * once per view, and each listener looks up the current item through layout.findRowItem when it
 * fires, so a recycled view reports the row it shows now. onBindViewHolder then sizes and fills
 * the view from layout.theme and layout.rowAt. Events go out through layout.emitEvent with an id
 * and index payload, and open-swipe state is shared with layout.swipeListener, which
 * onViewRecycled clears.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

/**
 * The list's adapter over its items: a drawn row that swipes for each row (a slot for a slot
 * row), a skeleton for each loading item and a status line for the empty and error states. A row
 * tap sends RowPress, or BuyPress on the buy column; a long press RowLongPress; an action behind
 * a swiped row SwipeAction; a tap on an error line Retry.
 */
public final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MarketListLayout layout;

    public RowAdapter(MarketListLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getItemCount() {
        return layout.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = layout.items.get(position);
        if (item instanceof RowAdapterIndex) {
            // Type codes that onCreateViewHolder depends on: RowAdapterIndex items give 1 for a
            // slot row and 0 otherwise, a StatusRow gives 3, and any other item gives 2, which is
            // the skeleton.
            return layout.rowAt(position).slot ? 1 : 0;
        }
        return item instanceof StatusRow ? 3 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == 0) {
            SwipeActionLayout row = new SwipeActionLayout(context);
            row.setOnClickListener(v -> {
                Pair found = layout.findRowItem(v);
                ThumbLayout columns = row.getRowView().getColumns();
                if (found != null) {
                    // Buy needs showBuy, laid-out columns, and a touch-down at or right of the
                    // thumb rect's left edge; with left at 300, a touch at 320 sends BuyPress and
                    // a touch at 120 sends RowPress.
                    boolean buy = ((RowItem) found.getSecond()).data.showBuy && columns != null && row.getDownX() >= columns.thumbRect.left;
                    layout.emitEvent(buy ? "BuyPress" : "RowPress", payload(found));
                }
            });
            row.setOnLongClickListener(v -> {
                Pair found = layout.findRowItem(v);
                if (found != null) {
                    layout.emitEvent("RowLongPress", payload(found));
                }
                // When no item is found, returning false leaves the long press unconsumed.
                return found != null;
            });
            row.getActions().setOnPress(action -> {
                Pair found = layout.findRowItem(row);
                if (found != null) {
                    // The payload is the shared id and index map plus the pressed action's key.
                    layout.emitEvent("SwipeAction", MapsKt.plus(payload(found), new Pair("action", ((SwipeAction) action).key)));
                }
                // The swipe listener is reset after each action press, even when no row was found.
                layout.swipeListener.reset(true);
                return Unit.INSTANCE;
            });
            view = row;
        } else if (viewType == 1) {
            view = new SlotLayout(context);
        } else if (viewType == 2) {
            view = new View(context);
        } else {
            TextView status = new TextView(context);
            status.setGravity(Gravity.CENTER);
            view = status;
        }
        // The height only wraps here; onBindViewHolder sets the real height through setViewHeight.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoinListTheme theme = layout.theme;
        // The row height in dp is scaled to pixels and truncated, so 56 × 2.75 gives 154.
        int height = (int) (theme.rowHeight * layout.density);
        Object item = layout.items.get(position);
        View view = holder.itemView;
        RowItem row = layout.rowAt(position);
        if (row != null) {
            // A hidden row keeps its item but takes no room.
            if (row.hidden) {
                height = 0;
            }
            if (view instanceof SlotLayout slot) {
                slot.setSlotHeight(height);
                slot.setSlotView((View) layout.slotViewsById.get(row.id));
            } else {
                MarketListLayout.bindRow(layout, (SwipeActionLayout) view, row, true);
            }
        } else {
            // Every non-row item that is bound is stored as layout.footer, so the last one bound
            // wins.
            layout.footer = view;
            if (item instanceof StatusRow status) {
                TextView text = (TextView) view;
                // The retry hint goes on a second line only for errors, and only when the retry
                // string is non-empty.
                text.setText(status.isError && !theme.strings.retry.isEmpty() ? status.message + "\n" + theme.strings.retry : status.message);
                text.setTextColor(status.isError ? theme.palette.danger : theme.palette.muted);
                text.setTextSize(theme.typography.title.size);
                // The listener is set to null for non-errors so a reused status view does not keep
                // a stale Retry handler.
                text.setOnClickListener(status.isError ? v -> layout.emitEvent("Retry", Collections.emptyMap()) : null);
            } else {
                // The skeleton inset is 12dp top and bottom and 24dp at the sides, which is 24px
                // and 48px at density 2.
                int inset = (int) (12.0f * layout.density);
                view.setBackground(new InsetDrawable(new ColorDrawable(theme.palette.skeleton), inset * 2, inset, inset * 2, inset));
            }
        }
        // Skeleton and status views get the full theme row height as well.
        MarketListLayout.setViewHeight(layout, view, height);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A row view goes back closed, for whichever row it shows next.
        if (holder.itemView instanceof SwipeActionLayout row) {
            // The listener's openView is cleared only if it is this view, so another open row is
            // left alone.
            if (layout.swipeListener.openView == row) {
                layout.swipeListener.openView = null;
            }
            row.animateSwipeTo(0.0f, false);
        }
    }

    private static Map payload(Pair found) {
        // The index comes from the pair's first element, and the id comes from the RowItem in its
        // second.
        return MapsKt.mapOf(new Pair("id", ((RowItem) found.getSecond()).id), new Pair("index", found.getFirst()));
    }
}
