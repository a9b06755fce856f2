/*
 * Refreshes every placed ArzdigitalDollarWidgetProvider widget from one market fetch: it collects
 * the widget ids, awaits MarketApi.fetchMarket for market "24201" over "1d", saves a snapshot when
 * an item arrives, then rebuilds and pushes views for each id through WidgetHelper. Success needs
 * a fetched item; a null item or any exception returns retry, and cancellation is rethrown so
 * WorkManager can stop the work.
 */
package com.belvovik.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import unnamed.MarketApi
import unnamed.MarketItem
import unnamed.WidgetHelper

class DollarWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val componentName = ComponentName(appContext, ArzdigitalDollarWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

        // With no widgets placed there is nothing to draw, so no fetch is made and the run counts
        // as done.
        if (appWidgetIds.isEmpty()) {
            return Result.success()
        }

        val usdMarket = try {
            suspendCoroutineUninterceptedOrReturn<MarketItem?> { MarketApi.fetchMarket(appContext, "24201", "1d", it) }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            return Result.retry()
        }

        return try {
            usdMarket?.let { item ->
                WidgetHelper.saveWidgetSnapshot(appContext, item)
            }

            val manager = AppWidgetManager.getInstance(appContext)
            appWidgetIds.forEach { appWidgetId ->
                val views = WidgetHelper.buildWidgetViews(appContext, appWidgetId)
                manager.updateAppWidget(appWidgetId, views)
            }
            // Views are pushed even after a null fetch, so widgets are redrawn without a new
            // snapshot, and the run still retries.
            if (usdMarket != null) Result.success() else Result.retry()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            Result.retry()
        }
    }
}
