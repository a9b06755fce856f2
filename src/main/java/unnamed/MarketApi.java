/*
 * Retrieves market data from a remote JSON API and turns it into MarketItem and MarketCoin
 * objects. fetchWidgetList calls httpGet, then hands the array found in the response to
 * parseMarkets, which calls parseMarketItem once per element. parseUniqueCoins parses a coin array
 * and drops repeated ids. fetchMarket instead runs MarketFetchCoroutine on the IO dispatcher. In
 * fetchWidgetList and httpGet, network and parse failures are logged and returned as null, while
 * httpGet rethrows Errors after disconnecting.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvovik.ApiHost;

import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public abstract class MarketApi {
   /**
    * Both are shared by the whole process: a fixed pool of three threads and a Handler bound to
    * the main looper, each created once when the class loads.
    */
   public static final ExecutorService executor = Executors.newFixedThreadPool(3);
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());

   public static Object fetchMarket(Context context, String id, String range, Continuation<? super MarketItem> continuation) {
      // withContext runs the coroutine on the IO dispatcher and returns either its MarketItem or
      // the coroutine suspension marker, so callers must treat the return value as a suspend
      // result.
      return BuildersKt.withContext(Dispatchers.getIO(), new MarketFetchCoroutine(context, id, range), continuation);
   }

   public static ArrayList fetchWidgetList(Context context, String range) {
      // The range is URI-encoded before it is appended, so characters such as spaces or ampersands
      // cannot break the query string.
      String body = httpGet(context, "https://api.market.example/app/api/v1/pub/widgets?widgets=10&range=" + Uri.encode(range));

      if (body != null) {
         try {
            JSONObject root = new JSONObject(body);
            // The list may arrive under "data" or, failing that, under "widgets"; a response with
            // neither yields null rather than an empty list.
            JSONArray items = root.optJSONArray("data");
            if (items == null) {
               items = root.optJSONArray("widgets");
               if (items == null) {
                  return null;
               }
            }

            return parseMarkets(items);
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Could not parse market list (");
            message.append(e.getClass().getSimpleName());
            message.append(')');
            Log.e("MarketApi", message.toString());
            return null;
         }
      }

      return null;
   }

   public static ArrayList parseMarkets(JSONArray array) {
      ArrayList markets = new ArrayList();
      int length = array.length();

      // Each element is handled on its own. A non-object, or one whose parse throws, is logged
      // with its index and skipped, so the result can be shorter than the input; for example, five
      // elements with one bad entry give four items.
      for(int index = 0; index < length; ++index) {
         JSONObject item = array.optJSONObject(index);
         if (item == null) {
            StringBuilder message = new StringBuilder();
            message.append("Skipping non-object market item at index ");
            message.append(index);
            Log.w("MarketApi", message.toString());
         } else {
            try {
               markets.add(parseMarketItem(item));
            } catch (Exception e) {
               StringBuilder message = new StringBuilder();
               message.append("Skipping malformed market item at index ");
               message.append(index);
               Log.w("MarketApi", message.toString());
            }
         }
      }

      return markets;
   }

   public static ArrayList parseUniqueCoins(JSONArray array) {
      ArrayList coins = new ArrayList();
      int length = array.length();

      for(int index = 0; index < length; ++index) {
         JSONObject item = array.optJSONObject(index);
         if (item != null) {
            // A coin is kept only if it has a positive id and a non-blank trimmed name and slug. A
            // missing id defaults to -1 and fails the check.
            int id = item.optInt("id", -1);
            String name = StringsKt.trim(item.optString("name")).toString();
            String slug = StringsKt.trim(item.optString("slug")).toString();
            if (id > 0 && name.length() != 0 && slug.length() != 0) {
               String trimmedFaName = StringsKt.trim(item.optString("fa_name")).toString();
               String faName;
               // The literal text "null" counts as no localized name, just like an empty string.
               if (trimmedFaName.length() > 0 && !trimmedFaName.equals("null")) {
                  faName = trimmedFaName;
               } else {
                  faName = null;
               }

               String symbol = StringsKt.trim(item.optString("symbol")).toString();
               coins.add(new MarketCoin(id, name, faName, symbol, slug));
            }
         }
      }

      // Removes duplicates by id, keeping the first occurrence and the original order; for
      // example, ids 5, 7, 5 become 5, 7.
      HashSet seenIds = new HashSet();
      ArrayList uniqueCoins = new ArrayList();

      for (Object entry : coins) {
         MarketCoin coin = (MarketCoin)entry;
         if (seenIds.add(coin.id)) {
            uniqueCoins.add(entry);
         }
      }

      return uniqueCoins;
   }

   public static MarketItem parseMarketItem(JSONObject object) {
      int id = object.optInt("id", -1);
      // A missing or non-positive id makes the item unusable, so the error is reported and null is
      // returned instead of a MarketItem.
      if (id > 0) {
         ArrayList history = new ArrayList();
         JSONArray historyArray = object.optJSONArray("coin_history");
         if (historyArray != null) {
            int length = historyArray.length();

            for(int index = 0; index < length; ++index) {
               double point = historyArray.optDouble(index, Double.NaN);
               // Keeps only finite points. NaN fails every comparison and infinity exceeds
               // MAX_VALUE, so missing, non-numeric or infinite entries are dropped.
               if (Math.abs(point) <= Double.MAX_VALUE) {
                  history.add(point);
               }
            }
         }

         String rankText = object.optString("rank");
         Integer rank;
         if (rankText.length() > 0 && !rankText.equals("null")) {
            // toIntOrNull leaves rank null for non-numeric text such as "12a", just as empty or
            // "null" text does.
            rank = StringsKt.toIntOrNull(rankText);
         } else {
            rank = null;
         }

         double rawPriceChange = object.optDouble("price_change", 0.0);
         Double finitePriceChange;
         // A non-finite price_change falls back to 0.0, so priceChange always ends up finite.
         if (Math.abs(rawPriceChange) <= Double.MAX_VALUE) {
            finitePriceChange = rawPriceChange;
         } else {
            finitePriceChange = null;
         }

         double priceChange;
         if (finitePriceChange != null) {
            priceChange = finitePriceChange;
         } else {
            priceChange = 0.0;
         }

         // Missing text fields default to "---", while usd and toman below default to "0".
         String name = object.optString("name", "---");
         String faName = object.optString("faname", "---");
         String slug = object.optString("slug", "---");
         String symbol = object.optString("symbol", "---");
         double rawPriceChangeIrt = object.optDouble("price_change_irt", Double.NaN);
         Double priceChangeIrt;
         // Unlike price_change, price_change_irt stays null when it is missing or non-finite,
         // which lets callers tell an absent value from zero.
         if (Math.abs(rawPriceChangeIrt) <= Double.MAX_VALUE) {
            priceChangeIrt = rawPriceChangeIrt;
         } else {
            priceChangeIrt = null;
         }

         String usd = object.optString("usd", "0");
         String toman = object.optString("toman", "0");
         Boolean isStable = null;
         // is_stable accepts a JSON boolean, or a string that trims and lowercases to exactly true
         // or false. Other strings and numbers leave it null.
         if (object.has("is_stable") && !object.isNull("is_stable")) {
            Object stableValue = object.opt("is_stable");
            if (stableValue instanceof Boolean) {
               isStable = (Boolean)stableValue;
            } else if (stableValue instanceof String) {
               String stableText = StringsKt.trim((String)stableValue).toString().toLowerCase(Locale.ROOT);
               isStable = StringsKt.toBooleanStrictOrNull(stableText);
            }
         }

         return new MarketItem(id, name, faName, rank, slug, symbol, priceChange, usd, toman, history, priceChangeIrt, isStable);
      } else {
         ErrorLogger.reportError("Market item has no valid id");
         return null;
      }
   }

   public static String httpGet(Context context, String url) {
      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection)(new URL(ApiHost.url(url))).openConnection();
         connection.setRequestMethod("GET");
         // Connecting and reading each get a 15-second limit, so a stalled server ends in an
         // exception that the catch below handles.
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(15000);
         connection.setUseCaches(false);
         connection.setDoInput(true);
         Context applicationContext = context.getApplicationContext();
         connection.setRequestProperty("User-Agent", PortfolioWidgetUpdater.userAgent(applicationContext));
         connection.setRequestProperty("Accept", "application/json");
         int responseCode = connection.getResponseCode();
         // Only 2xx statuses are read; for example, a 304 or a 404 logs the status and returns
         // null.
         if (200 > responseCode || responseCode >= 300) {
            Log.w("MarketApi", "Request failed with HTTP status " + responseCode);
            connection.disconnect();
            return null;
         }

         InputStream inputStream = connection.getInputStream();
         Charset charset = Charsets.UTF_8;
         InputStreamReader streamReader = new InputStreamReader(inputStream, charset);
         BufferedReader reader = new BufferedReader(streamReader, 8192);
         String body;
         // If reading fails, closeFinally closes the reader and attaches any close error to the
         // original one, and the rethrow sends it on to the catch blocks below.
         try {
            body = TextStreamsKt.readText(reader);
         } catch (Throwable error) {
            // closes the reader while keeping the original error
            CloseableKt.closeFinally(reader, error);
            throw error;
         }

         reader.close();
         connection.disconnect();
         return body;
      } catch (Exception e) {
         StringBuilder message = new StringBuilder();
         message.append("Request failed (");
         message.append(e.getClass().getSimpleName());
         message.append(')');
         Log.e("MarketApi", message.toString());
         if (connection != null) {
            connection.disconnect();
         }

         return null;
      } catch (Error e) {
         if (connection != null) {
            connection.disconnect();
         }

         throw e;
      }
   }
}
