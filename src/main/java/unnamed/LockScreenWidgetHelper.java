package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalLockScreenWidgetProvider;

import java.util.List;
import java.util.Locale;

/**
 * Draws the lock-screen widget's rows, and stamps the time of the lock-screen work that the
 * provider reads to skip scheduling again within 10 s.
 */
public final class LockScreenWidgetHelper {
    private LockScreenWidgetHelper() {
    }

    /** One row a coin: name, USD price, and the change with an arrow (0.0 counts as rising). */
    public static RemoteViews buildViews(Context context, List coins) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lock_screen);
        // The row count comes from rowIds.length, so coins beyond it are not shown. nameIds,
        // priceIds and trendIds must be at least as long as rowIds.
        for (int row = 0; row < ArzdigitalLockScreenWidgetProvider.rowIds.length; row++) {
            // Rows with no coin are hidden, so a shorter list leaves no blank rows. Each row's
            // visibility is always set: a host may reapply these views over ones that hid it.
            views.setViewVisibility(ArzdigitalLockScreenWidgetProvider.rowIds[row], row < coins.size() ? View.VISIBLE : View.GONE);
            if (row >= coins.size()) {
                continue;
            }
            MarketItem coin = (MarketItem) coins.get(row);
            views.setTextViewText(ArzdigitalLockScreenWidgetProvider.nameIds[row], coin.name);
            views.setTextViewText(ArzdigitalLockScreenWidgetProvider.priceIds[row], "$" + coin.usdPrice);
            // The sign appears twice, as the arrow and through %+. For example, 1.5 gives "▲
            // +1.50%" and -0.25 gives "▼ -0.25%". Locale.US keeps the decimal separator a dot in
            // every locale.
            views.setTextViewText(ArzdigitalLockScreenWidgetProvider.trendIds[row], (coin.priceChange >= 0.0 ? "\u25b2 " : "\u25bc ")
                    + String.format(Locale.US, "%+.2f%%", coin.priceChange));
        }
        return views;
    }

    /**
     * The stamp is wall-clock milliseconds, so a change of the device clock shifts the provider's
     * 10 s window.
     */
    public static void recordWorkerActivity(Context context) {
        context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit()
                .putLong("lock_widget_last_worker_activity_ms", System.currentTimeMillis()).apply();
    }
}
