package com.belvovik.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.belvovik.R
import unnamed.MarketItem
import unnamed.PortfolioWidgetUtils
import unnamed.SessionStore
import unnamed.WatchlistMissing
import unnamed.WatchlistSuccess
import unnamed.WatchlistUnauthorized
import unnamed.WidgetDataFetcher

/**
 * Refreshes one watchlist widget, whose id arrives as "watchlist_widget_id": loads the watchlist
 * set for it over its timeframe and stores the snapshot that its rows are read from.
 */
internal class WatchlistWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        // A request without the id gets the invalid id, which the check below rejects.
        val widgetId = inputData.getInt("watchlist_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID)
        // The id must still belong to this provider
        if (!WatchlistWidgetProvider.isWatchlistWidget(appContext, widgetId)) {
            return Result.failure()
        }
        val selection = SessionStore.getString(appContext, "watchlist_selection_$widgetId")
        val result = PortfolioWidgetUtils.fetchWatchlist(appContext, selection, SessionStore.getTimeframe(appContext, widgetId))
        val views = when (result) {
            is WatchlistSuccess -> {
                // The rows show the icons cached here
                for (item in result.summary.items) {
                    // Every item must be a MarketItem or the cast throws. Icons load one after
                    // another before the snapshot is stored.
                    WidgetDataFetcher(1, (item as MarketItem).marketId, appContext).run()
                }
                // The snapshot is written before the notify below, so the rows read the new data.
                SessionStore.putString(appContext, "watchlist_snapshot_$widgetId", result.summary.toJson().toString())
                WatchlistWidgetProvider.buildViews(appContext, widgetId, result.summary.name, appContext.getString(R.string.list_widget_empty), false)
            }
            WatchlistUnauthorized -> WatchlistWidgetProvider.buildViews(
                appContext, widgetId, null, appContext.getString(R.string.watchlist_widget_login_required), true)
            WatchlistMissing -> {
                // The snapshot is dropped so the rows stop showing a watchlist that no longer
                // exists.
                SessionStore.remove(appContext, "watchlist_snapshot_$widgetId")
                WatchlistWidgetProvider.buildViews(appContext, widgetId, null, appContext.getString(R.string.watchlist_widget_empty), false)
            }
            // A failed load keeps the rows of the last snapshot
            else -> WatchlistWidgetProvider.buildViews(appContext, widgetId, SessionStore.getWidgetData(appContext, widgetId)?.name,
                appContext.getString(R.string.watchlist_widget_error), false)
        }
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        appWidgetManager.updateAppWidget(widgetId, views)
        // Called after updateAppWidget, so the list re-reads the stored snapshot.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.watchlist_list)
        // Success for every result, including unauthorized and failed loads, so WorkManager never
        // retries.
        return Result.success()
    }
}
