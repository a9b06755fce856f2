/*
 * Provider for the home-screen list widget. updateListWidget builds views whose rows come from
 * ArzdigitalListWidgetService. It also points the refresh icon at a broadcast back to this
 * provider and the edit button at the configure activity, then shows either the refresh icon or a
 * spinner. onUpdate draws each valid widget in its idle state. A refresh click shows the spinner
 * and asks the list to reload, and an ACTION_LIST_LOADED broadcast for the same id draws the
 * widget idle again. Every path first checks the id with isWidgetValid.
 */
package com.belvovik.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.belvovik.R;

import kotlin.jvm.internal.Intrinsics;

public final class ArzdigitalListWidgetProvider extends AppWidgetProvider {
    /**
     * True only when the id is not the invalid id and the manager maps it to this provider's
     * component, so ids of other or removed widgets are rejected.
     */
    public static boolean isWidgetValid(Context context, int appWidgetId) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return false;
        ComponentName expected = new ComponentName(context, ArzdigitalListWidgetProvider.class);
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        return Intrinsics.areEqual(info != null ? info.provider : null, expected);
    }

    public static void updateListWidget(Context context, AppWidgetManager manager, int appWidgetId, boolean isLoading) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_crypto);

        Intent serviceIntent = new Intent(context, ArzdigitalListWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The intent is turned into a URI and set as its own data because intent equality ignores
        // extras; without this, adapter intents for different widgets would compare equal.
        String uniqueUri = serviceIntent.toUri(Intent.URI_INTENT_SCHEME);
        serviceIntent.setData(Uri.parse(uniqueUri));
        views.setRemoteAdapter(R.id.lv_crypto_list, serviceIntent);
        // tv_empty_view is shown in place of the list while the adapter has no rows.
        views.setEmptyView(R.id.lv_crypto_list, R.id.tv_empty_view);

        Intent refreshIntent = new Intent(context, ArzdigitalListWidgetProvider.class);
        refreshIntent.setAction("com.belvovik.widgets.ACTION_REFRESH_CLICKED");
        refreshIntent.putExtra("extra_widget_id", appWidgetId);
        // The request code is the widget id so each widget keeps its own PendingIntent.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);

        Intent configIntent = new Intent(context, ArzdigitalListWidgetConfigureActivity.class);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The edit request code is the widget id plus 20, so widget 5 uses 5 for refresh and 25
        // for edit. FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, appWidgetId + 20, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_edit, configPendingIntent);

        if (isLoading) {
            // While loading, the spinner replaces the refresh icon.
            views.setViewVisibility(R.id.iv_refresh, View.GONE);
            views.setViewVisibility(R.id.pb_loading, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
            views.setViewVisibility(R.id.pb_loading, View.GONE);
        }

        // Replaces the widget's full view, so every click target and visibility is set again on
        // each call.
        manager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.getClass();
        appWidgetManager.getClass();
        appWidgetIds.getClass();
        // Ids that fail isWidgetValid are skipped without any update.
        for (int appWidgetId : appWidgetIds) {
            if (isWidgetValid(context, appWidgetId)) {
                ArzdigitalListWidgetProvider.updateListWidget(context, appWidgetManager, appWidgetId, false);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        // super.onReceive runs first so the standard widget broadcasts still reach onUpdate; the
        // custom actions are handled after it.
        super.onReceive(context, intent);
        String action = intent.getAction();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (Intrinsics.areEqual(action, "com.belvovik.widgets.ACTION_REFRESH_CLICKED")) {
            int widgetId = intent.getIntExtra("extra_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (ArzdigitalListWidgetProvider.isWidgetValid(context, widgetId)) {
                manager.getClass();
                // The spinner is drawn before notifyAppWidgetViewDataChanged makes the list reload
                // its data. It stays until an ACTION_LIST_LOADED broadcast arrives for this id.
                ArzdigitalListWidgetProvider.updateListWidget(context, manager, widgetId, true);
                manager.notifyAppWidgetViewDataChanged(widgetId, R.id.lv_crypto_list);
            }
        } else if (Intrinsics.areEqual(action, "com.belvovik.widgets.ACTION_LIST_LOADED")) {
            int widgetId = intent.getIntExtra("extra_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (ArzdigitalListWidgetProvider.isWidgetValid(context, widgetId)) {
                manager.getClass();
                // Drawing with isLoading false brings the refresh icon back and hides the spinner.
                ArzdigitalListWidgetProvider.updateListWidget(context, manager, widgetId, false);
            }
        }
    }
}
