/*
 * Refreshes all ArzdigitalLockScreenWidgetProvider lock-screen widgets with a short list of top
 * coins. The list is fetched on the IO dispatcher. A usable list is trimmed, cached through
 * LockScreenWidgetCache and drawn, while an empty result or any exception redraws from the cached
 * coins and asks for a retry. Every attempt that reaches the fetch is recorded through
 * LockScreenWidgetHelper.recordWorkerActivity.
 */
package com.belvovik.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LockScreenWidgetCache
import unnamed.LockScreenWidgetHelper
import unnamed.MarketApi

class LockScreenWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val componentName = ComponentName(
            appContext,
            ArzdigitalLockScreenWidgetProvider::class.java
        )
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

        // Returning here skips both the fetch and the activity record in the finally block.
        if (appWidgetIds.isEmpty()) {
            return Result.success()
        }

        return try {
            val topCoins = withContext(Dispatchers.IO) {
                MarketApi.fetchWidgetList(applicationContext, "1d")
            }
            if (topCoins.isNullOrEmpty()) {
                // Nothing fetched: show the cached coins instead
                appWidgetManager.updateAppWidget(
                    appWidgetIds,
                    LockScreenWidgetHelper.buildViews(
                        appContext,
                        LockScreenWidgetCache.loadTopCoins(appContext)
                    )
                )
                Result.retry()
            } else {
                // Only the first three coins are kept: ten fetched coins keep indices 0 to 2,
                // while two fetched coins are both kept.
                val normalizedTopCoins = topCoins.take(3)
                // The list is saved before drawing, so an exception from the widget update still
                // leaves the new list cached.
                LockScreenWidgetCache.saveTopCoins(appContext, normalizedTopCoins)
                appWidgetManager.updateAppWidget(
                    appWidgetIds,
                    LockScreenWidgetHelper.buildViews(appContext, normalizedTopCoins)
                )
                Result.success()
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            // Unexpected errors are logged, then handled like an empty fetch.
            Log.e(
                "LockScreenWidgetWorker",
                "Unexpected lock-screen widget update failure",
                exception
            )
            appWidgetManager.updateAppWidget(
                appWidgetIds,
                LockScreenWidgetHelper.buildViews(
                    appContext,
                    LockScreenWidgetCache.loadTopCoins(appContext)
                )
            )
            Result.retry()
        } finally {
            // Runs after every update attempt, whatever its outcome
            LockScreenWidgetHelper.recordWorkerActivity(appContext)
        }
    }
}
