/*
 * Provider for the lock-screen widget. On each update it draws the list from
 * LockScreenWidgetCache.loadTopCoins into every widget owned by this provider. It then may enqueue
 * one network-bound LockScreenWidgetUpdateWorker run. A timestamp in the shared widget
 * preferences, lock_widget_last_worker_activity_ms, decides whether that run is queued or skipped.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belvovik.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import unnamed.LockScreenWidgetCache;
import unnamed.LockScreenWidgetHelper;

public final class ArzdigitalLockScreenWidgetProvider extends AppWidgetProvider {
    /**
     * Parallel arrays for three rows: index i gives the row, name, price and trend view ids of the
     * same row.
     */
    public static final int[] rowIds = {R.id.lock_widget_row_1, R.id.lock_widget_row_2, R.id.lock_widget_row_3};
    public static final int[] nameIds = {R.id.lock_widget_name_1, R.id.lock_widget_name_2, R.id.lock_widget_name_3};
    public static final int[] priceIds = {R.id.lock_widget_price_1, R.id.lock_widget_price_2, R.id.lock_widget_price_3};
    public static final int[] trendIds = {R.id.lock_widget_trend_1, R.id.lock_widget_trend_2, R.id.lock_widget_trend_3};

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.getClass();
        appWidgetManager.getClass();
        appWidgetIds.getClass();
        ArrayList validWidgetIds = new ArrayList();
        for (int widgetId : appWidgetIds) {
            boolean valid = false;
            if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                ComponentName expected = new ComponentName(context, ArzdigitalLockScreenWidgetProvider.class);
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
                valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
            }
            if (valid) validWidgetIds.add(Integer.valueOf(widgetId));
        }
        // When no id belongs to this provider, nothing is drawn and no work is scheduled.
        if (validWidgetIds.isEmpty()) return;

        // The list is loaded once and shared, but a separate RemoteViews is built for each widget.
        List watchlist = LockScreenWidgetCache.loadTopCoins(context);
        Iterator idIterator = validWidgetIds.iterator();
        while (idIterator.hasNext()) {
            int widgetId = ((Number) idIterator.next()).intValue();
            RemoteViews views = LockScreenWidgetHelper.buildViews(context, watchlist);
            appWidgetManager.updateAppWidget(widgetId, views);
        }

        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        long lastWorkerActivity = prefs.getLong("lock_widget_last_worker_activity_ms", 0L);
        long elapsed = System.currentTimeMillis() - lastWorkerActivity;
        // Only a gap from 0 to 9999 ms counts as recent. A timestamp 3000 ms old skips scheduling,
        // while the default 0 or a clock set backwards (negative gap) schedules work.
        boolean duplicateUpdate = 0L <= elapsed && elapsed < 10000L;
        if (duplicateUpdate) {
            Log.d("LockScreenWidgetProvider", "Restored lock-screen snapshot after WorkManager component update");
        } else {
            LockScreenWidgetHelper.recordWorkerActivity(context);
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(LockScreenWidgetUpdateWorker.class);
            workBuilder.setConstraints(constraints);
            OneTimeWorkRequest workRequest = workBuilder.build();
            // With KEEP, a pending or running job under this unique name is left in place and the
            // new request is dropped, so at most one such job is queued.
            WorkManager.getInstance(context).enqueueUniqueWork("lock_screen_widget_update", ExistingWorkPolicy.KEEP, workRequest);
        }
    }
}
