package com.belvovik.coinlist;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belvovik.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArrayUtils;
import unnamed.CoinListCompanion;
import unnamed.CoinListEvent;
import unnamed.CoinListTheme;
import unnamed.CoinListView;
import unnamed.CoinListViewManagerDelegate;
import unnamed.CoinListViewManagerInterface;
import unnamed.CoinRow;
import unnamed.CoinRowParserKt;
import unnamed.EmptyList;
import unnamed.Intrinsics;
import unnamed.IterableUtils;
import unnamed.ListUtils;
import unnamed.MapUtils;
import unnamed.MutableIterableUtils;
import unnamed.RangeUtils;
import unnamed.ReactModule;
import unnamed.ReadableMapColors;
import unnamed.ReadableMapStrings;
import unnamed.ReadableMapTypography;
import unnamed.SlotLayout;
import unnamed.StringUtils;
import unnamed.SwipeRefreshLayout;
import unnamed.ThemePalette;
import unnamed.ThemeStrings;
import unnamed.ThemeTypography;
import unnamed.ThemedReactContext;
import unnamed.TypographyStyle;
import unnamed.UIManagerHelper;
import unnamed.Unit;
import unnamed.ViewManagerDelegate;

/**
 * Registered with React Native under NAME, which must match the native component name used on the
 * JavaScript side. Renaming either one alone leaves the view unresolved.
 */
@ReactModule(name = CoinListViewManager.NAME)
public final class CoinListViewManager extends ViewGroupManager<CoinListView> implements CoinListViewManagerInterface {
    public static final String NAME = "ArzCoinListView";

    public static final CoinListCompanion Companion = new CoinListCompanion();

    /**
     * Each name here becomes a "top" event type with an "on" registration name. Any event the view
     * emits through onEvent has to be listed here, or JavaScript never receives it.
     */
    private static final List<String> EVENTS = ArrayUtils.asList(new String[]{"RowPress", "RowLongPress", "BuyPress",
            "SwipeAction", "Reorder", "DragStateChange", "Refresh", "EndReached", "Retry", "VisibleRangeChange",
            "ScrollBeginDrag", "ScrollOffset"});

    private final CoinListViewManagerDelegate delegate;

    public CoinListViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.delegate = new CoinListViewManagerDelegate(this);
    }

    @Override
    public CoinListView createViewInstance(final ThemedReactContext context) {
        final CoinListView view = new CoinListView(context);
        view.setOnEvent((name, payload) -> {
            dispatch(context, view, (String) name, (Map) payload);
            return Unit.INSTANCE;
        });
        return view;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Iterable iterable = EVENTS;
        int iMapCapacity = MapUtils.mapCapacity(IterableUtils.collectionSizeOrDefault(iterable, 10));
        if (iMapCapacity < 16) {
            iMapCapacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(iMapCapacity);
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            linkedHashMap.put(StringUtils.concat("top", str), Collections.singletonMap("registrationName", "on" + str));
        }
        return new LinkedHashMap(linkedHashMap);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void setRows(CoinListView view, String str) {
        view.setRows(str);
    }

    public void setVariant(CoinListView view, String str) {
        view.setVariant(str);
    }

    public void setPalette(CoinListView view, ReadableMap map) {
        // Each colour falls back to the given default when its key is absent. "flat" falls back to
        // whatever "muted" resolved to, so an unset "flat" follows a custom "muted".
        view.setPalette(new ThemePalette(ReadableMapColors.read(-15658735, "text", map), ReadableMapColors.read(-7829368, "muted", map), ReadableMapColors.read(570425344, "border", map), ReadableMapColors.read(-16734101, "up", map), ReadableMapColors.read(-1750963, "down", map), ReadableMapColors.read(ReadableMapColors.read(-7829368, "muted", map), "flat", map), ReadableMapColors.read(-1, "surface", map), ReadableMapColors.read(285212672, "pressed", map), ReadableMapColors.read(-15763858, "primary", map), ReadableMapColors.read(-1, "onPrimary", map), ReadableMapColors.read(-2024146, "danger", map), ReadableMapColors.read(-1644826, "skeleton", map), ReadableMapColors.read(645955712, "logoFill", map), ReadableMapColors.read(-7829368, "swipeIdle", map)));
    }

    public void setStrings(CoinListView view, ReadableMap map) {
        // Only "buy" and "reorder" have non-empty fallbacks. Every other string defaults to empty.
        view.setStrings(new ThemeStrings(ReadableMapStrings.read(map, "deprecated", ""), ReadableMapStrings.read(map, "empty", ""), ReadableMapStrings.read(map, "error", ""), ReadableMapStrings.read(map, "retry", ""), ReadableMapStrings.read(map, "buy", "Buy"), ReadableMapStrings.read(map, "reorder", "Reorder"), ReadableMapStrings.read(map, "watchAdd", ""), ReadableMapStrings.read(map, "watchRemove", ""), ReadableMapStrings.read(map, "alert", "")));
    }

    public void setTypography(CoinListView view, ReadableMap map) {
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

    public void setRowHeight(CoinListView view, double d) {
        view.setRowHeight((float) d);
    }

    public void setSwipeEnabled(CoinListView view, boolean z) {
        view.setSwipeEnabled(z);
    }

    public void setRefreshEnabled(CoinListView view, boolean z) {
        view.setRefreshEnabled(z);
    }

    public void setDragEnabled(CoinListView view, boolean z) {
        view.setDragEnabled(z);
    }

    public void setScrollEnabled(CoinListView view, boolean z) {
        view.setScrollEnabled(z);
    }

    public void setContentBottomInset(CoinListView view, double d) {
        view.setContentBottomInset((float) d);
    }

    public void setScrollEventMax(CoinListView view, double d) {
        view.setScrollEventMax((float) d);
    }

    // The accessory prop is accepted but has no effect on the view.
    public void setAccessory(CoinListView view, String str) {
    }

    public void setRefreshing(CoinListView view, boolean z) {
        view.setRefreshing(z);
    }

    public void setSkeletonCount(CoinListView view, int i) {
        view.setSkeletonCount(i);
    }

    public void setEndReachedRows(CoinListView view, int i) {
        // Values below 1 are raised to 1. For example, 0 or -3 becomes 1, so the end-reached
        // threshold is always at least one row.
        int i2 = 1;
        if (i >= 1) {
            i2 = i;
        }
        view.setEndReachedRows(i2);
    }

    public void setFlashHoldMs(CoinListView view, double d) {
        // The double is truncated to whole milliseconds, so 250.9 becomes 250.
        view.setFlashHold((long) d);
    }

    public void setFlashFadeMs(CoinListView view, double d) {
        view.setFlashFade((long) d);
    }

    public void setFooterState(CoinListView view, String str) {
        view.setFooterState(str);
    }

    public void setEmptyState(CoinListView view, String str) {
        view.setEmptyState(str);
    }

    public void setWatchlist(CoinListView view, String str) {
        view.setWatchlist(str);
    }

    @Override
    public ViewManagerDelegate getDelegate() {
        return this.delegate;
    }

    public void scrollToIndex(CoinListView view, int i, boolean z) {
        // Indexes outside displayRows are ignored without error.
        if (i < 0 || i >= view.displayRows.size()) {
            return;
        }
        if (z) {
            view.recyclerView.smoothScrollToPosition(i);
        } else {
            // The non-animated path places the row at the top edge, with offset 0.
            view.layoutManager.scrollToPositionWithOffset(i, 0);
        }
    }

    public void scrollToOffset(CoinListView view, double d, boolean z) {
        // The target is in density-independent units and is converted to pixels, then made
        // relative to the current offset. With density 2.5, d = 100 and a current offset of 100
        // px, the target is 250 px and the list scrolls by 150 px.
        int iComputeVerticalScrollOffset = ((int) (d * view.density)) - view.recyclerView.computeVerticalScrollOffset();
        if (z) {
            view.recyclerView.smoothScrollBy(0, iComputeVerticalScrollOffset);
        } else {
            view.recyclerView.scrollBy(0, iComputeVerticalScrollOffset);
        }
    }

    public void closeSwipe(CoinListView view) {
        view.swipeController.reset(true);
    }

    public void patchRows(CoinListView view, String str) {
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
                listB = ListUtils.filterNotNull(arrayList);
            } catch (Exception e) {
                listB = EmptyList.INSTANCE;
            }
            for (JSONObject jSONObject : (List<JSONObject>) listB) {
                Integer num = (Integer) view.rowIndexById.get(jSONObject.optString("id"));
                // Patches whose id has no index in rowIndexById are skipped.
                if (num != null) {
                    int iIntValue = num.intValue();
                    CoinRow coinRow = (CoinRow) view.rows.get(iIntValue);
                    // Merge the patch into a copy of the row's current JSON.
                    JSONObject jSONObject2 = new JSONObject(coinRow.json.toString());
                    Iterator<String> itKeys = jSONObject.keys();
                    while (itKeys.hasNext()) {
                        String next = itKeys.next();
                        jSONObject2.put(next, jSONObject.get(next));
                    }
                    // Patch keys overwrite the copied fields, and untouched fields are kept. If
                    // the merged JSON no longer parses into a row, the old row stays.
                    CoinRow coinRowParseRow = CoinRowParserKt.parseRow(jSONObject2);
                    if (coinRowParseRow == null) {
                        coinRowParseRow = coinRow;
                    }
                    CoinRow coinRow2 = (CoinRow) view.rows.get(iIntValue);
                    // The row is replaced and the adapter notified only when state or revision
                    // differs. A patch that changes other fields but neither of these leaves rows
                    // unchanged.
                    if (!coinRowParseRow.state.equals(coinRow2.state) || coinRowParseRow.revision != coinRow2.revision) {
                        view.rows.set(iIntValue, coinRowParseRow);
                        // Notify the adapter's observers that this one row changed.
                        view.adapter.a.d(iIntValue, 1);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onAfterUpdateTransaction(CoinListView coinListView) {
        super.onAfterUpdateTransaction(coinListView);
        SwipeRefreshLayout swipeRefreshLayout = coinListView.refreshLayout;
        // While the view is not ready, the footer is refreshed on every prop transaction.
        if (!coinListView.ready && coinListView.footer != null) {
            coinListView.refreshFooter();
        }
        // Turning swipe off resets the swipe controller, so a row cannot stay swiped open.
        if (!coinListView.swipeEnabled) {
            coinListView.swipeController.reset(false);
        }
        boolean zG = Intrinsics.areEqual(coinListView.pendingTheme, coinListView.theme);
        // True when any of endReachedRows, emptyState, footerState or skeletonCount changed in
        // this transaction.
        boolean z = coinListView.pendingEndReachedRows != coinListView.endReachedRows || !Intrinsics.areEqual(coinListView.pendingEmptyState, coinListView.emptyState) || !Intrinsics.areEqual(coinListView.pendingFooterState, coinListView.footerState) || coinListView.pendingSkeletonCount != coinListView.skeletonCount;
        CoinListTheme coinListTheme = coinListView.pendingTheme;
        coinListView.theme = coinListTheme;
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
    public void onDropViewInstance(CoinListView view) {
        view.onEvent = null;
        view.removeCallbacks(view.pendingRunnable);
        view.swipeController.openView = null;
        view.footer = null;
        view.pendingData = null;
        view.slotViewsById.clear();
        view.slotViews.clear();
        view.recyclerView.setAdapter(null);
        super.onDropViewInstance(view);
    }

    @Override
    public void removeViewAt(CoinListView view, int i) {
        ArrayList arrayList = view.slotViews;
        if (i < 0 || i >= arrayList.size()) {
            return;
        }
        final View viewRemove = (View) arrayList.remove(i);
        MutableIterableUtils.removeAll((Iterable) view.slotViewsById.entrySet(),
                entry -> ((Map.Entry) entry).getValue() == viewRemove);
        ViewParent parent = viewRemove.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(viewRemove);
        }
    }

    @Override
    public int getChildCount(CoinListView view) {
        return view.getSlotChildren().size();
    }

    @Override
    public void addView(CoinListView view, View view2, int i) {
        ArrayList arrayList = view.slotViews;
        // The insertion index is clamped to the list bounds. For example, index 9 in a list of 3
        // inserts at position 3.
        arrayList.add(RangeUtils.coerceIn(i, 0, arrayList.size()), view2);
        final Object tag = view2.getTag(R.id.view_tag_native_id);
        final String str = tag instanceof String ? (String) tag : null;
        // Only views whose native id tag is a String are indexed by id. Other views are kept in
        // slotViews alone.
        if (str != null) {
            view.slotViewsById.put(str, view2);
            // Attach the view to the visible slot whose row has the same id.
            ViewGroup viewGroup = view.recyclerView;
            int childCount = viewGroup.getChildCount();
            // Only rows currently laid out are searched, and the first matching slot takes the
            // view.
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = viewGroup.getChildAt(i2);
                SlotLayout slotLayout = childAt instanceof SlotLayout ? (SlotLayout) childAt : null;
                if (slotLayout != null) {
                    CoinRow coinRowRowAt = view.rowAt(view.recyclerView.getChildAdapterPosition(slotLayout));
                    if (coinRowRowAt != null && coinRowRowAt.id.equals(str)) {
                        slotLayout.setSlotView(view2);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public View getChildAt(CoinListView view, int i) {
        return (View) ListUtils.getOrNull(i, view.getSlotChildren());
    }

    /**
     * Copies the payload into a WritableMap. Integer, Boolean and Double values keep their type,
     * while any other value, including Long or Float, is sent as its toString text. A null value
     * fails on toString. When no dispatcher is available, the event is dropped.
     */
    private final void dispatch(ThemedReactContext themedReactContext, CoinListView coinListView, String str, Map map) {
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
        EventDispatcher eventDispatcher = UIManagerHelper.n(themedReactContext);
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(new CoinListEvent(surfaceId, coinListView.getId(), str, writableMapCreateMap));
        }
    }

    /**
     * These View overloads are called through the generated delegate and cast to CoinListView.
     * Passing any other view type throws ClassCastException.
     */
    public void setAccessory(View view, String str) {
        setAccessory((CoinListView) view, str);
    }

    public void setDragEnabled(View view, boolean z) {
        setDragEnabled((CoinListView) view, z);
    }

    public void setEmptyState(View view, String str) {
        setEmptyState((CoinListView) view, str);
    }

    public void setFooterState(View view, String str) {
        setFooterState((CoinListView) view, str);
    }

    public void setRefreshEnabled(View view, boolean z) {
        setRefreshEnabled((CoinListView) view, z);
    }

    public void setRefreshing(View view, boolean z) {
        setRefreshing((CoinListView) view, z);
    }

    public void setScrollEnabled(View view, boolean z) {
        setScrollEnabled((CoinListView) view, z);
    }

    public void setSkeletonCount(View view, int i) {
        setSkeletonCount((CoinListView) view, i);
    }

    public void setSwipeEnabled(View view, boolean z) {
        setSwipeEnabled((CoinListView) view, z);
    }

    public void setVariant(View view, String str) {
        setVariant((CoinListView) view, str);
    }

    public void setContentBottomInset(View view, double d) {
        setContentBottomInset((CoinListView) view, d);
    }

    public void setFlashFadeMs(View view, double d) {
        setFlashFadeMs((CoinListView) view, d);
    }

    public void setFlashHoldMs(View view, double d) {
        setFlashHoldMs((CoinListView) view, d);
    }

    public void setRowHeight(View view, double d) {
        setRowHeight((CoinListView) view, d);
    }

    public void setScrollEventMax(View view, double d) {
        setScrollEventMax((CoinListView) view, d);
    }

    public void closeSwipe(View view) {
        closeSwipe((CoinListView) view);
    }

    public void setRows(View view, String str) {
        setRows((CoinListView) view, str);
    }

    public void setWatchlist(View view, String str) {
        setWatchlist((CoinListView) view, str);
    }

    public void setEndReachedRows(View view, int i) {
        setEndReachedRows((CoinListView) view, i);
    }

    public void scrollToOffset(View view, double d, boolean z) {
        scrollToOffset((CoinListView) view, d, z);
    }

    public void scrollToIndex(View view, int i, boolean z) {
        scrollToIndex((CoinListView) view, i, z);
    }

    public void setStrings(View view, ReadableMap map) {
        setStrings((CoinListView) view, map);
    }

    public void setTypography(View view, ReadableMap map) {
        setTypography((CoinListView) view, map);
    }

    public void setPalette(View view, ReadableMap map) {
        setPalette((CoinListView) view, map);
    }

    public void patchRows(View view, String str) {
        patchRows((CoinListView) view, str);
    }

    // Rethrows any throwable, including checked JSON exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
