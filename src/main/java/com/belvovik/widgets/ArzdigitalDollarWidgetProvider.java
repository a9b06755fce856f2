/*
 * Drives a home-screen widget whose drawing and refresh work are delegated to WidgetHelper. On
 * each platform update it redraws every given widget, then schedules a refresh only if the last
 * attempt time stored in the DollarWidgetSnapshot preferences is at least a minute old. A custom
 * refresh broadcast schedules work only for an id that belongs to this provider. Removing the last
 * instance cancels the unique work and wipes the snapshot preferences.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import unnamed.WidgetHelper;

public final class ArzdigitalDollarWidgetProvider extends AppWidgetProvider {
    public static final int INVALID_WIDGET_ID = 0;

    static final String ACTION_REFRESH = "com.belvovik.widgets.DOLLAR_REFRESH";

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, WidgetHelper.buildWidgetViews(context, widgetId));
        }

        SharedPreferences prefs = context.getSharedPreferences("DollarWidgetSnapshot", Context.MODE_PRIVATE);
        long lastAttemptAt = prefs.getLong("attempt", 0L);
        // Example: an attempt stored 45000 ms ago schedules nothing; one 60000 ms or more ago, or
        // none ever stored (default 0), schedules a refresh.
        boolean dueForRefresh = System.currentTimeMillis() - lastAttemptAt >= 60000L;
        if (dueForRefresh) {
            WidgetHelper.scheduleWidgetUpdate(context);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // All other broadcasts go to the base class, which dispatches the platform's update and
        // disable actions to onUpdate and onDisabled.
        if (!ACTION_REFRESH.equals(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }

        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        boolean isDollarWidget;
        if (widgetId == INVALID_WIDGET_ID) {
            isDollarWidget = false;
        } else {
            ComponentName provider = new ComponentName(context, ArzdigitalDollarWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
            // Filters out ids of other providers' widgets; an unknown id gives null info, which
            // never equals the component.
            isDollarWidget = provider.equals(info != null ? info.provider : null);
        }
        if (isDollarWidget) {
            WidgetHelper.scheduleWidgetUpdate(context);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("dollar_widget_update");
        context
            .getSharedPreferences("DollarWidgetSnapshot", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply();
    }
}
