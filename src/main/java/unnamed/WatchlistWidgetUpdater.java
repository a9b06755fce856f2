package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.belvovik.widgets.WatchlistWidgetProvider;

/**
 * Holds only the static refresh for every placed watchlist widget.
 */
public class WatchlistWidgetUpdater {
    /** Refreshes every placed watchlist widget, as after a change of session or of its settings. */
    public static void updateAll(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // When no widget is placed the id array is empty, so nothing runs.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, WatchlistWidgetProvider.class))) {
            WatchlistWidgetProvider.updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
