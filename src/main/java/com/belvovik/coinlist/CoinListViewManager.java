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

/**
 * Registered with React Native under NAME, which must match the native component name used on the
 * JavaScript side. Renaming either one alone leaves the view unresolved.
 */
@ReactModule(name = CoinListViewManager.NAME)
public final class CoinListViewManager extends ViewGroupManager<MarketListLayout> implements CoinListViewManagerInterface {
    public static final String NAME = "ArzCoinListView";

    /**
     * Each name here becomes a "top" event type with an "on" registration name. Any event the view
     * emits through onEvent has to be listed here, or JavaScript never receives it.
     */
    private static final List<String> EVENTS = Arrays.asList(new String[]{"RowPress", "RowLongPress", "BuyPress",
            "SwipeAction", "Reorder", "DragStateChange", "Refresh", "EndReached", "Retry", "VisibleRangeChange",
            "ScrollBeginDrag", "ScrollOffset"});

    private final CoinListViewManagerDelegate delegate;

    public CoinListViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.delegate = new CoinListViewManagerDelegate(this);
    }

    @Override
    public MarketListLayout createViewInstance(final ThemedReactContext context) {
        final MarketListLayout view = new MarketListLayout(context);
        view.setOnEvent((name, payload) -> {
            dispatch(context, view, (String) name, (Map) payload);
            return Unit.INSTANCE;
        });
        return view;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Iterable iterable = EVENTS;
        int iMapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        if (iMapCapacity < 16) {
            iMapCapacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(iMapCapacity);
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            linkedHashMap.put("top" + str, Collections.singletonMap("registrationName", "on" + str));
        }
        return new LinkedHashMap(linkedHashMap);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void setRows(MarketListLayout view, String str) {
        view.setRows(str);
    }

    public void setVariant(MarketListLayout view, String str) {
        view.setVariant(str);
    }

    public void setPalette(MarketListLayout view, ReadableMap map) {
        // Each colour falls back to the given default when its key is absent. "flat" falls back to
        // whatever "muted" resolved to, so an unset "flat" follows a custom "muted".
        view.setPalette(new ThemePalette(ReadableMapColors.read(-15658735, "text", map), ReadableMapColors.read(-7829368, "muted", map), ReadableMapColors.read(570425344, "border", map), ReadableMapColors.read(-16734101, "up", map), ReadableMapColors.read(-1750963, "down", map), ReadableMapColors.read(ReadableMapColors.read(-7829368, "muted", map), "flat", map), ReadableMapColors.read(-1, "surface", map), ReadableMapColors.read(285212672, "pressed", map), ReadableMapColors.read(-15763858, "primary", map), ReadableMapColors.read(-1, "onPrimary", map), ReadableMapColors.read(-2024146, "danger", map), ReadableMapColors.read(-1644826, "skeleton", map), ReadableMapColors.read(645955712, "logoFill", map), ReadableMapColors.read(-7829368, "swipeIdle", map)));
    }

    public void setStrings(MarketListLayout view, ReadableMap map) {
        // Only "buy" and "reorder" have non-empty fallbacks. Every other string defaults to empty.
        view.setStrings(new ThemeStrings(ReadableMapStrings.read(map, "deprecated", ""), ReadableMapStrings.read(map, "empty", ""), ReadableMapStrings.read(map, "error", ""), ReadableMapStrings.read(map, "retry", ""), ReadableMapStrings.read(map, "buy", "Buy"), ReadableMapStrings.read(map, "reorder", "Reorder"), ReadableMapStrings.read(map, "watchAdd", ""), ReadableMapStrings.read(map, "watchRemove", ""), ReadableMapStrings.read(map, "alert", "")));
    }

    public void setTypography(MarketListLayout view, ReadableMap map) {
        // Default styles carry an empty family and a size. "secondaryAlt" falls back to the
        // resolved "secondary" style, not to a fixed default. That is why "secondary" is read
        // first.
        TypographyStyle typographyStyle = new TypographyStyle("", 10.0f);
        TypographyStyle typographyStyle2 = new TypographyStyle("", 14.0f);
        TypographyStyle typographyStyle3 = new TypographyStyle("", 12.0f);
        TypographyStyle typographyStyle4 = new TypographyStyle("", 14.0f);
        TypographyStyle typographyStyle5 = new TypographyStyle("", 12.0f);
        TypographyStyle typographyStyle6 = new TypographyStyle("", 12.0f);
        TypographyStyle typographyStyle7 = new TypographyStyle("", 12.0f);
        TypographyStyle typography = ReadableMapTypography.read(map, "secondary", typographyStyle5);
        view.setTypography(new ThemeTypography(ReadableMapTypography.read(map, "rank", typographyStyle), ReadableMapTypography.read(map, "title", typographyStyle2), ReadableMapTypography.read(map, "subtitle", typographyStyle3), ReadableMapTypography.read(map, "price", typographyStyle4), typography, ReadableMapTypography.read(map, "secondaryAlt", typography), ReadableMapTypography.read(map, "change", typographyStyle6), ReadableMapTypography.read(map, "label", typographyStyle7)));
    }

    public void setRowHeight(MarketListLayout view, double d) {
        view.setRowHeight((float) d);
    }

    public void setSwipeEnabled(MarketListLayout view, boolean z) {
        view.setSwipeEnabled(z);
    }

    public void setRefreshEnabled(MarketListLayout view, boolean z) {
        view.setRefreshEnabled(z);
    }

    public void setDragEnabled(MarketListLayout view, boolean z) {
        view.setDragEnabled(z);
    }

    public void setScrollEnabled(MarketListLayout view, boolean z) {
        view.setScrollEnabled(z);
    }

    public void setContentBottomInset(MarketListLayout view, double d) {
        view.setContentBottomInset((float) d);
    }

    public void setScrollEventMax(MarketListLayout view, double d) {
        view.setScrollEventMax((float) d);
    }

    // The accessory prop is accepted but has no effect on the view.
    public void setAccessory(MarketListLayout view, String str) {
    }

    public void setRefreshing(MarketListLayout view, boolean z) {
        view.setRefreshing(z);
    }

    public void setSkeletonCount(MarketListLayout view, int i) {
        view.setSkeletonCount(i);
    }

    public void setEndReachedRows(MarketListLayout view, int i) {
        // Values below 1 are raised to 1. For example, 0 or -3 becomes 1, so the end-reached
        // threshold is always at least one row.
        int i2 = 1;
        if (i >= 1) {
            i2 = i;
        }
        view.setEndReachedRows(i2);
    }

    public void setFlashHoldMs(MarketListLayout view, double d) {
        // The double is truncated to whole milliseconds, so 250.9 becomes 250.
        view.setFlashHold((long) d);
    }

    public void setFlashFadeMs(MarketListLayout view, double d) {
        view.setFlashFade((long) d);
    }

    public void setFooterState(MarketListLayout view, String str) {
        view.setFooterState(str);
    }

    public void setEmptyState(MarketListLayout view, String str) {
        view.setEmptyState(str);
    }

    public void setWatchlist(MarketListLayout view, String str) {
        view.setWatchlist(str);
    }

    @Override
    public ViewManagerDelegate getDelegate() {
        return this.delegate;
    }

    public void scrollToIndex(MarketListLayout view, int i, boolean z) {
        // Indexes outside items are ignored without error.
        if (i < 0 || i >= view.items.size()) {
            return;
        }
        if (z) {
            view.recycler.smoothScrollToPosition(i);
        } else {
            // The non-animated path places the row at the top edge, with offset 0.
            view.layoutManager.scrollToPositionWithOffset(i, 0);
        }
    }

    public void scrollToOffset(MarketListLayout view, double d, boolean z) {
        // The target is in density-independent units and is converted to pixels, then made
        // relative to the current offset. With density 2.5, d = 100 and a current offset of 100
        // px, the target is 250 px and the list scrolls by 150 px.
        int iComputeVerticalScrollOffset = ((int) (d * view.density)) - view.recycler.computeVerticalScrollOffset();
        if (z) {
            view.recycler.smoothScrollBy(0, iComputeVerticalScrollOffset);
        } else {
            view.recycler.scrollBy(0, iComputeVerticalScrollOffset);
        }
    }

    public void closeSwipe(MarketListLayout view) {
        view.scrollListener.reset(true);
    }

    public void patchRows(MarketListLayout view, String str) {
        // Unparseable JSON acts as an empty patch, and array entries that are not objects are
        // dropped. Later JSON failures, such as in put, are rethrown unchecked through
        // sneakyThrow.
        try {
            List listB;
            try {
                JSONArray jsonArray = new JSONArray(str);
                int length = jsonArray.length();
                ArrayList arrayList = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    arrayList.add(jsonArray.optJSONObject(i));
                }
                listB = CollectionsKt.filterNotNull(arrayList);
            } catch (Exception e) {
                listB = Collections.emptyList();
            }
            for (JSONObject jSONObject : (List<JSONObject>) listB) {
                Integer num = (Integer) view.indexById.get(jSONObject.optString("id"));
                // Patches whose id has no index in rowIndexById are skipped.
                if (num != null) {
                    int iIntValue = num.intValue();
                    RowItem coinRow = (RowItem) view.rows.get(iIntValue);
                    // Merge the patch into a copy of the row's current JSON.
                    JSONObject jSONObject2 = new JSONObject(coinRow.json.toString());
                    Iterator<String> itKeys = jSONObject.keys();
                    while (itKeys.hasNext()) {
                        String next = itKeys.next();
                        jSONObject2.put(next, jSONObject.get(next));
                    }
                    // Patch keys overwrite the copied fields, and untouched fields are kept. If
                    // the merged JSON no longer parses into a row, the old row stays.
                    RowItem coinRowParseRow = CoinRowParserKt.parseRow(jSONObject2);
                    if (coinRowParseRow == null) {
                        coinRowParseRow = coinRow;
                    }
                    RowItem coinRow2 = (RowItem) view.rows.get(iIntValue);
                    // The row is replaced and the adapter notified only when state or revision
                    // differs. A patch that changes other fields but neither of these leaves rows
                    // unchanged.
                    if (!coinRowParseRow.data.equals(coinRow2.data) || coinRowParseRow.version != coinRow2.version) {
                        view.rows.set(iIntValue, coinRowParseRow);
                        // Notify the adapter's observers that this one row changed, at its position.
                        view.adapter.notifyItemRangeChanged(view.items.indexOf(new RowAdapterIndex(iIntValue)), 1);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onAfterUpdateTransaction(MarketListLayout coinListView) {
        super.onAfterUpdateTransaction(coinListView);
        SwipeRefreshLayout swipeRefreshLayout = coinListView.refreshLayout;
        // While the view is not ready, the footer is refreshed on every prop transaction.
        if (!coinListView.ready && coinListView.footer != null) {
            coinListView.refreshFooter();
        }
        // Turning swipe off resets the swipe controller, so a row cannot stay swiped open.
        if (!coinListView.swipeEnabled) {
            coinListView.scrollListener.reset(false);
        }
        boolean zG = Intrinsics.areEqual(coinListView.flashTheme, coinListView.theme);
        // True when any of variant, endReachedRows, emptyState, footerState or skeletonCount
        // changed in this transaction.
        boolean z = coinListView.pendingVariant != coinListView.variant || coinListView.pendingEndReachedRows != coinListView.endReachedRows || !Intrinsics.areEqual(coinListView.pendingEmptyState, coinListView.emptyState) || !Intrinsics.areEqual(coinListView.pendingFooterState, coinListView.footerState) || coinListView.pendingSkeletonCount != coinListView.skeletonCount;
        CoinListTheme coinListTheme = coinListView.flashTheme;
        coinListView.theme = coinListTheme;
        coinListView.variant = coinListView.pendingVariant;
        coinListView.endReachedRows = coinListView.pendingEndReachedRows;
        coinListView.emptyState = coinListView.pendingEmptyState;
        coinListView.footerState = coinListView.pendingFooterState;
        coinListView.skeletonCount = coinListView.pendingSkeletonCount;
        // Refresh indicator colours are updated only when the theme changed.
        if (!zG) {
            swipeRefreshLayout.setColorSchemeColors(coinListTheme.palette.primary);
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(coinListView.theme.palette.surface);
        }
        // applyChanges runs at most once per transaction, however many props changed.
        if (z || !zG) {
            coinListView.applyChanges();
        }
    }

    @Override
    public void onDropViewInstance(MarketListLayout view) {
        view.onEvent = null;
        view.removeCallbacks(view.layoutRunnable);
        view.scrollListener.openView = null;
        view.footer = null;
        view.pendingRows = null;
        view.rowCache.clear();
        view.slotChildren.clear();
        view.recycler.setAdapter(null);
        super.onDropViewInstance(view);
    }

    @Override
    public void removeViewAt(MarketListLayout view, int i) {
        ArrayList arrayList = view.slotChildren;
        if (i < 0 || i >= arrayList.size()) {
            return;
        }
        final View viewRemove = (View) arrayList.remove(i);
        view.rowCache.entrySet().removeIf(entry -> ((Map.Entry) entry).getValue() == viewRemove);
        ViewParent parent = viewRemove.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(viewRemove);
        }
    }

    @Override
    public int getChildCount(MarketListLayout view) {
        return view.getSlotChildren().size();
    }

    @Override
    public void addView(MarketListLayout view, View view2, int i) {
        ArrayList arrayList = view.slotChildren;
        // The insertion index is clamped to the list bounds. For example, index 9 in a list of 3
        // inserts at position 3.
        arrayList.add(RangesKt.coerceIn(i, 0, arrayList.size()), view2);
        final Object tag = view2.getTag(R.id.view_tag_native_id);
        final String str = tag instanceof String ? (String) tag : null;
        // Only views whose native id tag is a String are indexed by id. Other views are kept in
        // slotViews alone.
        if (str != null) {
            view.rowCache.put(str, view2);
            // Attach the view to the visible slot whose row has the same id.
            ViewGroup viewGroup = view.recycler;
            int childCount = viewGroup.getChildCount();
            // Only rows currently laid out are searched, and the first matching slot takes the
            // view.
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = viewGroup.getChildAt(i2);
                SlotLayout slotLayout = childAt instanceof SlotLayout ? (SlotLayout) childAt : null;
                if (slotLayout != null) {
                    RowItem coinRowRowAt = view.rowAt(view.recycler.getChildAdapterPosition(slotLayout));
                    if (coinRowRowAt != null && coinRowRowAt.id.equals(str)) {
                        slotLayout.setSlotView(view2);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public View getChildAt(MarketListLayout view, int i) {
        return (View) CollectionsKt.getOrNull(view.getSlotChildren(), i);
    }

    /**
     * Copies the payload into a WritableMap. Integer, Boolean and Double values keep their type,
     * while any other value, including Long or Float, is sent as its toString text. A null value
     * fails on toString. When no dispatcher is available, the event is dropped.
     */
    private final void dispatch(ThemedReactContext themedReactContext, MarketListLayout coinListView, String str, Map map) {
        WritableMap writableMapCreateMap = Arguments.createMap();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String str2 = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                writableMapCreateMap.putInt(str2, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                writableMapCreateMap.putBoolean(str2, ((Boolean) value).booleanValue());
            } else if (value instanceof Double) {
                writableMapCreateMap.putDouble(str2, ((Number) value).doubleValue());
            } else {
                writableMapCreateMap.putString(str2, value.toString());
            }
        }
        int surfaceId = UIManagerHelper.getSurfaceId(coinListView);
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcher(themedReactContext);
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(new CoinListEvent(surfaceId, coinListView.getId(), str, writableMapCreateMap));
        }
    }

    /**
     * These View overloads are called through the generated delegate and cast to MarketListLayout.
     * Passing any other view type throws ClassCastException.
     */
    public void setAccessory(View view, String str) {
        setAccessory((MarketListLayout) view, str);
    }

    public void setDragEnabled(View view, boolean z) {
        setDragEnabled((MarketListLayout) view, z);
    }

    public void setEmptyState(View view, String str) {
        setEmptyState((MarketListLayout) view, str);
    }

    public void setFooterState(View view, String str) {
        setFooterState((MarketListLayout) view, str);
    }

    public void setRefreshEnabled(View view, boolean z) {
        setRefreshEnabled((MarketListLayout) view, z);
    }

    public void setRefreshing(View view, boolean z) {
        setRefreshing((MarketListLayout) view, z);
    }

    public void setScrollEnabled(View view, boolean z) {
        setScrollEnabled((MarketListLayout) view, z);
    }

    public void setSkeletonCount(View view, int i) {
        setSkeletonCount((MarketListLayout) view, i);
    }

    public void setSwipeEnabled(View view, boolean z) {
        setSwipeEnabled((MarketListLayout) view, z);
    }

    public void setVariant(View view, String str) {
        setVariant((MarketListLayout) view, str);
    }

    public void setContentBottomInset(View view, double d) {
        setContentBottomInset((MarketListLayout) view, d);
    }

    public void setFlashFadeMs(View view, double d) {
        setFlashFadeMs((MarketListLayout) view, d);
    }

    public void setFlashHoldMs(View view, double d) {
        setFlashHoldMs((MarketListLayout) view, d);
    }

    public void setRowHeight(View view, double d) {
        setRowHeight((MarketListLayout) view, d);
    }

    public void setScrollEventMax(View view, double d) {
        setScrollEventMax((MarketListLayout) view, d);
    }

    public void closeSwipe(View view) {
        closeSwipe((MarketListLayout) view);
    }

    public void setRows(View view, String str) {
        setRows((MarketListLayout) view, str);
    }

    public void setWatchlist(View view, String str) {
        setWatchlist((MarketListLayout) view, str);
    }

    public void setEndReachedRows(View view, int i) {
        setEndReachedRows((MarketListLayout) view, i);
    }

    public void scrollToOffset(View view, double d, boolean z) {
        scrollToOffset((MarketListLayout) view, d, z);
    }

    public void scrollToIndex(View view, int i, boolean z) {
        scrollToIndex((MarketListLayout) view, i, z);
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

    public void patchRows(View view, String str) {
        patchRows((MarketListLayout) view, str);
    }

    // Rethrows any throwable, including checked JSON exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
