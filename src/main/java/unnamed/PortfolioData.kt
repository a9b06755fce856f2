package unnamed

import org.json.JSONObject

/**
 * One portfolio with its value, profit and loss and its assets, as the API answers it and as
 * PortfolioWidgetUpdateWorker stores it per widget (the same keys). A blank display string makes
 * the widget format the number itself.
 */
class PortfolioData(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val valueUsd: Double,
    @JvmField val valueUsdFormatter: String,
    @JvmField val valueIrt: Double,
    @JvmField val valueIrtFormatter: String,
    @JvmField val pnlUsd: Double,
    @JvmField val pnlUsdFormatter: String,
    @JvmField val pnlIrt: Double,
    @JvmField val pnlIrtFormatter: String,
    @JvmField val updatedAtMillis: Long,
    @JvmField val assets: List<PortfolioAsset>,
) {
    companion object {
        /** A portfolio without an id gives null; a missing time is now, the time it was loaded. */
        @JvmStatic
        fun parse(json: JSONObject): PortfolioData? {
            // Returns null at once when the id gives no non-blank string; the assets are then not
            // read.
            val id = SharedHelpers.toNonBlankString(json.opt("id")) ?: return null
            val assets = ArrayList<PortfolioAsset>()
            val array = json.optJSONArray("assets")
            // A missing assets array gives an empty list; entries that are not objects are
            // skipped, so the list may be shorter than the array.
            for (i in 0 until (array?.length() ?: 0)) {
                // array is not null here: the range is empty when it is null.
                val asset = array!!.optJSONObject(i) ?: continue
                // optString gives "" for a missing formatter, the blank that makes the widget
                // format the number itself; missing numbers become 0.0 and a missing asset_id 0.
                assets.add(PortfolioAsset(
                    asset.optInt("asset_id"), asset.optString("symbol"), asset.optDouble("amount", 0.0), asset.optDouble("usd", 0.0),
                    asset.optDouble("value_usd", 0.0), asset.optString("value_usd_formatter"),
                    asset.optDouble("value_irt", 0.0), asset.optString("value_irt_formatter"),
                    asset.optDouble("pnl_usd", 0.0), asset.optString("pnl_usd_formatter"),
                    asset.optDouble("pnl_irt", 0.0), asset.optString("pnl_irt_formatter")))
            }
            return PortfolioData(
                id, json.optString("name"),
                json.optDouble("value_usd", 0.0), json.optString("value_usd_formatter"),
                json.optDouble("value_irt", 0.0), json.optString("value_irt_formatter"),
                json.optDouble("pnl_usd", 0.0), json.optString("pnl_usd_formatter"),
                json.optDouble("pnl_irt", 0.0), json.optString("pnl_irt_formatter"),
                json.optLong("updated_at_millis", System.currentTimeMillis()), assets)
        }
    }
}

/** What loading a widget's portfolio gives (PortfolioFetchLambda, variant 0). */
sealed class PortfolioState

/**
 * The only state that carries portfolio data.
 */
class PortfolioLoaded(val data: PortfolioData) : PortfolioState()

/** No such portfolio, or none to show: the widget offers to create one. */
object PortfolioEmpty : PortfolioState()

object PortfolioLoginRequired : PortfolioState()

class PortfolioError(val message: String) : PortfolioState()
