package unnamed

import android.content.Context
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Context.requestAuthorizedWidget(
    page: Int,
    widgetId: String,
): Any? = MarketApi.requestAuthorization(this, page.toString(), widgetId)

/**
 * Returns null on failure or a flagged result, and an empty list when the data is not a JSON
 * array.
 */
suspend fun Context.fetchWatchlistPages(
    page: Int,
    flag: BooleanFlag,
): List<PageItem>? {
    val pagesResult = withContext(Dispatchers.IO) {
        WatchlistApi.request(
            this@fetchWatchlistPages,
            "/watchlist?page=$page",
        )
    }

    return when (pagesResult) {
        is ApiSuccess -> {
            val array = pagesResult.data as? JSONArray
                ?: return emptyList()

            (0 until array.length()).mapNotNull { index ->
                val item = array.optJSONObject(index) ?: return@mapNotNull null

                // id falls back to watchlist_id; items with neither, or that are not objects, are
                // dropped.
                val id = JsonValues.asString(item.opt("id"))
                    ?: JsonValues.asString(item.opt("watchlist_id"))
                    ?: return@mapNotNull null

                val name = item.optString("name").trim()
                val default = item.optBoolean("is_default", false)

                PageItem(id, name, default)
            }
        }

        ApiFlaggedResult -> {
            // A flagged result sets the caller's flag and yields null rather than a list.
            flag.value = true
            null
        }

        else -> null
    }
}
