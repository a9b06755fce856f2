package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvovik.BuildConfig;
import com.belvovik.widgets.PortfolioWidgetProvider;

public class PortfolioWidgetUpdater {
    /** The User-Agent of the app's own API requests, such as "com.belvovik/2.3.1 (Android 15)". */
    public static String userAgent(Context context) {
        return context.getPackageName() + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Whether a portfolio widget gets the large layout, with its asset rows: from 180 dp high. A
     * host that reports no size gets the small one (110 dp, the widget's minimum).
     */
    public static boolean usesLargeLayout(AppWidgetManager appWidgetManager, int appWidgetId) {
        // Both numbers are in dp. For example, a reported 150 gets the small layout and 180 or
        // more the large one.
        return appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110) >= 180;
    }

    /** Refreshes every placed portfolio widget, as after a change of session. */
    public static void updateAll(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // With no widgets placed the array is empty and nothing happens.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, PortfolioWidgetProvider.class))) {
            PortfolioWidgetProvider.updateWidget(context, appWidgetManager, appWidgetId, true);
        }
    }

    /** What the refresh buttons send: PORTFOLIO_REFRESH for this widget, to its provider. */
    public static PendingIntent refreshIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, PortfolioWidgetProvider.class)
                .setAction("com.belvovik.widgets.PORTFOLIO_REFRESH")
                .putExtra("portfolio_widget_id", appWidgetId);
        // The request code is the widget id, so each widget keeps its own PendingIntent. With one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extra, and every button would
        // refresh the last widget built. FLAG_IMMUTABLE is required on Android 12 and later.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
