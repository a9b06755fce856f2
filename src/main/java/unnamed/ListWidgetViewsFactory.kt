/*
 * Feeds the list widget's collection view. onDataSetChanged reads the widget's saved timeframe and
 * price display, fetches the markets, and loads their icons on IO threads while blocking its own
 * thread until all are done. It then swaps in the new rows and broadcasts the end of the load.
 * getCount, getViewAt and getItemId all read the volatile items list, which each load replaces
 * whole, so a reader sees either the old rows or the new ones, never a mix.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.belvovik.R
import com.belvovik.widgets.ArzdigitalListWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore

/**
 * The list widget's rows (ArzdigitalListWidgetService): the top markets of the widget's saved
 * timeframe with their icons, in its saved price display. Each load ends by telling the provider,
 * which hides the refresh spinner; a failed load keeps the rows shown before.
 */
class ListWidgetViewsFactory(val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Read once when the factory is made. It keys the saved settings, e.g. widget 12 reads
     * "list_widget_12_timeframe".
     */
    private val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    @Volatile private var items: List<Pair<MarketItem, Bitmap?>> = emptyList()
    @Volatile private var displayMode = CryptoWidgetConfig.DEFAULT

    override fun onCreate() {}

    override fun onDataSetChanged() {
        val prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE)
        val timeframe = prefs.getString("list_widget_${appWidgetId}_timeframe", null) ?: "1d"
        displayMode = CryptoWidgetConfig.parse(prefs.getString("list_widget_${appWidgetId}_price", null))
        // A null answer leaves items untouched. filterIsInstance drops any element that is not a
        // MarketItem.
        val markets = MarketApi.fetchWidgetList(context, timeframe)?.filterIsInstance<MarketItem>()
        if (markets != null) {
            // At most three icons download at once
            val downloadPermits = Semaphore(3)
            // runBlocking returns only when every row is settled, so items changes in one
            // assignment. A row whose icon didn't load keeps a null icon.
            items = runBlocking(Dispatchers.IO) {
                markets.map { async { it to CryptoIconLoader(downloadPermits, this@ListWidgetViewsFactory, it.marketId).load()?.second } }.awaitAll()
            }
        }
        context.sendBroadcast(Intent(context, ArzdigitalListWidgetProvider::class.java)
            .setAction("com.belvovik.widgets.ACTION_LIST_LOADED").putExtra("extra_widget_id", appWidgetId))
    }

    override fun onDestroy() {
        items = emptyList()
    }

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews {
        // A position past the list, possible once items has been replaced since getCount, gets an
        // empty row instead of throwing.
        val (market, icon) = items.getOrNull(position)
            ?: return RemoteViews(context.packageName, R.layout.widget_list_crypto_item)
        return AppUtils.buildListRow(context, market, icon, displayMode)
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * The market id is the stable id, so rows keep their identity across reloads. A missing
     * position uses the position itself.
     */
    override fun getItemId(position: Int): Long = items.getOrNull(position)?.let { it.first.marketId.toLong() } ?: position.toLong()

    override fun hasStableIds(): Boolean = true
}
