/*
 * Fetches widget data in one of two modes chosen at construction. Mode 0 loads the signed-in
 * user's portfolio list through the portfolio API. Any other mode loads a crypto icon, from the
 * cache file when it decodes, otherwise over HTTP, and caches new downloads. run returns an
 * untyped result, so callers cast it to the mode's type.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.belvovik.ApiHost
import org.json.JSONArray
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class WidgetDataFetcher(private val mode: Int, private val cryptoId: Int, private val context: Context) {

    // mode=0 constructor
    constructor(context: Context) : this(0, 0, context)

    suspend fun run(): Any? {
        return if (mode == 0) fetchPortfolio() else fetchIcon()
    }

    /**
     * The Boolean is true when there is no usable session, either none stored or the API answered
     * unauthorized. Other API errors give null with false.
     */
    private suspend fun fetchPortfolio(): Pair<List<PortfolioEntry>?, Boolean> {
        val session = SessionStore.getSession(context)
        if (session == null) return Pair(null, true)

        val result = PortfolioWidgetApi.fetch(context, "/portfolio", session, true)
        when (result) {
            is ApiSuccess -> {
                val data = PortfolioWidgetApi.unwrapData(result.data)
                // A payload that is not a JSON array counts as empty, so the result is an empty
                // list rather than null.
                val arr = if (data is JSONArray) data else JSONArray()
                val items = ArrayList<PortfolioEntry>()
                val len = arr.length()
                for (i in 0 until len) {
                    // Entries without a non-blank id are skipped, and a blank name falls back, so
                    // {"id":" a1 ","name":" "} becomes PortfolioEntry("a1", "Portfolio").
                    val obj = arr.optJSONObject(i) ?: continue
                    val id = obj.optString("id").trim()
                    if (id.isEmpty()) continue
                    val name = obj.optString("name", "Portfolio").trim()
                    items.add(PortfolioEntry(id, name.ifEmpty { "Portfolio" }))
                }
                return Pair(items.toList(), false)
            }
            ApiUnauthorized -> return Pair(null, true)
            is ApiError -> return Pair(null, false)
            else -> { /* unreachable */ }
        }
        throw NoWhenBranchMatchedException()
    }

    private fun fetchIcon(): Bitmap? {
        val iconUrl = ApiHost.url("https://cdn.icons.example/img/id/assets/" + cryptoId + "/32x32.png")
        val cachedFile = File(context.cacheDir, "crypto_icon_" + cryptoId + ".png")

        // A cache file that no longer decodes is deleted and the icon is downloaded again. The
        // download goes ahead even if the deletion fails.
        if (cachedFile.exists()) {
            val bitmap = BitmapFactory.decodeFile(cachedFile.absolutePath)
            if (bitmap != null) return bitmap
            if (!cachedFile.delete()) {
                Log.w("WidgetUtils", "Could not delete corrupt icon cache for cryptoId=" + cryptoId)
            }
        }

        var connection: HttpURLConnection? = null
        return try {
            val url = URL(iconUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36")
            connection.doInput = true
            connection.connect()

            val responseCode = connection.responseCode
            // Any non-200 status ends with null and nothing cached, and the finally block still
            // disconnects.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.w("WidgetUtils", "Icon download failed for cryptoId=" + cryptoId + ", status=" + responseCode)
                return null
            }

            val bitmap = connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }

            if (bitmap == null) {
                Log.w("WidgetUtils", "Downloaded icon could not be decoded for cryptoId=" + cryptoId)
                return null
            }

            // Only a successfully decoded download is written to the cache file keyed by cryptoId,
            // so later calls can skip the network.
            ChartUtils.cacheIconToFile(bitmap, cachedFile, cryptoId)
            bitmap
        } catch (e: Exception) {
            Log.e("WidgetUtils", "Icon loading failed for cryptoId=" + cryptoId, e)
            null
        } finally {
            connection?.disconnect()
        }
    }
}
