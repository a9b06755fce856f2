/*
 * Feeds an Android collection widget with market rows. Each data-set change reads this widget's
 * display config and, when a session exists, the stored watchlist snapshot for this widget id. It
 * pairs each market with its cached icon in a new list. The new list replaces the volatile field
 * in one assignment, so getCount, getViewAt and getItemId always see a complete list. Out-of-range
 * positions get a blank row or the position as id.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belvovik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    /**
     * Holds Pair of MarketItem and Bitmap. The code only replaces the whole list and never changes
     * it in place.
     */
    public volatile List items;
    public volatile CryptoWidgetConfig displayMode;

    public WidgetListFactory(Context context, Intent intent) {
        this.context = context;
        // When the intent lacks the extra, the invalid-id constant is used, and the per-widget
        // keys below are built from it.
        this.appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        this.items = Collections.emptyList();
        this.displayMode = CryptoWidgetConfig.DEFAULT;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Starts empty, so no session, no snapshot or a snapshot without items all produce zero
        // rows.
        Iterable list = Collections.emptyList();
        // Uses a key per widget, so widget 7 reads the string stored under "watchlist_price_7".
        this.displayMode = CryptoWidgetConfig.Companion.parse(SessionStore.getString(this.context, "watchlist_price_" + this.appWidgetId));
        if (SessionStore.getSession(this.context) != null) {
            WatchlistSummary snapshot = SessionStore.getWidgetData(this.context, this.appWidgetId);
            Iterable listItems;
            if (snapshot != null) {
                listItems = snapshot.items;
            } else {
                listItems = null;
            }
            if (listItems != null) {
                list = listItems;
            }
        }
        List mapped = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MarketItem market = (MarketItem) it.next();
            Bitmap bitmap = ChartUtils.loadCachedIcon(this.context, market.marketId);
            mapped.add(new Pair(market, bitmap));
        }
        // The list is built in a local and then published once, so concurrent readers never see it
        // half-filled.
        this.items = mapped;
    }

    @Override
    public void onDestroy() {
        this.items = Collections.emptyList();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // getOrNull returns null for a position outside the current list, for example after a
        // refresh shrank it. A bare item layout is then returned instead of throwing.
        Pair cached = (Pair) CollectionsKt.getOrNull(this.items, position);
        if (cached == null) {
            return new RemoteViews(this.context.getPackageName(), R.layout.widget_list_crypto_item);
        }
        MarketItem market = (MarketItem) cached.getFirst();
        Bitmap bitmap = (Bitmap) cached.getSecond();
        return AppUtils.buildListRow(this.context, market, bitmap, this.displayMode);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Uses the market id as the row id when available, which hasStableIds relies on. Otherwise
        // it falls back to the position.
        Pair cached = (Pair) CollectionsKt.getOrNull(this.items, position);
        if (cached != null) {
            MarketItem market = (MarketItem) cached.getFirst();
            if (market != null) {
                return market.marketId;
            }
        }
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
