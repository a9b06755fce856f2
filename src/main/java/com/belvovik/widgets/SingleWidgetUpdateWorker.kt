/*
 * Refreshes one single-coin price widget as a background job. It reads the coin id and timeframe
 * saved for the widget, then fetches the market data and its icon. A successful fetch is saved as
 * a JSON snapshot and rendered as symbol, prices, a change pill and a sparkline chart. A missing
 * widget id fails at once; any other exception except cancellation is logged, shows the fixed
 * error label with the refresh button, and fails the job. WidgetHelper2.markWorkerActivity runs
 * after every attempt that gets past the id check, whatever the outcome.
 */
package com.belvovik.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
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
import unnamed.ChartUtils
import unnamed.MarketApi
import unnamed.MarketItem
import unnamed.PriceTextRenderer
import unnamed.WidgetDataFetcher
import unnamed.WidgetHelper2

internal class SingleWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val applicationContext = applicationContext
        val appWidgetId = inputData.getInt(
            "app_widget_id",
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return Result.failure()
        }

        return try {
            renderWidget(appWidgetId)
            Result.success()
        } catch (e: CancellationException) {
            // Rethrown so a cancellation is neither logged nor drawn as a connection error.
            throw e
        } catch (e: Exception) {
            Log.e("SingleWidgetWorker", "Unexpected single widget update failure", e)
            val views = WidgetHelper2.buildWidgetViews(applicationContext, appWidgetId)
            views.setTextViewText(R.id.tv_symbol, "خطا در اتصال")
            views.setViewVisibility(R.id.progress_refresh, View.GONE)
            views.setViewVisibility(R.id.btn_refresh, View.VISIBLE)
            AppWidgetManager.getInstance(applicationContext).updateAppWidget(appWidgetId, views)
            Result.failure()
        } finally {
            // Placed in finally, so the activity mark is also recorded on failure and on
            // cancellation.
            WidgetHelper2.markWorkerActivity(applicationContext)
        }
    }

    suspend fun renderWidget(appWidgetId: Int) {
        val context = applicationContext
        val prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE)
        // A missing or null preference falls back to coin "1" and timeframe "1d".
        val cryptoId = prefs.getString("widget_${appWidgetId}_crypto_id", "1") ?: "1"
        val timeframe = prefs.getString("widget_${appWidgetId}_timeframe", "1d") ?: "1d"

        // The continuation is handed straight to fetchMarket. Its return value becomes the result
        // unless it is the suspension marker, in which case the coroutine waits until fetchMarket
        // resumes it. A null result is treated as a failed fetch.
        val market = suspendCoroutineUninterceptedOrReturn<MarketItem?> { MarketApi.fetchMarket(context, cryptoId, timeframe, it) }
        val imageBitmap = market?.let {
            withContext(Dispatchers.IO) {
                // The icon is fetched on the IO dispatcher only when the market loaded; the cast
                // to Bitmap? lets a null result fall through to the placeholder below.
                WidgetDataFetcher(1, it.marketId, context).run() as Bitmap?
            }
        }

        // The snapshot is overwritten only on success, so a failed fetch leaves the previous one
        // in place.
        if (market != null) {
            val snapshotJson = JSONObject().apply {
                put("cryptoId", cryptoId)
                put("timeframe", timeframe)
                put("marketId", market.marketId)
                put("symbol", market.symbol)
                put("usd", market.usdPrice)
                put("toman", market.tomanPrice)
                put("priceChange", market.priceChange)
                put("coinHistory", JSONArray(market.coinHistory))
            }
            context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE)
                .edit()
                .putString("widget_${appWidgetId}_snapshot", snapshotJson.toString())
                .apply()
        }

        val views = WidgetHelper2.buildWidgetViews(context, appWidgetId)
        // Both branches hide the progress spinner and show the refresh button.
        views.setViewVisibility(R.id.progress_refresh, View.GONE)
        views.setViewVisibility(R.id.btn_refresh, View.VISIBLE)

        if (market == null) {
            views.setTextViewText(R.id.tv_symbol, "خطا در اتصال")
        } else {
            if (imageBitmap != null) {
                views.setImageViewBitmap(R.id.img_crypto_icon, imageBitmap)
            } else {
                views.setImageViewResource(R.id.img_crypto_icon, R.drawable.ic_crypto_placeholder)
            }

            views.setTextViewText(R.id.tv_symbol, market.symbol)
            views.setTextViewText(R.id.tv_usd_price, market.usdPrice)
            PriceTextRenderer.render(
                context = context,
                views = views,
                priceTextViewId = R.id.tv_toman_price,
                symbolTextViewId = R.id.tv_toman_price_symbol,
                priceText = market.tomanPrice,
                priceSizeSp = 13f,
                priceColorRes = R.color.widget_text_secondary
            )

            val change = market.priceChange
            // Zero counts as positive, so 0.0 gets the gain color; only a strictly positive change
            // gets a plus sign. For example, 2.5 shows "+2.5%", 0.0 shows "0.0%" and -1.2 shows
            // "-1.2%".
            val isPositive = change >= 0.0
            views.setTextViewText(R.id.tv_price_change, if (change > 0.0) "+$change%" else "$change%")
            views.setInt(
                R.id.tv_price_change,
                "setBackgroundResource",
                ChartUtils.pickPillDrawable(change)
            )
            views.setTextColor(
                R.id.tv_price_change,
                context.getColor(if (isPositive) R.color.soodColor else R.color.zararColor)
            )

            // The sparkline is drawn at a fixed 160 by 48 pixels, using the same gain-or-loss
            // direction as the change text.
            val chartBitmap = ChartUtils.renderSparkline(
                context = context,
                values = market.coinHistory,
                positive = isPositive,
                availableWidthPx = 160,
                targetHeightPx = 48
            )
            views.setImageViewBitmap(R.id.img_chart, chartBitmap)
            views.setTextViewText(R.id.tv_timeframe_info, "قیمت و تغییرات در $timeframe")
        }

        // Pushed in both branches, so a failed fetch still replaces the spinner with the error
        // label.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }
}
