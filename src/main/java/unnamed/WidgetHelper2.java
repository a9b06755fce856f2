/*
 * Builds the RemoteViews for a single-coin home screen widget from per-widget entries in the
 * ArzdigitalWidgetPrefs preferences file, and records a worker timestamp in the same file.
 * buildWidgetViews first reads the selected coin id and slug. If a stored JSON snapshot still
 * matches the widget's current coin id and timeframe, it fills in the symbol, prices, change pill,
 * sparkline and icon. Whatever the snapshot outcome, it then applies padding and wires three click
 * targets: a refresh broadcast to the widget provider, the configure activity, and a deep link
 * into MainActivity. Per-widget keys carry the prefix "widget_" plus the widget id, so each widget
 * instance keeps its own settings.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belvovik.MainActivity;
import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalSingleWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalSingleWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The single coin widget's members of a merged class; the rest (library fragments) stays in
 * src/outside.
 */
public final class WidgetHelper2 {

    /**
     * Builds the per-widget preference key; for example, widget id 7 gives
     * widget_7_last_update_request_ms.
     */
    public static final String widgetLastUpdateKey(int widgetId) {
        return "widget_" + widgetId + "_last_update_request_ms";
    }

    public static RemoteViews buildWidgetViews(Context context, int appWidgetId) {
        // getClass acts as a null check and throws NullPointerException before any preference
        // access.
        context.getClass();
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // Falls back to coin id 1 and slug bitcoin when nothing is stored; the null checks apply
        // the same defaults if a null comes back anyway.
        String cryptoId = prefs.getString("widget_" + appWidgetId + "_crypto_id", "1");
        if (cryptoId == null) {
            cryptoId = "1";
        }
        String cryptoSlug = prefs.getString("widget_" + appWidgetId + "_crypto_slug", "bitcoin");
        if (cryptoSlug == null) {
            cryptoSlug = "bitcoin";
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_crypto);

        SharedPreferences snapshotPrefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // The snapshot is a JSON string saved per widget; when it is absent, the data views keep
        // the layout's own content.
        String snapshotJson = snapshotPrefs.getString("widget_" + appWidgetId + "_snapshot", null);
        try {
            if (snapshotJson != null) {
                JSONObject json = new JSONObject(snapshotJson);
                String storedCryptoId = snapshotPrefs.getString("widget_" + appWidgetId + "_crypto_id", null);
                String storedTimeframe = snapshotPrefs.getString("widget_" + appWidgetId + "_timeframe", null);
                // The snapshot is used only if its cryptoId and timeframe equal the currently
                // stored ones, so data saved for another coin or timeframe is not shown. optString
                // gives an empty string for a missing key, and that never equals a null stored
                // value.
                if (Intrinsics.areEqual(json.optString("cryptoId"), storedCryptoId)
                        && Intrinsics.areEqual(json.optString("timeframe"), storedTimeframe)) {

                    String symbol = json.optString("symbol");
                    String usd = json.optString("usd");
                    String toman = json.optString("toman");
                    // getInt and getDouble throw when the key is missing or not numeric; that
                    // lands in the catch block, which discards the snapshot.
                    int marketId = json.getInt("marketId");
                    double priceChangeNum = json.getDouble("priceChange");
                    // A change of exactly zero counts as up for both the colour and the chart.
                    boolean isUp = priceChangeNum >= 0.0;

                    JSONArray coinHistoryJson = json.optJSONArray("coinHistory");

                    if (coinHistoryJson == null) coinHistoryJson = new JSONArray();

                    List<Double> coinHistory = new ArrayList<>();

                    int i;
                    for (i = 0; i < coinHistoryJson.length(); i++) {
                        // Entries that are not numbers are read as NaN, and the finite check below
                        // drops them.
                        double value = coinHistoryJson.optDouble(i, Double.NaN);
                        // Keeps only finite values
                        if (Math.abs(value) <= Double.MAX_VALUE) {
                            coinHistory.add(value);
                        }
                    }

                    views.setTextViewText(R.id.tv_symbol, symbol);
                    views.setTextViewText(R.id.tv_usd_price, usd);

                    PriceTextRenderer.render(context, views, R.id.tv_toman_price, R.id.tv_toman_price_symbol, toman, 13f, R.color.widget_text_secondary);

                    // Examples: 2.5 gives +2.5%, -1.2 gives -1.2%, and 0.0 gives 0.0% with no sign
                    // even though it takes the up colour.
                    views.setTextViewText(R.id.tv_price_change, (priceChangeNum > 0 ? "+" + priceChangeNum : String.valueOf(priceChangeNum)) + "%");
                    views.setInt(R.id.tv_price_change, "setBackgroundResource", ChartUtils.pickPillDrawable(priceChangeNum));
                    views.setTextColor(R.id.tv_price_change, context.getColor(isUp ? R.color.soodColor : R.color.zararColor));
                    views.setTextViewText(R.id.tv_timeframe_info, "قیمت و تغییرات در " + storedTimeframe);

                    // The sparkline receives only the finite history values and is requested at
                    // 160 by 48.
                    Bitmap chartBitmap = ChartUtils.renderSparkline(context, coinHistory, isUp,
                                    160, 48);
                    views.setImageViewBitmap(R.id.img_chart, chartBitmap);

                    // When no cached icon exists for marketId, the placeholder drawable is shown
                    // instead.
                    Bitmap iconBitmap = ChartUtils.loadCachedIcon(context, marketId);
                    if (iconBitmap != null) views.setImageViewBitmap(R.id.img_crypto_icon, iconBitmap);
                    else views.setImageViewResource(R.id.img_crypto_icon, R.drawable.ic_crypto_placeholder);

                    // The progress indicator is hidden and the refresh button shown only on this
                    // path, where a matching snapshot was applied.
                    views.setViewVisibility(R.id.progress_refresh, View.GONE);
                    views.setViewVisibility(R.id.btn_refresh, View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or rendering the snapshot logs a warning and deletes the
            // stored snapshot, so later builds skip it until a new one is saved. Views already set
            // before the failure stay as they are.
            Log.w("SingleWidgetSnapshot",
                    "Could not restore snapshot for widget " + appWidgetId, e);

            context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit()
                    .remove("widget_" + appWidgetId + "_snapshot")
                    .apply();
        }

        // Padding and the click targets below are applied whether or not the snapshot was used.
        ChartUtils.applyCompactPadding(context, views, appWidgetId, R.id.widget_root,
                R.id.img_crypto_icon, R.id.tv_symbol);

        Intent refreshIntent = new Intent(context, ArzdigitalSingleWidgetProvider.class);
        refreshIntent.setAction("com.belvovik.widgets.ACTION_SINGLE_REFRESH_CLICKED");
        refreshIntent.putExtra("extra_widget_id", appWidgetId);
        // Request codes id+10, id+20 and id differ per action and per widget. Because of that,
        // FLAG_UPDATE_CURRENT updates each widget's own PendingIntent rather than overwriting
        // another widget's extras.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId + 10, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_refresh, refreshPendingIntent);

        Intent editIntent = new Intent(context, ArzdigitalSingleWidgetConfigureActivity.class);
        editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent editPendingIntent = PendingIntent.getActivity(context, appWidgetId + 20, editIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_edit, editPendingIntent);

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);
        mainIntent.setData(Uri.parse("arzdigital://open_widget/" + cryptoSlug + "/" + cryptoId));
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        views.setOnClickPendingIntent(R.id.widget_content, PendingIntent.getActivity(context, appWidgetId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    /**
     * Stores the current wall-clock time under one app-wide key shared by every single-coin
     * widget, not under a per-widget key.
     */
    public static void markWorkerActivity(Context context) {
        context.getClass();
        context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit()
                .putLong("single_widget_last_worker_activity_ms", System.currentTimeMillis())
                .apply();
    }
}
