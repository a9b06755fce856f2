/*
 * Keeps fiat-currency home-screen widgets drawn and hands price refreshes to
 * FiatWidgetUpdateWorker through WorkManager. The update, options and broadcast paths first check
 * that the id belongs to this provider. Refreshes then go through refreshWidget, which only
 * redraws from stored state when no currency is saved or the last refresh was under ten seconds
 * ago. Otherwise it stamps the update time, shows the progress indicator and enqueues one unique
 * work request per widget. onUpdate skips refreshWidget while the stored worker activity time is
 * under ten seconds old, and onDeleted drops each widget's stored keys and pending work.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belvovik.R;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import unnamed.FiatWidgetKeys;
import unnamed.FiatWidgetSupport;

public final class ArzdigitalFiatWidgetProvider extends AppWidgetProvider {
    public static final int INVALID_WIDGET_ID = 0;

    private static final String TAG = "FiatWidgetProvider";

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences providerState = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // Defaults to 0 when never written, which gives a huge age and sends the call down the
        // normal refresh path.
        long workerActivityAt = providerState.getLong("fiat_widget_last_worker_activity_ms", 0L);
        long workerActivityAge = System.currentTimeMillis() - workerActivityAt;
        // The lower bound rejects a stored time in the future, such as after the clock moved back;
        // an age of 4000 ms takes this branch, one of 10000 ms does not.
        if (workerActivityAge >= 0L && workerActivityAge < 10000L) {
            // The worker was active moments ago: redraw from stored state instead of scheduling new work.
            Log.d(TAG, "Restoring fiat widget snapshots after WorkManager component update");
            for (int appWidgetId : appWidgetIds) {
                if (isFiatWidgetProvider(context, appWidgetId)) {
                    appWidgetManager.updateAppWidget(
                        appWidgetId,
                        FiatWidgetSupport.buildFiatWidgetViews(context, appWidgetId, false));
                }
            }
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            if (isFiatWidgetProvider(context, appWidgetId)) {
                refreshWidget(context, appWidgetManager, appWidgetId, false);
            }
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions) {
        // Size or option changes only redraw the widget; no work is scheduled.
        if (isFiatWidgetProvider(context, appWidgetId)) {
            appWidgetManager.updateAppWidget(
                appWidgetId,
                FiatWidgetSupport.buildFiatWidgetViews(context, appWidgetId, false));
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int appWidgetId : appWidgetIds) {
            // Unique work names carry the id, such as fiat_widget_update_42, matching the name
            // refreshWidget enqueues under.
            WorkManager.getInstance(context).cancelUniqueWork("fiat_widget_update_" + appWidgetId);
            editor
                .remove(FiatWidgetKeys.fiatIdKey(appWidgetId))
                .remove(FiatWidgetKeys.fiatNameKey(appWidgetId))
                .remove(FiatWidgetKeys.fiatCodeKey(appWidgetId))
                .remove(FiatWidgetKeys.fiatSlugKey(appWidgetId))
                .remove(FiatWidgetSupport.lastUpdateKey(appWidgetId));
            context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE)
                .edit()
                .remove("widget_" + appWidgetId + "_fiat_snapshot")
                .apply();
        }
        // The five removals per id queued on this editor are written together here,
        // asynchronously.
        editor.apply();
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.belvovik.widgets.ACTION_FIAT_REFRESH_CLICKED".equals(action)
                || "com.belvovik.widgets.ACTION_FIAT_CONFIGURATION_CHANGED".equals(action)) {
            // Reads the custom extra_widget_id extra, not the platform's widget id extra; a
            // missing extra gives INVALID_APPWIDGET_ID, which isFiatWidgetProvider rejects.
            int appWidgetId = intent.getIntExtra("extra_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (isFiatWidgetProvider(context, appWidgetId)) {
                // Broadcast-triggered refreshes pass userInitiated true, which bypasses the
                // ten-second throttle.
                refreshWidget(context, AppWidgetManager.getInstance(context), appWidgetId, true);
            }
            return;
        }
        super.onReceive(context, intent);
    }

    /**
     * Order matters here: the update time is stamped before enqueueing, so a second automatic call
     * within ten seconds only redraws, and KEEP drops a new request while earlier work for the
     * same widget still exists, even after a user tap.
     */
    public static void refreshWidget(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            boolean userInitiated) {
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // With no fiat id saved for this widget, it is only drawn and no work is queued.
        if (!prefs.contains(FiatWidgetKeys.fiatIdKey(appWidgetId))) {
            appWidgetManager.updateAppWidget(
                appWidgetId,
                FiatWidgetSupport.buildFiatWidgetViews(context, appWidgetId, false));
            return;
        }

        long now = System.currentTimeMillis();
        long lastUpdate = prefs.getLong(FiatWidgetSupport.lastUpdateKey(appWidgetId), 0L);
        // Example: a lastUpdate 3000 ms ago on an automatic call only redraws; one 12000 ms ago, a
        // future timestamp, or a user tap falls through to a new refresh.
        if (!userInitiated && now - lastUpdate >= 0L && now - lastUpdate < 10000L) {
            appWidgetManager.updateAppWidget(appWidgetId, FiatWidgetSupport.buildFiatWidgetViews(context, appWidgetId, false));
            return;
        }

        prefs.edit().putLong(FiatWidgetSupport.lastUpdateKey(appWidgetId), now).apply();
        RemoteViews views = FiatWidgetSupport.buildFiatWidgetViews(context, appWidgetId, false);
        // Swaps the refresh button for the progress indicator on views built by the same helper as
        // every other redraw.
        views.setViewVisibility(R.id.fiat_refresh, View.GONE);
        views.setViewVisibility(R.id.fiat_progress, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        FiatWidgetSupport.recordWorkerActivity(context);

        // The target widget id travels to the worker under the fiat_widget_id input key.
        Data inputData = new Data.Builder().putInt("fiat_widget_id", appWidgetId).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FiatWidgetUpdateWorker.class).setInputData(inputData).build();
        // KEEP leaves already existing unique work for this widget in place.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "fiat_widget_update_" + appWidgetId,
            ExistingWorkPolicy.KEEP,
            request);
    }

    private static boolean isFiatWidgetProvider(Context context, int appWidgetId) {
        // 0 is also the platform's INVALID_APPWIDGET_ID value, so a missing id is rejected without
        // a lookup.
        if (appWidgetId == INVALID_WIDGET_ID) {
            return false;
        }
        ComponentName provider = new ComponentName(context, ArzdigitalFiatWidgetProvider.class);
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        // An unknown or deleted id gives null info, which never equals this provider's component.
        return provider.equals(info != null ? info.provider : null);
    }
}
