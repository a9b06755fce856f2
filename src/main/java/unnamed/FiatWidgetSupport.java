package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import com.belvovik.MainActivity;
import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalFiatWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fiat widget's views and stamps, on the single coin widget's pattern (WidgetHelper2).
 */
public final class FiatWidgetSupport {

    public static String lastUpdateKey(int appWidgetId) {
        // Widget 7 gives "widget_7_fiat_last_update_request_ms".
        return "widget_" + appWidgetId + "_fiat_last_update_request_ms";
    }

    /**
     * Builds the fiat widget from its stored fiat (US dollar when none is stored) and, when one
     * was taken for that fiat, its snapshot. The snapshot is drawn whenever it is there; the flag
     * tells that it stands in for a fetch that failed, which changes nothing drawn.
     */
    public static RemoteViews buildFiatWidgetViews(Context context, int appWidgetId, boolean fromSnapshot) {
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // Defaults must match FiatWidgetSnapshotStore's, so a widget with nothing stored still
        // finds its snapshot.
        String fiatId = prefs.getString(FiatWidgetKeys.fiatIdKey(appWidgetId), "24201");
        String fiatSlug = prefs.getString(FiatWidgetKeys.fiatSlugKey(appWidgetId), "united-states-dollar");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fiat);
        views.setTextViewText(R.id.fiat_symbol, prefs.getString(FiatWidgetKeys.fiatCodeKey(appWidgetId), "USD"));
        views.setTextViewText(R.id.fiat_name, prefs.getString(FiatWidgetKeys.fiatNameKey(appWidgetId), "دلار آمریکا"));

        JSONObject snapshot = FiatWidgetSnapshotStore.readSnapshot(context, appWidgetId);
        // Without a snapshot only names and click targets are set; the price and chart views keep
        // the layout's content.
        if (snapshot != null) {
            views.setTextViewText(R.id.fiat_usd_price, snapshot.optString("usd"));
            PriceTextRenderer.render(context, views, R.id.fiat_price, R.id.fiat_price_symbol, snapshot.optString("toman"), 15f, R.color.widget_text_primary);
            // The toman change; null when the API gave none, which shows a dash on the neutral pill.
            Double change = snapshot.isNull("priceChangeIrt") ? null : snapshot.optDouble("priceChangeIrt");
            // Change is null for a JSON null and for an absent key alike; with no change, zero
            // included, the up colour is used.
            boolean isUp = change == null || change >= 0.0;
            // Values are shown as stored: 1.5 gives "+1.5%", -2.0 gives "-2.0%", 0.0 gives "0.0%",
            // null a dash without "%".
            views.setTextViewText(R.id.fiat_change, change == null ? "\u2014" : (change > 0.0 ? "+" + change : String.valueOf(change)) + "%");
            views.setInt(R.id.fiat_change, "setBackgroundResource", ChartUtils.pickPillDrawable(change));
            views.setTextColor(R.id.fiat_change, context.getColor(isUp ? R.color.soodColor : R.color.zararColor));

            JSONArray history = snapshot.optJSONArray("coinHistory");
            List<Double> values = new ArrayList<>();
            for (int i = 0; history != null && i < history.length(); i++) {
                // A non-numeric point is kept as NaN, not dropped, so each value stays at its
                // index in the history.
                values.add(history.optDouble(i, Double.NaN));
            }
            views.setImageViewBitmap(R.id.fiat_chart, ChartUtils.renderSparkline(context, values, isUp, 160, 48));
            Bitmap icon = ChartUtils.loadCachedIcon(context, snapshot.optInt("marketId"));
            // Without a cached icon the layout's own image stays.
            if (icon != null) {
                views.setImageViewBitmap(R.id.fiat_icon, icon);
            }
        }

        // The refresh tap goes to the provider as a broadcast, not to an activity.
        Intent refreshIntent = new Intent(context, ArzdigitalFiatWidgetProvider.class)
                .setAction("com.belvovik.widgets.ACTION_FIAT_REFRESH_CLICKED")
                .putExtra("extra_widget_id", appWidgetId);
        // Request codes appWidgetId+10, +20 and appWidgetId keep one widget's three intents apart.
        views.setOnClickPendingIntent(R.id.fiat_refresh, PendingIntent.getBroadcast(context, appWidgetId + 10, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent editIntent = new Intent(context, ArzdigitalFiatWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.fiat_edit, PendingIntent.getActivity(context, appWidgetId + 20, editIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Slug and id in the URI make the intent differ per fiat and let the app open that fiat.
        Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("arzdigital://open_widget/" + fiatSlug + "/" + fiatId), context, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same request code,
        // so an edited fiat takes effect.
        views.setOnClickPendingIntent(R.id.fiat_content, PendingIntent.getActivity(context, appWidgetId, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    public static void recordWorkerActivity(Context context) {
        // The key the provider's onUpdate reads: an update within 10 s of this only redraws.
        context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit()
                .putLong("fiat_widget_last_worker_activity_ms", System.currentTimeMillis())
                .apply();
    }
}
