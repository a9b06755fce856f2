/*
 * Suspending fetchers for watchlist data. The page fetch runs on the IO dispatcher and turns the
 * returned JSON array into PageItem rows. An unauthorized response sets a caller-supplied
 * BooleanRef before returning null, so callers can tell it apart from other failures, which also
 * give null.
 */
package unnamed

import android.content.Context
import org.json.JSONArray
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One coin of a watchlist over a range: the single-market fetch ([MarketApi.fetchMarket]). */
suspend fun Context.requestAuthorizedWidget(
    coinId: Int,
    range: String?,
): Any? = suspendCoroutineUninterceptedOrReturn<MarketItem?> { MarketApi.fetchMarket(this, coinId.toString(), range, it) }

suspend fun Context.fetchWatchlistPages(
    page: Int,
    unauthorized: Ref.BooleanRef,
): List<PageItem>? {
    val pagesResult = withContext(
        Dispatchers.IO,
        PortfolioFetchLambda(
            this@fetchWatchlistPages,
            "/watchlist?page=$page",
            1,
        ),
    )

    return when (pagesResult) {
        is WidgetLoaded -> {
            // A missing payload, or one that is not a JSONArray, gives an empty list rather than
            // null.
            val array = pagesResult.data as? JSONArray
                ?: return emptyList()

            (0 until array.length()).mapNotNull { index ->
                val item = array.optJSONObject(index) ?: return@mapNotNull null

                // The id falls back to watchlist_id, and the row is dropped when neither is a
                // non-blank string.
                val id = SharedHelpers.toNonBlankString(item.opt("id"))
                    ?: SharedHelpers.toNonBlankString(item.opt("watchlist_id"))
                    ?: return@mapNotNull null

                val name = item.optString("name").trim()
                val default = item.optBoolean("is_default", false)

                PageItem(id, name, default)
            }
        }

        // Setting the flag is the only signal of the cause, because the return value matches the
        // other failures.
        WidgetUnauthorized -> {
            unauthorized.element = true
            null
        }

        else -> null
    }
}
