/*
 * Runs a deferred market search and hands the result to a callback posted on MarketApi's main
 * handler. The four Object fields carry the arguments for the action picked by kind. Only kind 4
 * has a case here, so any other kind returns without doing anything.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/** Runs one of several deferred actions, selected by {@code kind}. */
public final class DispatchRunnable2 implements Runnable {
  public final int kind;

  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public DispatchRunnable2(Object first, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 4: {
        String query = (String) first;
        String type = (String) second;
        Context context = (Context) third;
        SearchResultCallback callback = (SearchResultCallback) fourth;
        // Stays null unless the body parses and reports status success with a data array, so the
        // callback receives null after any network, parse or status failure.
        Object markets = null;
        try {
          // Asks for the first page of at most 100 markets with the trimmed query; a type filter
          // is added only when it is non-null and not blank, so a type of " " is left out.
          Uri.Builder builder = Uri.parse("https://market-data.example/app/api/v1/pub/market")
              .buildUpon().appendQueryParameter("limit", "100").appendQueryParameter("page", "1")
              .appendQueryParameter("search", StringsKt.trim(query).toString());
          if (type != null && !StringsKt.isBlank(type)) {
            builder.appendQueryParameter("type", type);
          }
          String url = builder.build().toString();
          // A null body posts a null result and returns at once, so the shared post below is
          // skipped and the callback is posted only once.
          String body = MarketApi.httpGet(context, url);
          if (body == null) {
            MarketApi.mainHandler.post(new CallbackRunnable(11, callback, null));
            return;
          }
          JSONObject response = new JSONObject(body);
          if (Intrinsics.areEqual(response.optString("status"), "success")) {
            JSONArray data = response.optJSONArray("data");
            if (data != null) {
              markets = MarketApi.parseMarkets(data);
            }
          }
        } catch (Exception e) {
          // Only the exception's simple class name is logged, not its message.
          Log.e("MarketApi", "Could not parse market search (" + e.getClass().getSimpleName() + ")");
        }
        MarketApi.mainHandler.post(new CallbackRunnable(11, callback, markets));
        break;
      }
    }
  }
}
