package unnamed;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of rows with pull-to-refresh, drag-to-reorder, state placeholders
 * (empty/loading/error) and events reported through [onEvent].
 *
 * The layout is a `FrameLayout` holding a [SwipeRefreshLayout] that wraps the
 * internal [RecyclerView].
 */
public final class MarketListLayout extends FrameLayout {
    /**
     * Not read anywhere in this class.
     */
    public static final Object SENTINEL = new Object();

    /** Device pixels per DP; used to convert DP-based constants to pixels. */
    public final float density = getResources().getDisplayMetrics().density;

    /** The outer container that provides pull-to-refresh behavior. */
    public final SwipeRefreshLayout refreshLayout;

    /** The vertical list driving scrolling, layout, and reuse. */
    public final RecyclerView recycler;

    /** A linear layout manager for vertical scrolling; supports toggling scroll. */
    public final ListLayoutManager layoutManager;

    public final ArrayList<View> slotChildren;

    /** RecyclerView adapter. */
    public final RowAdapter adapter;

    /** Drives drag-to-reorder gestures. */
    public final ItemTouchHelper touchHelper;

    /** Touch listener added to the recycler: the swipe controller. */
    public final SwipeTouchListener swipeListener;

    /** Runnable posted after every layout request. */
    public final Runnable layoutRunnable;

    /** The holder of the row currently being dragged, or null if not dragging. */
    public RecyclerView.ViewHolder draggingHolder;

    /** Rows received while dragging; applied when the drag ends. */
    public List pendingRows;

    /** List rows. */
    public ArrayList<RowItem> rows;

    /** The adapter item list (row indexes followed by state items). */
    public List items;

    /** Map of row `id` to row index. */
    public Map indexById;

    /** IDs of watchlisted rows. */
    public Set watchlist;

    /** React children that fill row slots, by native id (the row id). */
    public final LinkedHashMap slotViewsById;

    /** Theme built up by the property setters. */
    public CoinListTheme pendingTheme;

    /** Theme used to bind rows. */
    public CoinListTheme theme;

    /** Variant set from outside. */
    public RowMode pendingVariant;

    /** Empty state set from outside. */
    public String pendingEmptyState;

    /** Footer state set from outside. */
    public String pendingFooterState;

    /** Skeleton count set from outside. */
    public int pendingSkeletonCount;

    /** Active `variant` for rows. */
    public RowMode variant;

    public boolean swipeEnabled;

    /** When true, drag-to-reorder gestures are enabled. */
    public boolean dragEnabled;

    /** When true, pull-to-refresh gestures are enabled. */
    public boolean refreshEnabled;

    /** Current `empty` state mode. */
    public String emptyState;

    /** Current `footer` state mode. */
    public String footerState;

    /** Number of loading placeholders shown in the empty loading state. */
    public int skeletonCount;

    /** Rows from the end to trigger `EndReached`. */
    public int endReachedRows;

    /** Rows from the end to trigger `EndReached` set from outside. */
    public int pendingEndReachedRows;

    /** True once rows have arrived; until then each prop transaction restyles the footer. */
    public boolean ready;

    /** The view showing the last bound state item (skeleton or status), or null. */
    public View footer;

    /** Bottom padding in pixels; cached to skip updating when it hasn't changed. */
    public int contentBottomInset;

    /**
     * Last reported visible first and last row, used to report `VisibleRangeChange`
     * only when the range actually changes.
     */
    public int lastFirst;
    /**
     * Both start at -1, which no laid-out position equals, so the first visible range is always
     * reported.
     */
    public int lastLast;

    public float rowHeight;

    /** Row ids compared with the current order when a drag ends. */
    public List lastOrder;

    /**
     * Row count at which `EndReached` last fired.
     * Reset when the list is replaced with fewer rows.
     */
    public int endReachedCount;

    public float scrollEventMax;

    /** Receives the event name and its fields. */
    public Function2 onEvent;

    /**
     * Creates a marketplace list layout.
     *
     * Initializes the recycler, adapter, touch handlers, and scroll observers.
     */
    public MarketListLayout(ThemedReactContext context) {
        super(context);
        refreshLayout = new SwipeRefreshLayout(context);
        recycler = new RecyclerView(context);
        ListLayoutManager manager = new ListLayoutManager(RecyclerView.VERTICAL);
        manager.scrollEnabled = true;
        layoutManager = manager;
        adapter = new RowAdapter(this);
        theme = new CoinListTheme();
        pendingTheme = new CoinListTheme();
        variant = RowMode.LIST;
        emptyState = "none";
        footerState = "none";
        // Default number of loading rows for the empty "loading" state.
        skeletonCount = 8;
        // EndReached fires once the last visible row is within this many rows of the end. For
        // example, with 50 rows it fires when the last visible row index is 40 or more.
        endReachedRows = 10;
        rowHeight = -1.0f;
        rows = new ArrayList<>();
        // These start as shared empty instances. This class replaces them with new objects rather
        // than changing them in place.
        indexById = Collections.emptyMap();
        items = Collections.emptyList();
        watchlist = Collections.emptySet();
        slotViewsById = new LinkedHashMap<>();
        slotChildren = new ArrayList<>();
        lastFirst = -1;
        lastLast = -1;
        // -1 never equals a row count, so the first range that reaches the end always fires
        // EndReached.
        endReachedCount = -1;
        lastOrder = Collections.emptyList();
        swipeListener = new SwipeTouchListener(this);
        touchHelper = new ItemTouchHelper(new TouchCallback(this));

        // Keep rows laid out left to right.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // With no item animator, change notifications rebind rows directly. The price flash in
        // bindRow is then the only visible change effect.
        recycler.setItemAnimator(null);
        recycler.setHasFixedSize(true);

        // Lets rows scroll through the bottom inset padding.
        recycler.setClipToPadding(false);

        // Overscroll feedback shows only when the content is taller than the list.
        recycler.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);

        // Keeps up to 8 off-screen row views bound, so rows scrolled back into view need no
        // rebind.
        recycler.setItemViewCacheSize(8);

        // Cap the recycled view pool for view type 0 at 24 views.
        recycler.getRecycledViewPool().setMaxRecycledViews(0, 24);

        // Attach the touch helper to the recycler, detaching it from any previous one.
        touchHelper.attachToRecyclerView(recycler);

        // The same list already holds the touch helper's listener, which was added above, before
        // this one.
        recycler.addOnItemTouchListener(swipeListener);

        recycler.addOnScrollListener(new ScrollTracker(this));
        refreshLayout.addView(recycler, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ));
        // Pull-to-refresh starts off, matching refreshEnabled's initial false, until
        // setRefreshEnabled turns it on.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> emitEvent("Refresh", Collections.emptyMap()));
        addView(refreshLayout, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ));
        // React Native lays out its views itself, so a layout request is carried out here.
        layoutRunnable = () -> {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        };
        // Setters change only these pending copies. The active variant, emptyState, footerState
        // and skeletonCount read by bindRow and rebuildItems keep their values until assigned
        // separately.
        pendingVariant = variant;
        pendingEmptyState = emptyState;
        pendingFooterState = footerState;
        pendingSkeletonCount = skeletonCount;
        pendingEndReachedRows = endReachedRows;
    }

    /**
     * Applies [item]'s data onto the row. Updates styles and actions only when they change.
     * When [animateChange] is set, a price change flashes the row.
     */
    public static void bindRow(MarketListLayout layout, SwipeActionLayout rowView, RowItem item, boolean animateChange) {
        var data = item.data;
        var rowMode = layout.variant;
        var theme = layout.theme;
        var isWatchlisted = layout.watchlist.contains(item.id);
        var actionsView = rowView.actions;
        var palette = theme.palette;
        rowView.theme = theme;
        var child = rowView.rowView;
        var flashFade = child.invalidateTask;
        var imageUrl = data.iconUrl;
        var flashDuration = theme.flashHoldMs;
        var lastData = child.row;
        // A change of variant or theme forces a full rebind even when the data is equal.
        var themeChanged = !(rowMode == child.mode && theme.equals(child.theme));
        if (!data.equals(lastData) || themeChanged) {
            // A new value for the same symbol may flash. A different symbol, or a new theme, means
            // the view now shows another row or look, so any pending flash is cancelled and its
            // color cleared.
            if (Intrinsics.areEqual(data.symbol, lastData.symbol) && !themeChanged) {
                // A flashHoldMs of 0 or less turns flashing off even when the caller asks for it.
                if (animateChange && flashDuration > 0L) {
                    var change = data.changeDelta;
                    var lastChange = lastData.changeDelta;
                    // No flash when the percent is unchanged or the previous value is exactly 0.0.
                    // For example, 1.2 to 1.5 flashes gainColor, 1.5 to 1.2 flashes lossColor, and
                    // 0.0 to 1.5 does not flash.
                    if (change != lastChange && lastChange != 0.0) {
                        child.iconTint = change > lastChange
                            ? palette.up
                            : palette.down;
                        // Re-posting restarts the timer, so rapid updates keep the color until
                        // flashDuration after the last one.
                        child.removeCallbacks(flashFade);
                        child.postDelayed(flashFade, flashDuration);
                    }
                }
            } else {
                child.removeCallbacks(flashFade);
                child.iconTint = null;
            }
            child.row = data;
            child.mode = rowMode;
            child.theme = theme;
            // The icon reloads only when its URL changes, not on every data change.
            if (!Intrinsics.areEqual(imageUrl, child.text)) {
                var iconHolder = child.holder;
                child.text = imageUrl;
                // Clearing the holder keeps a reused view from showing the previous row's icon.
                if (!data.hasIcon()) {
                    iconHolder.setController(null);
                } else {
                    // Icons are requested at 32 dp square; for example, 96 px at density 3.
                    var iconSize = (int) (32.0f * child.density);
                    var requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
                    requestBuilder.setResizeOptions(new ResizeOptions(iconSize, iconSize));
                    var iconRequest = requestBuilder.build();
                    var controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setImageRequest(iconRequest);
                    controllerBuilder.setOldController(iconHolder.getController());
                    iconHolder.setController(controllerBuilder.build());
                }
            }
            // Any data, variant or theme change marks the row for a fresh layout pass before it
            // redraws.
            child.needsLayout = true;
            child.invalidate();
        }
        Paint actionsTextPaint = actionsView.textPaint;
        // The action strip is restyled only on a theme or watchlist change, so the typeface is not
        // reloaded on every bind.
        if (!theme.equals(actionsView.style) || isWatchlisted != actionsView.watchlisted) {
            actionsView.style = theme;
            actionsView.watchlisted = isWatchlisted;
            var actionFont = theme.typography.label;
            AssetManager assets = actionsView.getContext().getAssets();
            actionsTextPaint.setTypeface(actionFont.loadTypeface(assets));
            actionsTextPaint.setTextSize(DensityUtils.toPx(actionsView, 11.0f));
            actionsView.setBackgroundColor(palette.surface);
            actionsView.invalidate();
        }
        // 80 dp per action; for example, 2 actions at density 2 give 320 px.
        var buttonWidth = (int) (DensityUtils.toPx(rowView, 80.0f) * actionsView.getActions().size());
        // Layout params are replaced only when the width differs, avoiding a layout request on
        // every bind.
        if (actionsView.getLayoutParams().width != buttonWidth) {
            var actionsParams = new FrameLayout.LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT, Gravity.END);
            actionsView.setLayoutParams(actionsParams);
        }
        rowView.setContentDescription(data.contentDescription);
        // A disabled row disables its whole row view, actions included.
        rowView.setEnabled(!item.data.disabled);
    }

    /**
     * Sets the laid-out height of [view] when it has changed.
     */
    public static void setViewHeight(MarketListLayout state, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // setLayoutParams requests a layout, and that request reaches this layout's requestLayout,
        // which posts layoutRunnable again. So it is skipped when the height is unchanged.
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Applies a full list of rows from JSON.
     *
     * Drops rows that fail to parse, then either patches the changed rows in place
     * (when the row ids and hidden flags are unchanged) or replaces the whole list.
     */
    public void updateRows(List rows) {
        // Rows that fail to parse are dropped, so every index below refers to the filtered list.
        ready = true;
        var nextRows = new ArrayList<RowItem>();
        for (Object row : rows) {
            var sourceItem = CoinRowParserKt.parseRow((JSONObject) row);
            if (sourceItem != null) {
                nextRows.add(sourceItem);
            }
        }
        // Patching in place needs the same length and, index by index, the same id, hidden and
        // pinned flags. Anything else rebuilds the index and items.
        var patchable = nextRows.size() == this.rows.size();
        if (patchable) {
            Iterable<Integer> indices = CollectionsKt.getIndices(nextRows);
            if (!(indices instanceof Collection) || !((Collection<?>) indices).isEmpty()) {
                IntIterator iterator = (IntIterator) indices.iterator();
                while (iterator.hasNext()) {
                    int i = iterator.nextInt();
                    if (!nextRows.get(i).id.equals(this.rows.get(i).id)
                            || nextRows.get(i).hidden != this.rows.get(i).hidden
                            || nextRows.get(i).pinned != this.rows.get(i).pinned) {
                        patchable = false;
                        break;
                    }
                }
            }
        }
        if (!patchable) {
            this.rows = new ArrayList<>(nextRows);
            rebuildIndex();
            // A shorter list resets the EndReached marker so the new end can fire again. For
            // example, a marker of 100 followed by a list of 40 rows.
            if (endReachedCount > this.rows.size()) {
                endReachedCount = -1;
            }
            // rebuildItems sends the full adapter notification for the replaced list.
            rebuildItems();
            return;
        }
        var changedIndices = new ArrayList<Object>();
        IntIterator iterator = CollectionsKt.getIndices(nextRows).iterator();
        while (iterator.hasNext()) {
            Object boxedIndex = iterator.next();
            int index = ((Number) boxedIndex).intValue();
            RowItem next = nextRows.get(index);
            RowItem previous = this.rows.get(index);
            // A row counts as unchanged only when both data and version match, so a version bump
            // alone forces a rebind.
            if (next.data.equals(previous.data) && next.version == previous.version) {
                continue;
            }
            changedIndices.add(boxedIndex);
        }
        // rows is replaced before notifying, because the rebinds read the new rows.
        this.rows = new ArrayList<>(nextRows);
        for (Object index : changedIndices) {
            adapter.notifyItemRangeChanged(items.indexOf(new RowAdapterIndex(((Number) index).intValue())), 1);
        }
    }

    /**
     * Finds the row index and row item for a given view.
     *
     * Returns `null` if the view is not a row or doesn't have a valid adapter position.
     */
    public Pair findRowItem(View view) {
        var holder = recycler.findContainingViewHolder(view);
        // A view without a holder maps to position NO_POSITION, which finds no item.
        var item = CollectionsKt.getOrNull(items, holder != null ? holder.getBindingAdapterPosition() : RecyclerView.NO_POSITION);
        // State items such as loading and status rows are not RowAdapterIndex and yield null.
        var pos = item instanceof RowAdapterIndex p ? p : null;
        if (pos == null) {
            return null;
        }
        var row = (RowItem) CollectionsKt.getOrNull(rows, pos.index);
        if (row != null) {
            return new Pair(pos.index, row);
        } else {
            return null;
        }
    }

    /**
     * Emits an event through [onEvent].
     *
     * [type] identifies the event; [payload] is a map of event-specific fields.
     */
    public void emitEvent(String type, Map payload) {
        // Events are dropped while no onEvent is set.
        var fn = onEvent;
        if (fn != null) {
            fn.invoke(type, payload);
        }
    }

    /**
     * Ends the current drag: resets the dragged row, reports the drag state and,
     * if the order changed, the new row ids, then applies rows queued during the drag.
     */
    public void finishDrag() {
        var holder = draggingHolder;
        if (holder != null) {
            View itemView = holder.itemView;
            // Cleared first so that setRows, and the updateRows call below, no longer see a drag
            // in progress.
            draggingHolder = null;
            var row = itemView instanceof SwipeActionLayout r ? r : null;
            if (row != null) {
                var rowView = row.getRowView();
                if (rowView != null) {
                    rowView.setActive(false);
                }
            }
            itemView.setTranslationZ(0.0f);
            // Restores refresh to its setting; onInterceptTouchEvent turned it off when the drag
            // started.
            refreshLayout.setEnabled(refreshEnabled);
            var dragState = Collections.singletonMap("active", Boolean.FALSE);
            emitEvent("DragStateChange", dragState);
            var ids = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(rows, 10));
            for (RowItem item : rows) {
                ids.add(item.id);
            }
            // Reorder is sent only when the current ids differ from lastOrder.
            if (!ids.equals(lastOrder)) {
                var reorder = Collections.singletonMap("ids", new JSONArray(ids).toString());
                emitEvent("Reorder", reorder);
            }
            // Rows queued during the drag are applied last, after Reorder, so the reported order
            // is the one the drag produced.
            var queued = pendingRows;
            if (queued != null) {
                pendingRows = null;
                updateRows(queued);
            }
        }
    }

    /**
     * Looks up a `RowItem` at the given adapter position.
     * Returns `null` if out of bounds or if the item is not a row (e.g., a state placeholder).
     */
    public RowItem rowAt(int index) {
        var item = CollectionsKt.getOrNull(items, index);
        var pos = item instanceof RowAdapterIndex p ? p : null;
        if (pos != null) {
            return (RowItem) CollectionsKt.getOrNull(rows, pos.index);
        } else {
            return null;
        }
    }

    /**
     * When true, drag-to-reorder gestures are enabled. */
    public boolean getDragEnabled() {
        return dragEnabled;
    }

    /**
     * Rows from the end to trigger `EndReached`. */
    public int getEndReachedRows() {
        return endReachedRows;
    }

    /**
     * Receives the event name and its fields. */
    public Function2 getOnEvent() {
        return onEvent;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public float getScrollEventMax() {
        return scrollEventMax;
    }

    public List<View> getSlotChildren() {
        return slotChildren;
    }

    public boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * The current theme used by row views. */
    public CoinListTheme getTheme() {
        return theme;
    }

    /**
     * The active layout variant. */
    public RowMode getVariant() {
        return variant;
    }

    /**
     * Rebuilds [indexById] from the current [rows].
     */
    public void rebuildIndex() {
        // Maps each row id to its index. With duplicate ids the later row wins, since put
        // overwrites.
        var indexed = CollectionsKt.withIndex(rows);
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexed, 10));
        // At least 16 buckets; for example, 3 rows still get a capacity of 16.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map index = new LinkedHashMap<>(initialCapacity);
        Iterator iterator = indexed.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            IndexedValue entry = (IndexedValue) iterator.next();
            index.put(((RowItem) entry.getValue()).id, entry.getIndex());
        }
        indexById = index;
    }

    /**
     * Rebuilds [items] from the current [rows]: unpinned rows, then the state items,
     * then pinned rows. Notifies the adapter afterwards.
     */
    public void rebuildItems() {
        // Unpinned rows keep their relative order and come first. Any footer or empty-state item
        // therefore sits between them and the pinned rows.
        var unpinned = new ArrayList<Object>();
        IntIterator iterator = CollectionsKt.getIndices(rows).iterator();
        while (iterator.hasNext()) {
            Object boxedIndex = iterator.next();
            if (!rows.get(((Number) boxedIndex).intValue()).pinned) {
                unpinned.add(boxedIndex);
            }
        }
        var unpinnedItems = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(unpinned, 10));
        for (Object index : unpinned) {
            unpinnedItems.add(new RowAdapterIndex(((Number) index).intValue()));
        }
        var nextItems = new ArrayList<Object>(unpinnedItems);
        var pinned = new ArrayList<Object>();
        IntIterator iterator2 = CollectionsKt.getIndices(rows).iterator();
        while (iterator2.hasNext()) {
            Object boxedIndex = iterator2.next();
            if (rows.get(((Number) boxedIndex).intValue()).pinned) {
                pinned.add(boxedIndex);
            }
        }
        var pinnedItems = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(pinned, 10));
        for (Object index : pinned) {
            pinnedItems.add(new RowAdapterIndex(((Number) index).intValue()));
        }
        var rows = this.rows;
        // The same loading instance is added once per skeleton or footer slot.
        var loadingRow = LoadingRow.INSTANCE;
        // The empty state applies when there are no rows or every row is hidden.
        var hasVisibleRow = false;
        if (rows == null || !rows.isEmpty()) {
            for (RowItem row : rows) {
                if (!row.hidden) {
                    hasVisibleRow = true;
                    break;
                }
            }
        }
        // Hidden rows still get items; they only decide which state applies. Visible rows use
        // footerState, and no visible rows use emptyState.
        if (hasVisibleRow) {
            if (Intrinsics.areEqual(footerState, "loading")) {
                nextItems.add(loadingRow);
            } else if (Intrinsics.areEqual(footerState, "error")) {
                nextItems.add(new StatusRow(theme.strings.error, true));
            }
        } else {
            // Any other emptyState, including "none", adds no item.
            switch (emptyState) {
                case "loading":
                    for (int i = 0; i < skeletonCount; i++) {
                        nextItems.add(loadingRow);
                    }
                    break;
                case "error":
                    nextItems.add(new StatusRow(theme.strings.error, true));
                    break;
                case "empty":
                    nextItems.add(new StatusRow(theme.strings.empty, false));
                    break;
            }
        }
        this.items = CollectionsKt.plus(nextItems, pinnedItems);
        // Cleared so that a stale value does not block drag starts in onInterceptTouchEvent.
        swipeListener.draggedRow = null;
        adapter.notifyDataSetChanged();
        post(this::dispatchVisibleRange);
    }

    /**
     * Applies the theme and states that a prop transaction committed: rebuilds the items and
     * rebinds every row.
     */
    public void applyChanges() {
        rebuildItems();
    }

    /**
     * Rebinds the footer's item with the current theme.
     */
    public void refreshFooter() {
        int position = recycler.getChildAdapterPosition(footer);
        if (position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Computes the visible row span and emits `VisibleRangeChange` when it changes.
     * Also triggers `EndReached` when close to the end of the list.
     */
    public void dispatchVisibleRange() {
        LinearLayoutManager manager = layoutManager;
        var first = manager.findFirstVisibleItemPosition();
        var last = manager.findLastVisibleItemPosition();
        // NO_POSITION means no item is laid out.
        if (first == RecyclerView.NO_POSITION || rows.isEmpty()) {
            return;
        }
        // Clamped to the last row index; for example, 20 rows with position 23 visible give end
        // 19.
        var end = Math.min(last, rows.size() - 1);
        // A first position past the rows means only state items are visible.
        if (first > end) {
            return;
        }
        if (first != lastFirst || end != lastLast) {
            lastFirst = first;
            lastLast = end;
            emitEvent("VisibleRangeChange", MapsKt.mapOf(new Pair[] {
                    new Pair("first", first),
                    new Pair("last", end)
                }));
        }
        // Fires at most once per row count. For example, with 50 rows and endReachedRows 10, it
        // fires once end reaches 40, then not again until the row count changes.
        var shouldEmitEndReached = end >= rows.size() - endReachedRows && endReachedCount != rows.size();
        if (shouldEmitEndReached) {
            endReachedCount = rows.size();
            emitEvent("EndReached", Collections.emptyMap());
        }
    }

    /**
     * Starts a drag when a touch goes down on the drag handle of a draggable row.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only on ACTION_DOWN, with dragging enabled and no drag already tracked by the scroll
        // listener or held in draggingHolder.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragEnabled && swipeListener.draggedRow == null && draggingHolder == null) {
            // Touch coordinates are converted to the recycler's frame, then to the row's.
            var x = ev.getX() - recycler.getLeft();
            View child = recycler.findChildViewUnder(x, ev.getY() - recycler.getTop());
            var row = child instanceof SwipeActionLayout r ? r : null;
            RecyclerView.ViewHolder holder = null;
            var rowView = row != null ? row.getRowView() : null;
            var layout = rowView != null ? rowView.getColumns() : null;
            if (row != null && row.getRowView().getRow().draggable && layout != null) {
                var dx = x - row.getLeft();
                var thumbRight = layout.thumbRect.right;
                // The handle zone runs from 36 dp left of the thumb's right edge to 4 dp past it.
                // For example, at density 2 with the right edge at 100, x from 28 to 108 within
                // the row.
                if (dx >= thumbRight - 36.0f * density && dx <= 4.0f * density + thumbRight) {
                    View itemView = recycler.findContainingItemView(row);
                    if (itemView != null) {
                        holder = recycler.getChildViewHolder(itemView);
                    }
                    if (holder != null) {
                        // The movement flags must allow a drag, or the drag is refused with a log
                        // message.
                        touchHelper.startDrag(holder);
                        // Pull-to-refresh stays off during the drag; finishDrag restores it.
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        }
        // The drag starts as a side effect; the return value is whatever the base class decides.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Posts [layoutRunnable] after every layout request.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posts on every call, including requests passed up from child views, so layoutRunnable
        // can run several times in a row.
        post(layoutRunnable);
    }

    /**
     * Bottom padding of the list, in DP.
     */
    public void setContentBottomInset(float bottom) {
        // Truncated to whole pixels; for example, 10.5 dp at density 2.75 gives 28 px.
        var pixelBottom = (int) (bottom * density);
        if (pixelBottom != contentBottomInset) {
            contentBottomInset = pixelBottom;
            // Left, top and right padding are set to 0.
            recycler.setPadding(0, 0, 0, pixelBottom);
        }
    }

    /**
     * When true, drag-to-reorder gestures are enabled. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setEmptyState(String emptyState) {
        // A null value becomes "none".
        pendingEmptyState = emptyState != null ? emptyState : "none";
    }

    /**
     * Rows from the end to trigger `EndReached`. */
    public void setEndReachedRows(int endReachedRows) {
        pendingEndReachedRows = endReachedRows;
    }

    public void setFlashFade(long flashFade) {
        // Theme setters change only pendingTheme; bindRow reads theme.
        pendingTheme = CoinListTheme.copy$default(pendingTheme, null, null, null, 0.0f, 0L, flashFade, 31);
    }

    public void setFlashHold(long flashHold) {
        pendingTheme = CoinListTheme.copy$default(pendingTheme, null, null, null, 0.0f, flashHold, 0L, 47);
    }

    public void setFooterState(String footerState) {
        pendingFooterState = footerState != null ? footerState : "none";
    }

    /**
     * Receives the event name and its fields. */
    public void setOnEvent(Function2 onEvent) {
        this.onEvent = onEvent;
    }

    public void setPalette(ThemePalette palette) {
        pendingTheme = CoinListTheme.copy$default(pendingTheme, palette, null, null, 0.0f, 0L, 0L, 62);
    }

    /**
     * Pull-to-refresh is enabled when true. Disabled when false. */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
        refreshLayout.setEnabled(enabled);
    }

    /**
     * The refresh layout state; only shown while refreshing is enabled. */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout.isRefreshing() != refreshing) {
            // Refreshing shows only while refresh is enabled, and unchanged requests are skipped.
            refreshLayout.setRefreshing(refreshing && refreshEnabled);
        }
    }

    /**
     * Row height; values of 0 or less fall back to 64. */
    public void setRowHeight(float size) {
        // NaN also falls back to 64, since it is not greater than 0.
        pendingTheme = CoinListTheme.copy$default(pendingTheme, null, null, null, !(size > 0.0f) ? 64.0f : size, 0L, 0L, 55);
    }

    /**
     * Applies a full list of rows from a serialized JSON array.
     * Malformed JSON clears the list; rows arriving during a drag wait until it ends. */
    public void setRows(String value) {
        List finalArray;
        try {
            var outerArray = new JSONArray(value);
            var length = outerArray.length();
            var rows = new ArrayList<JSONObject>(length);
            for (var i = 0; i < length; i++) {
                // Entries that are not JSON objects give null and are filtered out; for example,
                // [{...}, 5, null] keeps one row.
                rows.add(outerArray.optJSONObject(i));
            }
            finalArray = CollectionsKt.filterNotNull(rows);
        } catch (Exception e) {
            finalArray = Collections.emptyList();
        }
        // Only the latest payload received during a drag is kept; earlier queued ones are
        // replaced.
        if (draggingHolder != null) {
            pendingRows = finalArray;
        } else {
            updateRows(finalArray);
        }
    }

    /**
     * Scroll is allowed when true. Prevented when false. */
    public void setScrollEnabled(boolean enabled) {
        layoutManager.scrollEnabled = enabled;
        // Nested scrolling follows the same setting, so a locked list also stops driving a
        // scrolling parent.
        recycler.setNestedScrollingEnabled(enabled);
    }

    public void setScrollEventMax(float max) {
        scrollEventMax = max;
    }

    /**
     * Placeholder row count while loading; negative values become 0. */
    public void setSkeletonCount(int skeletonCount) {
        int skeleton = skeletonCount;
        if (skeleton < 0) {
            skeleton = 0;
        }
        pendingSkeletonCount = skeleton;
    }

    public void setStrings(ThemeStrings strings) {
        pendingTheme = CoinListTheme.copy$default(pendingTheme, null, null, strings, 0.0f, 0L, 0L, 59);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setTypography(ThemeTypography typography) {
        pendingTheme = CoinListTheme.copy$default(pendingTheme, null, typography, null, 0.0f, 0L, 0L, 61);
    }

    /**
     * "market" selects the market variant; anything else the list variant. */
    public void setVariant(String variant) {
        pendingVariant = Intrinsics.areEqual(variant, "market") ? RowMode.MARKET : RowMode.LIST;
    }

    /**
     * Watchlisted row IDs as a JSON array; rebinds all rows when the set changes. */
    public void setWatchlist(String ids) {
        Set set;
        try {
            var jsonArray = new JSONArray(ids);
            var range = RangesKt.until(0, jsonArray.length());
            var idList = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                // Entries are turned into strings, so a numeric id 7 matches a row id of "7".
                idList.add(jsonArray.get(((IntIterator) iterator).nextInt()).toString());
            }
            set = CollectionsKt.toSet(idList);
        } catch (Exception ignored) {
            return;
        } // Keep the previous set on malformed updates.
        // Order and duplicates in the JSON have no effect, since sets are compared; only a real
        // change rebinds.
        if (!set.equals(watchlist)) {
            watchlist = set;
            adapter.notifyItemRangeChanged(0, items.size());
        }
    }
}
