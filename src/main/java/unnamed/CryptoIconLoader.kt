/*
 * Loads one crypto icon while holding a shared semaphore permit, runs the icon fetcher on the IO
 * dispatcher, and pairs the bitmap with its id so callers can match results to ids.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class CryptoIconLoader(
    private val permits: Semaphore,
    private val factory: ListWidgetViewsFactory,
    private val cryptoId: Int,
) {
    suspend fun load(): Pair<Int, Bitmap>? {
        // Held for the whole load and always given back afterwards
        permits.acquire()
        try {
            val ctx = factory.context
            val bmp = withContext(Dispatchers.IO) {
                WidgetDataFetcher(1, cryptoId, ctx).run() as Bitmap?
            }
            // A null bitmap yields null instead of a pair.
            return bmp?.let { Pair(cryptoId, it) }
        } finally {
            permits.release()
        }
    }
}
