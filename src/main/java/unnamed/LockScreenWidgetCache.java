package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lock-screen widget's top coins, kept in "ArzdigitalWidgetPrefs" in the market API's item
 * form (the fields the rows show), so the widget can be drawn without the network.
 */
public final class LockScreenWidgetCache {
    private LockScreenWidgetCache() {
    }

    /** The saved coins; an empty list when none were saved or the saved text can't be read. */
    public static List loadTopCoins(Context context) {
        String saved = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).getString("lock_widget_top_coins", null);
        try {
            // A null value means nothing was saved yet. Any JSONException from unreadable text
            // gives an empty list, so the widget draws no rows instead of failing.
            return saved != null ? MarketApi.parseMarkets(new JSONArray(saved)) : new ArrayList();
        } catch (JSONException e) {
            return new ArrayList();
        }
    }

    /**
     * Each element must be a MarketItem, or the cast throws ClassCastException. Nothing is written
     * until the whole list is built, so a JSONException leaves the stored list as it was.
     */
    public static void saveTopCoins(Context context, List coins) throws JSONException {
        JSONArray saved = new JSONArray();
        for (Object coin : coins) {
            MarketItem item = (MarketItem) coin;
            saved.put(new JSONObject().put("id", item.marketId).put("name", item.name).put("usd", item.usdPrice)
                    .put("price_change", item.priceChange));
        }
        // The whole saved list is replaced, never merged.
        context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit()
                .putString("lock_widget_top_coins", saved.toString()).apply();
    }
}
