package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belvovik.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PortfolioWidgetUtils;
import unnamed.SessionStore;
import unnamed.WatchlistSummary;

/**
 * Provider for watchlist widgets: the coins of the watchlist set on the configure screen, with
 * their prices, as rows (WatchlistWidgetService) read from the snapshot that
 * WatchlistWidgetUpdateWorker stores; without a session, a login prompt. Ids that are 0 or not
 * bound to this class are left alone.
 */
public final class WatchlistWidgetProvider extends AppWidgetProvider {
    /**
     * False for the invalid id, 0, and for any id whose provider is missing or is another
     * component. A null info gives null, which never equals the ComponentName.
     */
    public static boolean isWatchlistWidget(Context context, int appWidgetId) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return false;
        }
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        return Intrinsics.areEqual(info == null ? null : info.provider, new ComponentName(context, WatchlistWidgetProvider.class));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            if (isWatchlistWidget(context, id)) {
                updateWidget(context, appWidgetManager, id);
            }
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // This work name must match the one enqueued in updateWidget, so a pending refresh of
            // a deleted widget is cancelled.
            WorkManager.getInstance(context).cancelUniqueWork("watchlist_widget_update_" + id);
            // Each per-widget key is one of these prefixes followed by the widget id, e.g.
            // "watchlist_price_12" for id 12.
            for (String key : new String[] {"watchlist_selection_", "watchlist_timeframe_", "watchlist_price_", "watchlist_snapshot_"}) {
                SessionStore.remove(context, key + id);
            }
        }
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Without a session the widget asks for login and its rows empty. Otherwise it shows its last
     * snapshot (or a loading message) while a refresh is enqueued.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // No session: show the login button and notify the list so its rows reload and the empty
        // view shows the login message.
        if (SessionStore.getSession(context) == null) {
            appWidgetManager.updateAppWidget(appWidgetId,
                    buildViews(context, appWidgetId, null, context.getString(R.string.watchlist_widget_login_required), true));
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.watchlist_list);
            return;
        }
        // The last snapshot's name stays as the title while the refresh runs. With no snapshot,
        // the default title shows.
        WatchlistSummary snapshot = SessionStore.getWidgetData(context, appWidgetId);
        appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId, snapshot == null ? null : snapshot.name,
                context.getString(R.string.portfolio_widget_loading), false));
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WatchlistWidgetUpdateWorker.class)
                .setInputData(new Data.Builder().putInt("watchlist_widget_id", appWidgetId).build())
                .build();
        // REPLACE keeps at most one pending refresh per widget
        WorkManager.getInstance(context).enqueueUniqueWork("watchlist_widget_update_" + appWidgetId, ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * The widget's views: the watchlist's name (or the widget's), its rows, the message shown while
     * it has none, and the login button.
     */
    public static RemoteViews buildViews(Context context, int appWidgetId, String title, String message, boolean login) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_watchlist);
        views.setTextViewText(R.id.watchlist_title, title == null || title.isEmpty() ? context.getString(R.string.watchlist_widget_title) : title);
        Intent rows = new Intent(context, WatchlistWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The extras go into the data URI, so each widget's intent differs by Intent.filterEquals
        // and gets rows of its own.
        rows.setData(Uri.parse(rows.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.watchlist_list, rows);
        // The state text shows only while the adapter has no rows. So the message is hidden
        // whenever rows exist.
        views.setEmptyView(R.id.watchlist_list, R.id.watchlist_state);
        views.setTextViewText(R.id.watchlist_state, message);
        views.setViewVisibility(R.id.watchlist_login, login ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.watchlist_login,
                PortfolioWidgetUtils.buildActivityIntent(appWidgetId + 60000, context, "exampleapp://portfolio/widget-auth"));
        return views;
    }
}
