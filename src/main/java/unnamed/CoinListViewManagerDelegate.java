/*
 * Routes each prop update and each command of the coin list, by name, to the matching typed method
 * of a manager that both extends BaseViewManager and implements CoinListViewManagerInterface.
 * Props arrive as boxed bridge values and are cast here. Strings and maps pass through as they
 * are. Numbers come as Double and are narrowed to int where the interface asks for int. A null
 * number or switch becomes a fixed default. Prop names with no case go to the base delegate.
 * Command names with no case are dropped.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * Hands the ArzCoinListView component's props and commands to its manager, in React Native's
 * codegen form. An unset prop takes the view's own starting value.
 */
public class CoinListViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CoinListViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
    /**
     * mViewManager, which every case below calls, is the manager kept by the base delegate.
     */
    public CoinListViewManagerDelegate(U viewManager) {
        super(viewManager);
    }

    @Override
    public void setProperty(T view, String propName, @Nullable Object value) {
        switch (propName) {
            case "rows":
                // A null string passes on as null, so each string setter must accept null.
                mViewManager.setRows(view, value == null ? null : (String) value);
                break;
            case "variant":
                mViewManager.setVariant(view, value == null ? null : (String) value);
                break;
            case "palette":
                // Map props are cast without a null check; casting null gives null, which the
                // @Nullable parameter allows.
                mViewManager.setPalette(view, (ReadableMap) value);
                break;
            case "strings":
                mViewManager.setStrings(view, (ReadableMap) value);
                break;
            case "typography":
                mViewManager.setTypography(view, (ReadableMap) value);
                break;
            case "rowHeight":
                // Numbers cross the bridge as Double, and an unset number arrives here as 0.0.
                mViewManager.setRowHeight(view, value == null ? 0.0 : ((Double) value).doubleValue());
                break;
            case "swipeEnabled":
                // A null switch reads as false, here and for the other switches, except
                // scrollEnabled.
                mViewManager.setSwipeEnabled(view, value != null && (boolean) value);
                break;
            case "refreshEnabled":
                mViewManager.setRefreshEnabled(view, value != null && (boolean) value);
                break;
            case "dragEnabled":
                mViewManager.setDragEnabled(view, value != null && (boolean) value);
                break;
            case "scrollEnabled":
                // scrollEnabled is the one switch that defaults to true, so only an explicit false
                // stops scrolling.
                mViewManager.setScrollEnabled(view, value == null || (boolean) value);
                break;
            case "contentBottomInset":
                mViewManager.setContentBottomInset(view, value == null ? 0.0 : ((Double) value).doubleValue());
                break;
            case "scrollEventMax":
                mViewManager.setScrollEventMax(view, value == null ? 0.0 : ((Double) value).doubleValue());
                break;
            case "accessory":
                mViewManager.setAccessory(view, value == null ? null : (String) value);
                break;
            case "refreshing":
                mViewManager.setRefreshing(view, value != null && (boolean) value);
                break;
            case "skeletonCount":
                // Narrowing a Double to int truncates toward zero, so 5.7 gives 5. An unset count
                // gives 8 skeleton rows.
                mViewManager.setSkeletonCount(view, value == null ? 8 : ((Double) value).intValue());
                break;
            case "endReachedRows":
                // When unset, the end-reached threshold is 10 rows.
                mViewManager.setEndReachedRows(view, value == null ? 10 : ((Double) value).intValue());
                break;
            case "flashHoldMs":
                mViewManager.setFlashHoldMs(view, value == null ? 0.0 : ((Double) value).doubleValue());
                break;
            case "flashFadeMs":
                mViewManager.setFlashFadeMs(view, value == null ? 0.0 : ((Double) value).doubleValue());
                break;
            case "footerState":
                mViewManager.setFooterState(view, value == null ? null : (String) value);
                break;
            case "emptyState":
                mViewManager.setEmptyState(view, value == null ? null : (String) value);
                break;
            case "watchlist":
                mViewManager.setWatchlist(view, value == null ? null : (String) value);
                break;
            default:
                // Any other name, such as a layout or style prop the base manager knows, is
                // handled by the base delegate.
                super.setProperty(view, propName, value);
        }
    }

    @Override
    public void receiveCommand(T view, String commandName, ReadableArray args) {
        // Arguments are read by position. A name with no case falls through and nothing happens.
        switch (commandName) {
            case "scrollToIndex":
                // args[0] is the row index and args[1] says whether to animate.
                mViewManager.scrollToIndex(view, args.getInt(0), args.getBoolean(1));
                break;
            case "scrollToOffset":
                // The offset is read as a double, not narrowed.
                mViewManager.scrollToOffset(view, args.getDouble(0), args.getBoolean(1));
                break;
            case "closeSwipe":
                mViewManager.closeSwipe(view);
                break;
            case "patchRows":
                // The single argument is the whole patch set as one string.
                mViewManager.patchRows(view, args.getString(0));
                break;
        }
    }
}
