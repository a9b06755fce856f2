package unnamed

import java.io.Serializable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject

/**
 * The app's half of a merged class: the JSON helpers of the portfolio and watchlist widgets and the
 * watchlist widget's paged and concurrent fetches. The library half stays in src/outside/java.
 */
class SharedHelpers {
    companion object {
        @JvmStatic
        fun toNonBlankString(value: Any?): String? {
            // JSON null and Kotlin null both map to null; only whole numbers and non-blank strings
            // other than "null" survive.
            if (value == null || value == JSONObject.NULL) return null
            if (value is Number) {
                val d = value.toDouble()
                val l = value.toLong()
                // A number is kept only when its long form loses nothing, so 3.0 gives "3" while
                // 3.5 and NaN give null; values past the long range fail this check too.
                if (l.toDouble() == d) return l.toString()
                return null
            }
            if (value !is String) return null
            val s = value.trim()
            // Trimming happens first, so "  null " is also rejected.
            if (s.isEmpty() || s == "null") return null
            return s
        }

        /**
         * Fetches pages 1 to pageCount in order, keeping only items with a non-empty id not seen on
         * earlier pages.
         */
        suspend fun collectDistinctPages(pageCount: Int, fetch: suspend (Int) -> List<*>?): Serializable? {
            val seenIds = HashSet<String>()
            val allItems = ArrayList<PageItem>()
            // A pageCount below 1 returns an empty list without fetching.
            if (1 > pageCount) return allItems
            var page = 1
            while (true) {
                // A null page result discards everything gathered and returns null.
                val items = fetch(page) as List<*>? ?: return null
                val uniqueItems = ArrayList<PageItem>()
                items.forEach { element ->
                    run {
                        val item = element as PageItem
                        val id = item.id
                        if (id.length > 0 && seenIds.add(id)) uniqueItems.add(item)
                    }
                }
                allItems.addAll(uniqueItems)
                // Stops early on a page that adds no new ids, since later pages are assumed to repeat.
                if (uniqueItems.isEmpty() || page == pageCount) return allItems
                page++
            }
        }

        /**
         * Fetches the results of the list's first count items, at most window at once, in the
         * list's order; the items whose fetch gives null are left out, and none left gives null.
         */
        suspend fun takeWindowedList(list: ArrayList<*>, count: Int, window: Int, fetch: suspend (Int) -> Any?): Any? {
            // A negative count counts as 0
            val safeCount = if (count < 0) 0 else count

            val taken = list.take(safeCount)

            // Nothing to take gives an empty list, not null, unlike an empty fetch result.
            if (taken.isEmpty()) return emptyList<Any>()

            // The window is at least 1
            val safeWindow = if (window < 1) 1 else window

            // One job per item in a scope of their own, each holding a permit while it fetches; the
            // results come back in the list's order.
            val permits = Semaphore(safeWindow)
            return coroutineScope {
                taken.map { id -> async { permits.withPermit { fetch((id as Number).toInt()) } } }.awaitAll()
            }.filterNotNull().ifEmpty { null }
        }
    }
}
