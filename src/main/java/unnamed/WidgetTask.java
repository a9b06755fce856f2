package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the timeframes the market API offers (kind 10), on MarketApi.executor, and posts them to
 * the callback on the main thread: a list of range names such as "1d", or null when the request
 * or its reading fails.
 */
public final class WidgetTask implements Runnable {
    public final int kind;
    public final Context context;
    public final ResultCallback callback;

    public WidgetTask(int kind, Context context, ResultCallback callback) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays null on any failure, and the callback then shows an error.
        ArrayList timeframes = null;
        try {
            String body = MarketApi.httpGet(context, "https://api.market.example/app/api/v1/pub/ranges");
            JSONObject response = body == null ? null : new JSONObject(body);
            JSONArray data = response == null ? null : response.optJSONArray("data");
            // Only a body with status "success" and a "data" array counts. Any other response
            // posts null.
            if (data != null && "success".equals(response.optString("status"))) {
                timeframes = new ArrayList();
                for (int index = 0; index < data.length(); index++) {
                    timeframes.add(data.getString(index));
                }
            }
        } catch (Exception e) {
            // Logs only the exception's class name, not its message.
            Log.e("MarketApi", "Could not parse timeframes (" + e.getClass().getSimpleName() + ")");
        }
        // Posted on success and on failure alike, so the screen always leaves its loading state.
        MarketApi.mainHandler.post(new CallbackRunnable(11, callback, timeframes));
    }
}
