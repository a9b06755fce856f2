package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belvovik.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    public volatile List items;
    public volatile CryptoWidgetConfig displayMode;

    public WidgetListFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra("appWidgetId", 0);
        this.items = EmptyItemList.INSTANCE;
        this.displayMode = CryptoWidgetConfig.DEFAULT;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        Iterable list = EmptyItemList.INSTANCE;
        String s = SessionStore.readString(this.context, "watchlist_price_" + this.appWidgetId);
        this.displayMode = CryptoWidgetConfig.Companion.parse(s);
        if (SessionStore.getSession(this.context) != null) {
            WidgetData config = SessionStore.getWidgetData(this.context, this.appWidgetId);
            Iterable listItems;
            if (config != null) {
                listItems = config.items;
            } else {
                listItems = null;
            }
            if (listItems != null) {
                list = listItems;
            }
        }
        List mapped = new ArrayList(CollectionUtils2.sizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MarketItem market = (MarketItem) it.next();
            Bitmap bitmap = WidgetHelper3.loadCachedIcon(this.context, market.id);
            mapped.add(new KeyEntry(market, bitmap));
        }
        this.items = mapped;
    }

    @Override
    public void onDestroy() {
        this.items = EmptyItemList.INSTANCE;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        KeyEntry cached = (KeyEntry) CollectionUtils.itemAtOrNull(position, this.items);
        if (cached == null) {
            return new RemoteViews(this.context.getPackageName(), R.layout.widget_list_crypto_item);
        }
        MarketItem market = (MarketItem) cached.key;
        Bitmap bitmap = (Bitmap) cached.value;
        return AppUtils.createCryptoWidget(this.context, market, bitmap, this.displayMode);
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        KeyEntry cached = (KeyEntry) CollectionUtils.itemAtOrNull(position, this.items);
        if (cached != null) {
            MarketItem market = (MarketItem) cached.key;
            if (market != null) {
                return market.id;
            }
        }
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
