/*
 * Refreshes one portfolio home-screen widget as a background job. It first checks that the widget
 * id in the input data belongs to PortfolioWidgetProvider. It then fetches the portfolio state for
 * the selection stored under that id, and fetches asset icons only when the portfolio loaded.
 * updateWidgetViews turns the state into RemoteViews: a loaded portfolio is saved as encrypted
 * JSON under "snapshot_<id>", and an error state falls back to the cached snapshot marked stale.
 * Any exception other than cancellation is reported by drawing the error state and returning
 * failure.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.PortfolioEmpty
import unnamed.PortfolioError
import unnamed.PortfolioFetchLambda
import unnamed.PortfolioLoaded
import unnamed.PortfolioLoginRequired
import unnamed.PortfolioState
import unnamed.PortfolioWidgetUpdater
import unnamed.PortfolioWidgetUtils
import unnamed.SessionStore
import unnamed.SuspendTaskLambda

internal class PortfolioWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    /**
     * Returns failure without touching any views when the id is missing or belongs to another
     * provider; otherwise it returns success once the views are pushed.
     */
    override suspend fun doWork(): Result {
        val appContext = applicationContext
        // The default INVALID_APPWIDGET_ID means no id was passed, and it is treated as not being a
        // portfolio widget.
        val widgetId = inputData.getInt("portfolio_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID)
        // The stored id must still belong to this provider
        val isPortfolioWidget = if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            false
        } else {
            val provider = ComponentName(appContext, PortfolioWidgetProvider::class.java)
            val info = AppWidgetManager.getInstance(appContext).getAppWidgetInfo(widgetId)
            // getAppWidgetInfo yields null for an id the manager doesn't know, so the ?. call
            // makes the comparison false instead of throwing.
            info?.provider == provider
        }
        if (!isPortfolioWidget) {
            return Result.failure()
        }

        return try {
            // The selection is read per widget under "selection_<id>", so two widgets can show
            // different portfolios; whatever SessionStore returns for that key is passed to the
            // fetch unchanged.
            val selection = SessionStore.getString(appContext, "selection_$widgetId")
            // The fetch runs on the IO dispatcher and its result is cast to PortfolioState; a
            // result of another type raises ClassCastException, which the generic catch below
            // turns into the error view.
            val state = withContext(Dispatchers.IO, PortfolioFetchLambda(appContext, selection, 0)) as PortfolioState
            // Icons are only requested for a loaded portfolio; every other state renders with an
            // empty map.
            val iconBitmaps = if (state is PortfolioLoaded) {
                // Only the asset ids go to the icon task, copied into a new ArrayList; the
                // resulting Int-keyed map is handed unchanged to bindPortfolio.
                val assetIds = state.data.assets.map { it.assetId }
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.IO, SuspendTaskLambda(ArrayList(assetIds), appContext, null, 4) as suspend CoroutineScope.() -> Map<Int, Bitmap>)
            } else {
                emptyMap()
            }
            updateWidgetViews(widgetId, state, iconBitmaps)
            Result.success()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the job ends as stopped; without this the Exception
            // catch would swallow it and overwrite the widget with the error state.
            throw e
        } catch (_: Exception) {
            // PortfolioError goes through the cached-snapshot branch, so an unexpected failure
            // still shows the last saved portfolio, marked stale, when one exists.
            updateWidgetViews(widgetId, PortfolioError("unexpected"), emptyMap())
            Result.failure()
        }
    }

    /**
     * Builds the RemoteViews for one widget from a state and pushes them in one updateAppWidget
     * call at the end; the layout size is read once and used both to build the views and to bind a
     * portfolio.
     */
    fun updateWidgetViews(
        widgetId: Int,
        state: PortfolioState,
        iconBitmaps: Map<Int, Bitmap>,
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        val large = PortfolioWidgetUpdater.usesLargeLayout(appWidgetManager, widgetId)
        val views = PortfolioWidgetUtils.buildRemoteViews(applicationContext, widgetId, large)

        when (state) {
            is PortfolioLoaded -> {
                val snapshot = state.data
                val snapshotKey = "snapshot_$widgetId"
                // The snapshot is serialized field by field, with each asset as one object in the
                // "assets" array, e.g. two assets give an array of two objects, each holding the
                // twelve asset fields.
                val json = JSONObject()
                json.put("id", snapshot.id)
                json.put("name", snapshot.name)
                json.put("value_usd", snapshot.valueUsd)
                json.put("value_usd_formatter", snapshot.valueUsdFormatter)
                json.put("value_irt", snapshot.valueIrt)
                json.put("value_irt_formatter", snapshot.valueIrtFormatter)
                json.put("pnl_usd", snapshot.pnlUsd)
                json.put("pnl_usd_formatter", snapshot.pnlUsdFormatter)
                json.put("pnl_irt", snapshot.pnlIrt)
                json.put("pnl_irt_formatter", snapshot.pnlIrtFormatter)
                json.put("updated_at_millis", snapshot.updatedAtMillis)
                val assetsArr = JSONArray()
                for (asset in snapshot.assets) {
                    val assetObj = JSONObject()
                    assetObj.put("asset_id", asset.assetId)
                    assetObj.put("symbol", asset.symbol)
                    assetObj.put("amount", asset.amount)
                    assetObj.put("usd", asset.usd)
                    assetObj.put("value_usd", asset.valueUsd)
                    assetObj.put("value_usd_formatter", asset.valueUsdFormatter)
                    assetObj.put("value_irt", asset.valueIrt)
                    assetObj.put("value_irt_formatter", asset.valueIrtFormatter)
                    assetObj.put("pnl_usd", asset.pnlUsd)
                    assetObj.put("pnl_usd_formatter", asset.pnlUsdFormatter)
                    assetObj.put("pnl_irt", asset.pnlIrt)
                    assetObj.put("pnl_irt_formatter", asset.pnlIrtFormatter)
                    assetsArr.put(assetObj)
                }
                json.put("assets", assetsArr)
                val raw = json.toString()

                // Encryption and the write happen under SessionStore.lock, so they don't
                // interleave with other code holding that lock; apply() updates the in-memory
                // preferences at once and writes to disk in the background.
                synchronized(SessionStore.lock) {
                    val prefs = applicationContext.getSharedPreferences("PortfolioWidgetSecurePrefs", Context.MODE_PRIVATE)
                    prefs.edit()
                        .putString(snapshotKey, SessionStore.encrypt(raw))
                        .apply()
                }
                // A live result is bound with stale = false and with the icons fetched for its
                // assets.
                PortfolioWidgetUtils.bindPortfolio(applicationContext, views, snapshot, stale = false, large = large, iconBitmaps = iconBitmaps)
            }

            PortfolioEmpty -> {
                val message = applicationContext.getString(R.string.portfolio_widget_empty)
                // In the empty state the content and progress views are hidden, and the message
                // panel and refresh button are shown. The action button is labelled to create a
                // portfolio.
                views.setViewVisibility(R.id.portfolio_content, View.GONE)
                views.setViewVisibility(R.id.portfolio_state, View.VISIBLE)
                views.setViewVisibility(R.id.portfolio_progress, View.GONE)
                views.setViewVisibility(R.id.portfolio_refresh, View.VISIBLE)
                views.setTextViewText(R.id.portfolio_state_message, message)
                views.setViewVisibility(R.id.portfolio_state_action, View.VISIBLE)
                views.setTextViewText(
                    R.id.portfolio_state_action,
                    applicationContext.getString(R.string.portfolio_widget_create),
                )
                // The create link's pending intent is built with widgetId + 50_000, e.g. widget 12
                // uses 50012, a number kept apart from the plain widget id.
                views.setOnClickPendingIntent(
                    R.id.portfolio_state_action,
                    PortfolioWidgetUtils.buildActivityIntent(widgetId + 50_000, applicationContext, "arzdigital://portfolio/create"),
                )
            }
            PortfolioLoginRequired -> PortfolioWidgetUtils.showLoginRequired(applicationContext, views, widgetId)
            is PortfolioError -> {
                // No icons are passed here, so the cached view binds without an icon map.
                val cachedPortfolio = SessionStore.loadSnapshot(applicationContext, widgetId)
                // With no saved snapshot, the generic error message is shown instead of a stale
                // portfolio.
                if (cachedPortfolio != null) {
                    PortfolioWidgetUtils.bindPortfolio(applicationContext, views, cachedPortfolio, stale = true, large = large)
                } else {
                    val message = applicationContext.getString(R.string.portfolio_widget_error)
                    PortfolioWidgetUtils.showStateMessage(applicationContext, views, message)
                }
            }
        }

        // This runs for every state, so each call replaces the widget's whole view set.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
