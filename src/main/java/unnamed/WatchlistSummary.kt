package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** One of the user's watchlists, as the configure screen lists it (GET /watchlist?page=N). */
class PageItem(val id: String, val name: String, val isDefault: Boolean)

/**
 * A watchlist with its coins' markets over [range], as PortfolioWidgetUtils.fetchWatchlist loads
 * it and as WatchlistWidgetUpdateWorker stores it per widget ("watchlist_snapshot_<id>"), the
 * markets in the market API's item form.
 */
class WatchlistSummary(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val range: String?,
    @JvmField val items: List<*>,
    @JvmField val coinCount: Int,
    @JvmField val updatedAtMillis: Long,
) {
    /**
     * This is the inverse of parse. Snapshots are written with this method and read back with
     * parse, so the keys on both sides must match.
     */
    fun toJson(): JSONObject {
        val markets = JSONArray()
        for (item in items) {
            // Every item must be a MarketItem; any other element throws ClassCastException.
            val market = item as MarketItem
            // A missing rank, toman change or stable flag is left out, as the API leaves it out
            markets.put(JSONObject().put("id", market.marketId).put("name", market.name).put("faname", market.faName)
                .put("rank", market.rank as Any?).put("slug", market.slug).put("symbol", market.symbol)
                .put("price_change", market.priceChange).put("price_change_irt", market.priceChangeIrt as Any?)
                .put("usd", market.usdPrice).put("toman", market.tomanPrice)
                .put("coin_history", JSONArray(market.coinHistory)).put("is_stable", market.isStable as Any?))
        }
        // A null range leaves the key out, because put with null removes it, so parse reads it
        // back as an empty string.
        return JSONObject().put("id", id).put("name", name).put("range", range).put("items", markets)
            .put("coin_count", coinCount).put("updated_at_millis", updatedAtMillis)
    }

    companion object {
        /**
         * Missing fields fall back to defaults: empty strings, an empty market list, and 0 for
         * coin_count and updated_at_millis.
         */
        @JvmStatic
        fun parse(json: JSONObject): WatchlistSummary = WatchlistSummary(
            json.optString("id"), json.optString("name"), json.optString("range"),
            MarketApi.parseMarkets(json.optJSONArray("items") ?: JSONArray()),
            json.optInt("coin_count"), json.optLong("updated_at_millis"))
    }
}

/** What a request to the app's API for the watchlists gives (PortfolioFetchLambda, variant 1). */
sealed class WidgetResult

/** The response's "data" (or the whole body), in whatever shape it has. */
class WidgetLoaded(val data: Any) : WidgetResult()

object WidgetUnauthorized : WidgetResult()

object WidgetNotFound : WidgetResult()

class WidgetError(val message: String) : WidgetResult()

/** What loading a widget's watchlist gives (PortfolioWidgetUtils.fetchWatchlist). */
sealed class WatchlistResult

class WatchlistSuccess(val summary: WatchlistSummary) : WatchlistResult()

object WatchlistMissing : WatchlistResult()

object WatchlistUnauthorized : WatchlistResult()

class WatchlistFailure(val message: String) : WatchlistResult()
