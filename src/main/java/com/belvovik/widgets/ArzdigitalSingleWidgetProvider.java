/*
 * Provider for the single-coin home-screen widget. Views are drawn by
 * WidgetHelper2.buildWidgetViews, and a real refresh goes through updateSingleWidget.
 * updateSingleWidget shows a progress view and enqueues a SingleWidgetUpdateWorker under the
 * unique name single_widget_update_<id>. Two ten-second guards in the shared widget preferences
 * stop repeated automatic updates from queuing new work: a provider-wide worker-activity time
 * checked in onUpdate, and a per-widget last-update time checked in updateSingleWidget. Refresh
 * clicks and configuration-change broadcasts pass forced, so they bypass the per-widget guard.
 * onDeleted cancels a widget's work and removes its stored keys.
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

import kotlin.jvm.internal.Intrinsics;

import unnamed.WidgetHelper2;

public final class ArzdigitalSingleWidgetProvider extends AppWidgetProvider {
    /**
     * 0, the same value as the platform's invalid widget id; it is the default when an intent
     * lacks extra_widget_id.
     */
    public static final int INVALID_WIDGET_ID = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.getClass();
        appWidgetManager.getClass();
        appWidgetIds.getClass();
        SharedPreferences preferences = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        long lastWorkerActivity = preferences.getLong("single_widget_last_worker_activity_ms", 0L);
        long elapsed = System.currentTimeMillis() - lastWorkerActivity;
        // Only a gap from 0 to 9999 ms counts as recent. Activity 4000 ms ago only redraws, while
        // the default 0 or a clock set backwards takes the normal path.
        boolean duplicateUpdate = 0L <= elapsed && elapsed < 10000L;
        if (duplicateUpdate) {
            Log.d("SingleWidgetProvider", "Restoring single widget snapshots after WorkManager component update");
            for (int appWidgetId : appWidgetIds) {
                boolean valid = false;
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    ComponentName expected = new ComponentName(context, ArzdigitalSingleWidgetProvider.class);
                    AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
                    valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
                }
                if (!valid) continue;
                // In this branch no work is queued; each valid widget just gets freshly built
                // views.
                appWidgetManager.updateAppWidget(appWidgetId, WidgetHelper2.buildWidgetViews(context, appWidgetId));
            }
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            boolean valid = false;
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                ComponentName expected = new ComponentName(context, ArzdigitalSingleWidgetProvider.class);
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
                valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
            }
            if (!valid) continue;
            // forced is false here, so updateSingleWidget's per-widget guard can still skip the
            // work.
            ArzdigitalSingleWidgetProvider.updateSingleWidget(context, appWidgetManager, appWidgetId, false);
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        context.getClass();
        appWidgetIds.getClass();
        SharedPreferences.Editor editor = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit();
        WorkManager workManager = WorkManager.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            // Unique work names and preference keys both contain the widget id, so only the
            // deleted widget's job and settings are removed.
            workManager.cancelUniqueWork("single_widget_update_" + appWidgetId);
            editor.remove("widget_" + appWidgetId + "_crypto_id");
            editor.remove("widget_" + appWidgetId + "_crypto_slug");
            editor.remove("widget_" + appWidgetId + "_timeframe");
            editor.remove(WidgetHelper2.widgetLastUpdateKey(appWidgetId));
            // The snapshot key is removed through a separate editor that is applied on each pass
            // of the loop.
            context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit().remove("widget_" + appWidgetId + "_snapshot").apply();
        }
        editor.apply();
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        // The hash check followed by equals matches exactly two custom actions. A null or any
        // other action goes to super.onReceive, and the two custom actions never reach super.
        if (action == null || (action.hashCode() != 2047415723
                ? action.hashCode() != -53670573 || !action.equals("com.belvovik.widgets.ACTION_SINGLE_CONFIGURATION_CHANGED")
                : !action.equals("com.belvovik.widgets.ACTION_SINGLE_REFRESH_CLICKED"))) {
            super.onReceive(context, intent);
        } else {
            // Both custom actions carry the widget id in extra_widget_id; a missing id defaults to
            // 0 and fails the check.
            int widgetId = intent.getIntExtra("extra_widget_id", INVALID_WIDGET_ID);
            boolean valid = false;
            if (widgetId != INVALID_WIDGET_ID) {
                ComponentName expected = new ComponentName(context, ArzdigitalSingleWidgetProvider.class);
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
                valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
            }
            if (valid) {
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                manager.getClass();
                // forced true bypasses the ten-second guard, so a tap right after an automatic
                // update still enqueues work, subject to KEEP.
                ArzdigitalSingleWidgetProvider.updateSingleWidget(context, manager, widgetId, true);
            }
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        context.getClass();
        appWidgetManager.getClass();
        newOptions.getClass();
        boolean valid = false;
        if (appWidgetId != INVALID_WIDGET_ID) {
            ComponentName expected = new ComponentName(context, ArzdigitalSingleWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
            valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
        }
        if (!valid) return;
        // Size or option changes only rebuild views from stored state; no work is scheduled.
        appWidgetManager.updateAppWidget(appWidgetId, WidgetHelper2.buildWidgetViews(context, appWidgetId));
    }

    public static void updateSingleWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean forced) {
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // A widget without a saved coin id has not been configured, so it is only drawn and no
        // work is queued.
        if (!prefs.contains("widget_" + appWidgetId + "_crypto_id")) {
            appWidgetManager.updateAppWidget(appWidgetId, WidgetHelper2.buildWidgetViews(context, appWidgetId));
            return;
        }

        long currentTime = System.currentTimeMillis();
        long lastUpdate = prefs.getLong(WidgetHelper2.widgetLastUpdateKey(appWidgetId), 0L);
        long elapsed = currentTime - lastUpdate;
        // Example: a last update at 1000 with now 6000 gives 5000 ms, a duplicate; now 12000 gives
        // 11000 ms and a refresh.
        boolean guardDuplicate = 0L <= elapsed && elapsed < 10000L;
        if (!forced && guardDuplicate) {
            Log.d("SingleWidgetProvider", "Restoring widget " + appWidgetId + " during duplicate automatic update");
            appWidgetManager.updateAppWidget(appWidgetId, WidgetHelper2.buildWidgetViews(context, appWidgetId));
        } else {
            // The time is saved before scheduling, so an unforced update within the next ten
            // seconds is treated as a duplicate.
            prefs.edit().putLong(WidgetHelper2.widgetLastUpdateKey(appWidgetId), currentTime).apply();
            RemoteViews views = WidgetHelper2.buildWidgetViews(context, appWidgetId);
            // The refresh button is swapped for the progress view before the job is queued.
            views.setViewVisibility(R.id.btn_refresh, View.GONE);
            views.setViewVisibility(R.id.progress_refresh, View.VISIBLE);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            WidgetHelper2.markWorkerActivity(context);

            // The widget id is passed to the worker as input data under app_widget_id.
            Data data = new Data.Builder().putInt("app_widget_id", appWidgetId).build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SingleWidgetUpdateWorker.class).setInputData(data).build();
            // KEEP leaves a pending or running job for this widget in place and drops the new
            // request, so repeated taps don't stack jobs.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("single_widget_update_" + appWidgetId, ExistingWorkPolicy.KEEP, workRequest);
        }
    }
}
