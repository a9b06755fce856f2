/*
 * Declares the typed setters that the coin list's manager implements, one per prop, and one method
 * per command. The delegate calls them with values that are already cast and defaulted. @Nullable
 * parameters receive null when a prop is unset. Primitive parameters always receive a value, the
 * delegate's default when unset.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

/** The props and commands of the ArzCoinListView component, in React Native's codegen form. */
public interface CoinListViewManagerInterface<T extends View> {
    void setRows(T view, @Nullable String value);

    void setVariant(T view, @Nullable String value);

    void setPalette(T view, @Nullable ReadableMap value);

    void setStrings(T view, @Nullable ReadableMap value);

    void setTypography(T view, @Nullable ReadableMap value);

    void setRowHeight(T view, double value);

    void setSwipeEnabled(T view, boolean value);

    void setRefreshEnabled(T view, boolean value);

    void setDragEnabled(T view, boolean value);

    void setScrollEnabled(T view, boolean value);

    void setContentBottomInset(T view, double value);

    void setScrollEventMax(T view, double value);

    void setAccessory(T view, @Nullable String value);

    void setRefreshing(T view, boolean value);

    /**
     * A whole count, already narrowed from JavaScript's number by the delegate.
     */
    void setSkeletonCount(T view, int value);

    void setEndReachedRows(T view, int value);

    void setFlashHoldMs(T view, double value);

    void setFlashFadeMs(T view, double value);

    void setFooterState(T view, @Nullable String value);

    void setEmptyState(T view, @Nullable String value);

    void setWatchlist(T view, @Nullable String value);

    void scrollToIndex(T view, int index, boolean animated);

    void scrollToOffset(T view, double offset, boolean animated);

    void closeSwipe(T view);

    /**
     * The patches arrive as one unparsed string.
     */
    void patchRows(T view, String patches);
}
