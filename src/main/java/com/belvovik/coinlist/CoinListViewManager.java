/*
 * Bridges a React Native list component to a native MarketListLayout. createViewInstance routes
 * the view's event callback into dispatch, which wraps each event name and payload map in a
 * CoinListEvent, and the exported constants map every name in EVENTS to an onX prop. Prop setters
 * forward values to the view, reading palette, strings and typography maps into theme objects with
 * fallbacks, and onAfterUpdateTransaction copies the view's pending fields into its live ones
 * after each prop batch. Commands scroll, close an open swipe or merge JSON patches into rows by
 * id. React children are kept in the view's slot list, indexed by native id and attached to a
 * visible slot whose row has that id.
 */
package com.belvovik.coinlist;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belvovik.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.events.EventDispatcher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CoinListEvent;
import unnamed.CoinListTheme;
import unnamed.MarketListLayout;
import unnamed.CoinListViewManagerDelegate;
import unnamed.CoinListViewManagerInterface;
import unnamed.CoinRowParserKt;
import unnamed.ReadableMapColors;
import unnamed.ReadableMapStrings;
import unnamed.ReadableMapTypography;
import unnamed.RowAdapterIndex;
import unnamed.RowItem;
import unnamed.SlotLayout;
import unnamed.ThemePalette;
import unnamed.ThemeStrings;
import unnamed.ThemeTypography;
import unnamed.TypographyStyle;

@ReactModule(name = CoinListViewManager.NAME)
public final class CoinListViewManager extends ViewGroupManager<MarketListLayout> implements CoinListViewManagerInterface {
    /**
     * Name under which React looks up this manager; it is also the value given to the ReactModule
     * annotation above.
     */
    public static final String NAME = "ArzCoinListView";

    /**
     * Each name here becomes a direct event: "RowPress" is exported as "topRowPress" with
     * registration name "onRowPress". The view reports events by these bare names.
     */
    private static final List<String> EVENTS = Arrays.asList(new String[]{"RowPress", "RowLongPress", "BuyPress",
            "SwipeAction", "Reorder", "DragStateChange", "Refresh", "EndReached", "Retry", "VisibleRangeChange",
            "ScrollBeginDrag", "ScrollOffset"});

    /**
     * Built once in the constructor around this manager and returned by getDelegate, so prop and
     * command calls reach the setters and command methods below.
     */
    private final CoinListViewManagerDelegate delegate;

    public CoinListViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.delegate = new CoinListViewManagerDelegate(this);
    }

    @Override
    public MarketListLayout createViewInstance(final ThemedReactContext context) {
        final MarketListLayout view = new MarketListLayout(context);
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE. The
        // context and view are captured so that each event is sent for this view instance.
        view.setOnEvent((name, payload) -> {
            dispatch(context, view, (String) name, (Map) payload);
            return Unit.INSTANCE;
        });
        return view;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Iterable iterable = EVENTS;
        // The capacity is only a sizing hint and is raised to at least 16. The order of EVENTS is
        // kept because both maps are LinkedHashMaps.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap constants = new LinkedHashMap(capacity);
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String event = (String) it.next();
            constants.put("top" + event, Collections.singletonMap("registrationName", "on" + event));
        }
        return new LinkedHashMap(constants);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void setRows(MarketListLayout view, String value) {
        view.setRows(value);
    }

    public void setVariant(MarketListLayout view, String value) {
        view.setVariant(value);
    }

    public void setPalette(MarketListLayout view, ReadableMap map) {
        // Each colour is read from the map by key, with the integer after it as the fallback. The
        // "flat" fallback is the already-resolved "muted" value, so setting only muted also
        // changes flat.
        view.setPalette(new ThemePalette(ReadableMapColors.read(-15658735, "text", map), ReadableMapColors.read(-7829368, "muted", map), ReadableMapColors.read(570425344, "border", map), ReadableMapColors.read(-16734101, "up", map), ReadableMapColors.read(-1750963, "down", map), ReadableMapColors.read(ReadableMapColors.read(-7829368, "muted", map), "flat", map), ReadableMapColors.read(-1, "surface", map), ReadableMapColors.read(285212672, "pressed", map), ReadableMapColors.read(-15763858, "primary", map), ReadableMapColors.read(-1, "onPrimary", map), ReadableMapColors.read(-2024146, "danger", map), ReadableMapColors.read(-1644826, "skeleton", map), ReadableMapColors.read(645955712, "logoFill", map), ReadableMapColors.read(-7829368, "swipeIdle", map)));
    }

    public void setStrings(MarketListLayout view, ReadableMap map) {
        // Only "buy" and "reorder" have non-empty defaults. Every other missing key becomes an
        // empty string.
        view.setStrings(new ThemeStrings(ReadableMapStrings.read(map, "deprecated", ""), ReadableMapStrings.read(map, "empty", ""), ReadableMapStrings.read(map, "error", ""), ReadableMapStrings.read(map, "retry", ""), ReadableMapStrings.read(map, "buy", "Buy"), ReadableMapStrings.read(map, "reorder", "Reorder"), ReadableMapStrings.read(map, "watchAdd", ""), ReadableMapStrings.read(map, "watchRemove", ""), ReadableMapStrings.read(map, "alert", "")));
    }

    public void setTypography(MarketListLayout view, ReadableMap map) {
        // Each default has an empty family name. Sizes are 10 for rank, 14 for title and price,
        // and 12 for all other styles.
        TypographyStyle rankDefault = new TypographyStyle("", 10.0f);
        TypographyStyle titleDefault = new TypographyStyle("", 14.0f);
        TypographyStyle subtitleDefault = new TypographyStyle("", 12.0f);
        TypographyStyle priceDefault = new TypographyStyle("", 14.0f);
        TypographyStyle secondaryDefault = new TypographyStyle("", 12.0f);
        TypographyStyle changeDefault = new TypographyStyle("", 12.0f);
        TypographyStyle labelDefault = new TypographyStyle("", 12.0f);
        // Secondary is resolved first because it is also the fallback for "secondaryAlt". A map
        // that sets only secondary therefore styles both.
        TypographyStyle secondary = ReadableMapTypography.read(map, "secondary", secondaryDefault);
        view.setTypography(new ThemeTypography(ReadableMapTypography.read(map, "rank", rankDefault), ReadableMapTypography.read(map, "title", titleDefault), ReadableMapTypography.read(map, "subtitle", subtitleDefault), ReadableMapTypography.read(map, "price", priceDefault), secondary, ReadableMapTypography.read(map, "secondaryAlt", secondary), ReadableMapTypography.read(map, "change", changeDefault), ReadableMapTypography.read(map, "label", labelDefault)));
    }

    public void setRowHeight(MarketListLayout view, double value) {
        view.setRowHeight((float) value);
    }

    public void setSwipeEnabled(MarketListLayout view, boolean value) {
        view.setSwipeEnabled(value);
    }

    public void setRefreshEnabled(MarketListLayout view, boolean value) {
        view.setRefreshEnabled(value);
    }

    public void setDragEnabled(MarketListLayout view, boolean value) {
        view.setDragEnabled(value);
    }

    public void setScrollEnabled(MarketListLayout view, boolean value) {
        view.setScrollEnabled(value);
    }

    public void setContentBottomInset(MarketListLayout view, double value) {
        view.setContentBottomInset((float) value);
    }

    public void setScrollEventMax(MarketListLayout view, double value) {
        view.setScrollEventMax((float) value);
    }

    // The accessory prop is accepted but has no effect on the view.
    public void setAccessory(MarketListLayout view, String value) {
    }

    public void setRefreshing(MarketListLayout view, boolean value) {
        view.setRefreshing(value);
    }

    public void setSkeletonCount(MarketListLayout view, int value) {
        view.setSkeletonCount(value);
    }

    public void setEndReachedRows(MarketListLayout view, int value) {
        // Clamps the threshold to at least 1. For example, 0 or -3 becomes 1, while 5 stays 5.
        int rows = 1;
        if (value >= 1) {
            rows = value;
        }
        view.setEndReachedRows(rows);
    }

    public void setFlashHoldMs(MarketListLayout view, double value) {
        // The millisecond value is truncated toward zero when cast to long. For example, 250.9
        // becomes 250.
        view.setFlashHold((long) value);
    }

    public void setFlashFadeMs(MarketListLayout view, double value) {
        view.setFlashFade((long) value);
    }

    public void setFooterState(MarketListLayout view, String value) {
        view.setFooterState(value);
    }

    public void setEmptyState(MarketListLayout view, String value) {
        view.setEmptyState(value);
    }

    public void setWatchlist(MarketListLayout view, String value) {
        view.setWatchlist(value);
    }

    @Override
    public ViewManagerDelegate getDelegate() {
        return this.delegate;
    }

    public void scrollToIndex(MarketListLayout view, int index, boolean animated) {
        // Indexes outside items are ignored without error.
        if (index < 0 || index >= view.items.size()) {
            return;
        }
        if (animated) {
            // Animated scrolling lets the RecyclerView pick how far to go. The non-animated branch
            // instead pins the item to the top edge with a zero offset.
            view.recycler.smoothScrollToPosition(index);
        } else {
            view.layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    public void scrollToOffset(MarketListLayout view, double offset, boolean animated) {
        // The target is in density-independent units and is converted to pixels, then made
        // relative to the current offset. With density 2.5, offset = 100 and a current offset of
        // 100 px, the target is 250 px and the list scrolls by 150 px.
        int scrollDelta = ((int) (offset * view.density)) - view.recycler.computeVerticalScrollOffset();
        if (animated) {
            view.recycler.smoothScrollBy(0, scrollDelta);
        } else {
            view.recycler.scrollBy(0, scrollDelta);
        }
    }

    /**
     * Passes true to reset, while onAfterUpdateTransaction passes false when swiping is turned
     * off.
     */
    public void closeSwipe(MarketListLayout view) {
        view.swipeListener.reset(true);
    }

    public void patchRows(MarketListLayout view, String patches) {
        try {
            List patchObjects;
            try {
                // Entries that are not JSON objects come back as null from optJSONObject and are
                // dropped by filterNotNull. For example, [{"id":"a"}, 3] yields one patch.
                JSONArray jsonArray = new JSONArray(patches);
                int length = jsonArray.length();
                ArrayList arrayList = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    arrayList.add(jsonArray.optJSONObject(i));
                }
                patchObjects = CollectionsKt.filterNotNull(arrayList);
            } catch (Exception e) {
                // Malformed JSON is treated as an empty patch list, so the call changes nothing
                // and does not throw.
                patchObjects = Collections.emptyList();
            }
            for (JSONObject patch : (List<JSONObject>) patchObjects) {
                // Rows are found through the view's id-to-index map. A patch whose id is missing
                // or unknown is skipped.
                Integer index = (Integer) view.indexById.get(patch.optString("id"));
                if (index != null) {
                    int rowIndex = index.intValue();
                    RowItem coinRow = view.rows.get(rowIndex);
                    // Merge the patch into a copy of the row's current JSON.
                    JSONObject merged = new JSONObject(coinRow.json.toString());
                    Iterator<String> itKeys = patch.keys();
                    while (itKeys.hasNext()) {
                        String key = itKeys.next();
                        // Patch keys overwrite existing keys of the same name, and keys absent
                        // from the patch keep their old values.
                        merged.put(key, patch.get(key));
                    }
                    // If the merged JSON no longer parses into a row, the old row is kept, so the
                    // comparison below finds no change and nothing is updated.
                    RowItem patchedRow = CoinRowParserKt.parseRow(merged);
                    if (patchedRow == null) {
                        patchedRow = coinRow;
                    }
                    RowItem currentRow = view.rows.get(rowIndex);
                    // Rows are only replaced when their data or version differ. Patches that
                    // repeat current values cause no rebind.
                    if (!patchedRow.data.equals(currentRow.data) || patchedRow.version != currentRow.version) {
                        view.rows.set(rowIndex, patchedRow);
                        // Notify the adapter's observers that this one row changed, at its position.
                        view.adapter.notifyItemRangeChanged(view.items.indexOf(new RowAdapterIndex(rowIndex)), 1);
                    }
                }
            }
        } catch (Throwable t) {
            // Any exception raised while merging, such as a JSONException from put, propagates
            // unchecked to the caller.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onAfterUpdateTransaction(MarketListLayout coinListView) {
        // The super call runs first, and the view's own pending state is handled after it.
        super.onAfterUpdateTransaction(coinListView);
        SwipeRefreshLayout swipeRefreshLayout = coinListView.refreshLayout;
        // Before the view is ready, an existing footer is refreshed on every prop batch, whatever
        // changed.
        if (!coinListView.ready && coinListView.footer != null) {
            coinListView.refreshFooter();
        }
        // Turning swiping off resets any open swipe at once.
        if (!coinListView.swipeEnabled) {
            coinListView.swipeListener.reset(false);
        }
        // Both comparisons must be made before the pending values are copied over. After the copy,
        // pending and live values are equal and every change would look like no change.
        boolean themeUnchanged = Intrinsics.areEqual(coinListView.pendingTheme, coinListView.theme);
        // True when any of variant, endReachedRows, emptyState, footerState or skeletonCount
        // changed in this transaction.
        boolean stateChanged = coinListView.pendingVariant != coinListView.variant || coinListView.pendingEndReachedRows != coinListView.endReachedRows || !Intrinsics.areEqual(coinListView.pendingEmptyState, coinListView.emptyState) || !Intrinsics.areEqual(coinListView.pendingFooterState, coinListView.footerState) || coinListView.pendingSkeletonCount != coinListView.skeletonCount;
        CoinListTheme coinListTheme = coinListView.pendingTheme;
        coinListView.theme = coinListTheme;
        coinListView.variant = coinListView.pendingVariant;
        coinListView.endReachedRows = coinListView.pendingEndReachedRows;
        coinListView.emptyState = coinListView.pendingEmptyState;
        coinListView.footerState = coinListView.pendingFooterState;
        coinListView.skeletonCount = coinListView.pendingSkeletonCount;
        // The refresh spinner colours come from the primary and surface palette entries and are
        // only reapplied when the theme changed.
        if (!themeUnchanged) {
            swipeRefreshLayout.setColorSchemeColors(coinListTheme.palette.primary);
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(coinListView.theme.palette.surface);
        }
        // applyChanges runs once per batch, however many of the tracked values changed. Batches
        // that touch none of them skip it.
        if (stateChanged || !themeUnchanged) {
            coinListView.applyChanges();
        }
    }

    @Override
    public void onDropViewInstance(MarketListLayout view) {
        // Clears the event callback, pending layout callback, open swipe, footer, pending rows and
        // slot maps. The adapter is then detached, and only after that is the drop passed to the
        // superclass.
        view.onEvent = null;
        view.removeCallbacks(view.layoutRunnable);
        view.swipeListener.openView = null;
        view.footer = null;
        view.pendingRows = null;
        view.slotViewsById.clear();
        view.slotChildren.clear();
        view.recycler.setAdapter(null);
        super.onDropViewInstance(view);
    }

    @Override
    public void removeViewAt(MarketListLayout view, int i) {
        ArrayList arrayList = view.slotChildren;
        // An index outside the slot list is ignored.
        if (i < 0 || i >= arrayList.size()) {
            return;
        }
        final View removed = (View) arrayList.remove(i);
        // Removes every id entry that points to this exact view instance, compared by identity, so
        // stale ids cannot reattach it.
        view.slotViewsById.entrySet().removeIf(entry -> ((Map.Entry) entry).getValue() == removed);
        ViewParent parent = removed.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            // The child is detached from whatever parent holds it, such as a slot, so it can be
            // added elsewhere later.
            viewGroup.removeView(removed);
        }
    }

    @Override
    public int getChildCount(MarketListLayout view) {
        // The child count is the slot list's size, not the number of native children inside the
        // layout.
        return view.getSlotChildren().size();
    }

    @Override
    public void addView(MarketListLayout view, View child, int index) {
        ArrayList arrayList = view.slotChildren;
        // The insert index is clamped into the list bounds. For example, index 7 with 3 children
        // appends at position 3, and -1 inserts at 0.
        arrayList.add(RangesKt.coerceIn(index, 0, arrayList.size()), child);
        final Object tag = child.getTag(R.id.view_tag_native_id);
        final String nativeId = tag instanceof String ? (String) tag : null;
        // Children without a string native id are kept in the list but never attached to a slot.
        if (nativeId != null) {
            view.slotViewsById.put(nativeId, child);
            // Attach the view to the visible slot whose row has the same id.
            ViewGroup viewGroup = view.recycler;
            int childCount = viewGroup.getChildCount();
            // Only rows whose slots are currently laid out in the RecyclerView are searched, and
            // the first slot with a matching row id receives the child.
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = viewGroup.getChildAt(i2);
                SlotLayout slotLayout = childAt instanceof SlotLayout ? (SlotLayout) childAt : null;
                if (slotLayout != null) {
                    RowItem row = view.rowAt(view.recycler.getChildAdapterPosition(slotLayout));
                    if (row != null && row.id.equals(nativeId)) {
                        slotLayout.setSlotView(child);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public View getChildAt(MarketListLayout view, int index) {
        // Returns null instead of throwing for an index outside the slot list.
        return CollectionsKt.getOrNull(view.getSlotChildren(), index);
    }

    private final void dispatch(ThemedReactContext themedReactContext, MarketListLayout coinListView, String eventName, Map payload) {
        WritableMap eventData = Arguments.createMap();
        Iterator it = payload.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Integer, Boolean and Double keep their types. Any other value is sent as its
            // toString, so a Long 5 or a Float 1.5 arrives as the string "5" or "1.5".
            if (value instanceof Integer) {
                eventData.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                eventData.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Double) {
                eventData.putDouble(key, ((Number) value).doubleValue());
            } else {
                eventData.putString(key, value.toString());
            }
        }
        int surfaceId = UIManagerHelper.getSurfaceId(coinListView);
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcher(themedReactContext);
        // If no dispatcher is found for the context, the event is dropped silently.
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(new CoinListEvent(surfaceId, coinListView.getId(), eventName, eventData));
        }
    }

    /**
     * These View overloads are called through the generated delegate and cast to MarketListLayout.
     * Passing any other view type throws ClassCastException.
     */
    public void setAccessory(View view, String value) {
        setAccessory((MarketListLayout) view, value);
    }

    public void setDragEnabled(View view, boolean value) {
        setDragEnabled((MarketListLayout) view, value);
    }

    public void setEmptyState(View view, String value) {
        setEmptyState((MarketListLayout) view, value);
    }

    public void setFooterState(View view, String value) {
        setFooterState((MarketListLayout) view, value);
    }

    public void setRefreshEnabled(View view, boolean value) {
        setRefreshEnabled((MarketListLayout) view, value);
    }

    public void setRefreshing(View view, boolean value) {
        setRefreshing((MarketListLayout) view, value);
    }

    public void setScrollEnabled(View view, boolean value) {
        setScrollEnabled((MarketListLayout) view, value);
    }

    public void setSkeletonCount(View view, int value) {
        setSkeletonCount((MarketListLayout) view, value);
    }

    public void setSwipeEnabled(View view, boolean value) {
        setSwipeEnabled((MarketListLayout) view, value);
    }

    public void setVariant(View view, String value) {
        setVariant((MarketListLayout) view, value);
    }

    public void setContentBottomInset(View view, double value) {
        setContentBottomInset((MarketListLayout) view, value);
    }

    public void setFlashFadeMs(View view, double value) {
        setFlashFadeMs((MarketListLayout) view, value);
    }

    public void setFlashHoldMs(View view, double value) {
        setFlashHoldMs((MarketListLayout) view, value);
    }

    public void setRowHeight(View view, double value) {
        setRowHeight((MarketListLayout) view, value);
    }

    public void setScrollEventMax(View view, double value) {
        setScrollEventMax((MarketListLayout) view, value);
    }

    public void closeSwipe(View view) {
        closeSwipe((MarketListLayout) view);
    }

    public void setRows(View view, String value) {
        setRows((MarketListLayout) view, value);
    }

    public void setWatchlist(View view, String value) {
        setWatchlist((MarketListLayout) view, value);
    }

    public void setEndReachedRows(View view, int value) {
        setEndReachedRows((MarketListLayout) view, value);
    }

    public void scrollToOffset(View view, double offset, boolean animated) {
        scrollToOffset((MarketListLayout) view, offset, animated);
    }

    public void scrollToIndex(View view, int index, boolean animated) {
        scrollToIndex((MarketListLayout) view, index, animated);
    }

    public void setStrings(View view, ReadableMap map) {
        setStrings((MarketListLayout) view, map);
    }

    public void setTypography(View view, ReadableMap map) {
        setTypography((MarketListLayout) view, map);
    }

    public void setPalette(View view, ReadableMap map) {
        setPalette((MarketListLayout) view, map);
    }

    public void patchRows(View view, String patches) {
        // Like the setters above, this overload only casts and forwards, so patches go through the
        // same merge as the MarketListLayout version.
        patchRows((MarketListLayout) view, patches);
    }

    // Rethrows any throwable, including checked JSON exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t); the method
        // never returns.
        throw (T) thrown;
    }
}
