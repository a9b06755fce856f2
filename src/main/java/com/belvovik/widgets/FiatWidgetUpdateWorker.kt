/*
 * Refreshes one fiat widget whose id comes in the worker's input data. doWork checks that the id
 * belongs to ArzdigitalFiatWidgetProvider. Then loadFiatWidget reads that widget's fiat id from
 * shared preferences, awaits the market, fetches its icon on the IO dispatcher, stores a JSON
 * snapshot and pushes fresh views. updateWidgetViews is the fallback drawing, used when the fetch
 * yields nothing or anything throws. Both paths hide the progress view and show the refresh
 * control.
 */
package com.belvovik.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.belvovik.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.FiatWidgetKeys
import unnamed.FiatWidgetSnapshotStore
import unnamed.FiatWidgetSupport
import unnamed.MarketApi
import unnamed.MarketItem
import unnamed.WidgetDataFetcher

class FiatWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        val widgetId = inputData.getInt(
            "fiat_widget_id",
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        val widgetComponent = ComponentName(appContext, ArzdigitalFiatWidgetProvider::class.java)
        val widgetManager = AppWidgetManager.getInstance(appContext)
        val isValidFiatWidget =
            widgetId != AppWidgetManager.INVALID_APPWIDGET_ID &&
                widgetManager.getAppWidgetInfo(widgetId)?.provider == widgetComponent
        // A missing id, or one owned by another provider, fails at once without drawing and
        // without recording worker activity, since this return comes before the try.
        if (!isValidFiatWidget) {
            return Result.failure()
        }

        return try {
            loadFiatWidget(widgetId)
            Result.success()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            // Errors redraw the widget from any stored snapshot and end in failure rather than
            // retry, so WorkManager does not rerun this request.
            updateWidgetViews(widgetId)
            Result.failure()
        } finally {
            // Runs after every update attempt, whatever its outcome
            FiatWidgetSupport.recordWorkerActivity(appContext)
        }
    }

    fun updateWidgetViews(appWidgetId: Int) {
        val appContext = applicationContext
        // Only the presence of a stored snapshot is checked; with none, the symbol text is
        // replaced by the connection-error string.
        val hasSnapshot = FiatWidgetSnapshotStore.readSnapshot(appContext, appWidgetId) != null
        val views = FiatWidgetSupport.buildFiatWidgetViews(appContext, appWidgetId, hasSnapshot)
        if (!hasSnapshot) {
            views.setTextViewText(R.id.fiat_symbol, appContext.getString(R.string.widget_connection_error))
        }
        views.setViewVisibility(R.id.fiat_progress, View.GONE)
        views.setViewVisibility(R.id.fiat_refresh, View.VISIBLE)
        AppWidgetManager.getInstance(appContext).updateAppWidget(appWidgetId, views)
    }

    suspend fun loadFiatWidget(appWidgetId: Int) {
        val appContext = applicationContext
        val prefs = appContext.getSharedPreferences(
            "ArzdigitalWidgetPrefs",
            Context.MODE_PRIVATE
        )
        // The default is used when this widget has no stored fiat id; the elvis only narrows the
        // platform type to non-null.
        val fiatId = prefs.getString(FiatWidgetKeys.fiatIdKey(appWidgetId), "24201") ?: "24201"
        val market = suspendCoroutineUninterceptedOrReturn<MarketItem?> { MarketApi.fetchMarket(appContext, fiatId, "1d", it) }
        // A null market redraws the fallback views and returns normally, so doWork still reports
        // success.
        if (market == null) {
            updateWidgetViews(appWidgetId)
            return
        }

        val iconBitmap = withContext(Dispatchers.IO) {
            WidgetDataFetcher(1, market.marketId, appContext).run() as Bitmap?
        }
        val snapshot = JSONObject().apply {
            put("fiatId", fiatId)
            put("marketId", market.marketId)
            put("symbol", market.symbol)
            put("usd", market.usdPrice)
            put("toman", market.tomanPrice)
            // JSONObject.NULL keeps the key present, since put with a Kotlin null would remove it.
            put("priceChangeIrt", market.priceChangeIrt ?: JSONObject.NULL)
            put("coinHistory", JSONArray(market.coinHistory))
            put("updatedAt", System.currentTimeMillis())
        }
        prefs.edit()
            .putString("widget_${appWidgetId}_fiat_snapshot", snapshot.toString())
            .apply()

        val views = FiatWidgetSupport.buildFiatWidgetViews(appContext, appWidgetId, false)
        if (iconBitmap != null) {
            views.setImageViewBitmap(R.id.fiat_icon, iconBitmap)
        } else {
            views.setImageViewResource(R.id.fiat_icon, R.drawable.ic_crypto_placeholder)
        }
        views.setViewVisibility(R.id.fiat_progress, View.GONE)
        views.setViewVisibility(R.id.fiat_refresh, View.VISIBLE)
        AppWidgetManager.getInstance(appContext).updateAppWidget(appWidgetId, views)
    }
}
