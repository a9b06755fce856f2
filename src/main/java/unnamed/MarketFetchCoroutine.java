/*
 * Runs one market fetch as a coroutine body whose invoke never suspends. The blocking GET runs on
 * the caller's thread, and the JSON answer is turned into a MarketItem by
 * MarketApi.parseMarketItem; null or that item is returned directly.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The body of MarketApi.fetchMarket: one market over a range, from the market API. No
 * answer, one that isn't a success with an item, or a malformed item gives null.
 */
final class MarketFetchCoroutine implements Function2<CoroutineScope, Continuation<? super MarketItem>, Object> {
    private final Context context;
    private final String id;
    private final String range;

    MarketFetchCoroutine(Context context, String id, String range) {
        this.context = context;
        this.id = id;
        this.range = range;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super MarketItem> continuation) {
        // id and range are URL-encoded, so an id holding a slash or space stays a single path
        // segment.
        String body = MarketApi.httpGet(context, "https://api.market.example/app/api/v1/pub/market/" + Uri.encode(id)
                + "?range=" + Uri.encode(range));
        if (body == null) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(body);
            JSONObject data = response.optJSONObject("data");
            if (!"success".equals(response.optString("status")) || data == null) {
                return null;
            }
            return MarketApi.parseMarketItem(data);
        } catch (Exception e) {
            // Only the exception's class name is logged, not its message or the body.
            Log.e("MarketApi", "Could not parse market (" + e.getClass().getSimpleName() + ")");
            return null;
        }
    }
}
