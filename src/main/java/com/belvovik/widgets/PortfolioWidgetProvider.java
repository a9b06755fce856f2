/*
 * Renders a portfolio view into each home-screen widget instance this provider owns. Each entry
 * point (periodic update, options change and a custom refresh broadcast) first confirms that the
 * widget id belongs to this provider, then calls updateWidget. updateWidget shows a login prompt
 * when there is no session, and draws a recent snapshot directly. Otherwise it draws stale or
 * loading content and enqueues a unique PortfolioWidgetUpdateWorker job named after the widget id.
 * Deleting a widget cancels that job and removes its per-widget preference keys.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belvovik.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PortfolioData;
import unnamed.PortfolioWidgetUpdater;
import unnamed.PortfolioWidgetUtils;
import unnamed.SessionStore;

public final class PortfolioWidgetProvider extends AppWidgetProvider {
    /**
     * Equal to AppWidgetManager.INVALID_APPWIDGET_ID (0); every ownership check treats it as "no
     * widget" without asking AppWidgetManager.
     */
    public static final int INVALID_ID = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // getClass() on each argument works as a null check, throwing NullPointerException for a
        // null framework argument.
        context.getClass();
        appWidgetManager.getClass();
        appWidgetIds.getClass();
        // Ids are filtered in a first pass and updated in a second; an id whose info is null or
        // names another provider is dropped.
        ArrayList<Integer> validIds = new ArrayList<>();

        for (int id : appWidgetIds) {
            boolean matches;
            if (id == INVALID_ID) {
                matches = false;
            } else {
                ComponentName component = new ComponentName(context, PortfolioWidgetProvider.class);
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(id);
                matches = Intrinsics.areEqual(info == null ? null : info.provider, component);
            }

            if (matches) {
                validIds.add(Integer.valueOf(id));
            }
        }

        for (Integer id : validIds) {
            // forceRefresh false lets a snapshot younger than 15 minutes be drawn without queueing
            // a worker.
            updateWidget(context, appWidgetManager, id.intValue(), false);
        }

    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        context.getClass();
        appWidgetManager.getClass();
        newOptions.getClass();
        boolean matches;
        if (appWidgetId == INVALID_ID) {
            matches = false;
        } else {
            ComponentName component = new ComponentName(context, PortfolioWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
            matches = Intrinsics.areEqual(info == null ? null : info.provider, component);
        }

        if (matches) {
            // forceRefresh true skips the fresh-snapshot shortcut, so every accepted options
            // change queues a worker.
            updateWidget(context, appWidgetManager, appWidgetId, true);
        }

    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        context.getClass();
        appWidgetIds.getClass();

        for (int id : appWidgetIds) {
            // The name matches the unique work enqueued by updateWidget, so a pending refresh for
            // a deleted widget is cancelled.
            WorkManager.getInstance(context).cancelUniqueWork("portfolio_widget_update_" + id);
            // The edit runs while holding SessionStore.lock. apply() commits to memory at once and
            // writes to disk in the background.
            synchronized (SessionStore.lock) {
                context.getSharedPreferences("PortfolioWidgetSecurePrefs", Context.MODE_PRIVATE).edit().remove("selection_" + id).remove("snapshot_" + id).apply();
            }
        }

        // The super call comes after the per-id cleanup, so the cleanup runs for every id in the
        // array.
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        // Only this custom action is handled here; every other action goes to AppWidgetProvider,
        // which dispatches the standard widget callbacks.
        if (Intrinsics.areEqual(intent.getAction(), "com.belvovik.widgets.PORTFOLIO_REFRESH")) {
            boolean matches = false;
            // A missing extra yields INVALID_ID, which leaves matches false and ignores the
            // broadcast.
            int id = intent.getIntExtra("portfolio_widget_id", INVALID_ID);
            if (id != INVALID_ID) {
                ComponentName component = new ComponentName(context, PortfolioWidgetProvider.class);
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(id);
                matches = Intrinsics.areEqual(info == null ? null : info.provider, component);
            }

            if (matches) {
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                manager.getClass();
                // A refresh broadcast always forces a worker, even when the stored snapshot is
                // fresh.
                updateWidget(context, manager, id, true);
            }
        } else {
            super.onReceive(context, intent);
        }

    }

    /**
     * Builds RemoteViews for one widget and pushes them through appWidgetManager; a worker is
     * queued only when forceRefresh is true or the snapshot is missing or older than 15 minutes.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean forceRefresh) {
        // The layout size is read once and used by every branch below.
        boolean large = PortfolioWidgetUpdater.usesLargeLayout(appWidgetManager, appWidgetId);
        // With no session, the widget shows a login prompt and no work is queued.
        if (SessionStore.getSession(context) == null) {
            RemoteViews views = PortfolioWidgetUtils.buildRemoteViews(context, appWidgetId, large);
            PortfolioWidgetUtils.showLoginRequired(context, views, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            PortfolioData data = SessionStore.loadSnapshot(context, appWidgetId);
            RemoteViews views;
            // A snapshot younger than 15 minutes is shown without scheduling a refresh
            if (!forceRefresh && data != null && System.currentTimeMillis() - data.updatedAtMillis < 900000L) {
                // Example: a snapshot updated 600000 ms ago (10 minutes) is below 900000 and is
                // drawn here; at 1200000 ms (20 minutes) it takes the refresh branch.
                views = PortfolioWidgetUtils.buildRemoteViews(context, appWidgetId, large);
                PortfolioWidgetUtils.bindPortfolio(context, views, data, false, large);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                views = PortfolioWidgetUtils.buildRemoteViews(context, appWidgetId, large);
                // A stale snapshot is still drawn while the worker runs; with no snapshot at all,
                // the loading string is shown instead.
                PortfolioData cached = SessionStore.loadSnapshot(context, appWidgetId);
                if (cached != null) {
                    PortfolioWidgetUtils.bindPortfolio(context, views, cached, false, large, true);
                } else {
                    String loading = context.getString(R.string.portfolio_widget_loading);
                    loading.getClass();
                    PortfolioWidgetUtils.showStateMessage(context, views, loading);
                }

                // The placeholder views are pushed before the work is enqueued, so the widget
                // shows content right away.
                appWidgetManager.updateAppWidget(appWidgetId, views);
                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(PortfolioWidgetUpdateWorker.class);
                // The widget id travels under "portfolio_widget_id", the same key the refresh
                // broadcast uses.
                Data inputData = new Data.Builder().putInt("portfolio_widget_id", appWidgetId).build();
                requestBuilder.setInputData(inputData);
                OneTimeWorkRequest request = requestBuilder.build();
                String workKey = "portfolio_widget_update_" + appWidgetId;
                // REPLACE cancels any unfinished work with this name and enqueues the new request,
                // so repeated refreshes leave at most one job per widget.
                WorkManager.getInstance(context).enqueueUniqueWork(workKey, ExistingWorkPolicy.REPLACE, request);
            }
        }
    }
}
