package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fiat widget's last fetched market, which the worker saves under "widget_<id>_fiat_snapshot".
 */
public final class FiatWidgetSnapshotStore {
    /**
     * The stored snapshot, or null when there is none, it doesn't parse, or it was taken for
     * another fiat than the one the widget now shows.
     */
    public static JSONObject readSnapshot(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        String stored = prefs.getString("widget_" + appWidgetId + "_fiat_snapshot", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject snapshot = new JSONObject(stored);
            // This default must match buildFiatWidgetViews', or a widget with no stored fiat would
            // drop its snapshot.
            String fiatId = prefs.getString(FiatWidgetKeys.fiatIdKey(appWidgetId), "24201");
            return snapshot.optString("fiatId").equals(fiatId) ? snapshot : null;
        } catch (JSONException e) {
            // A snapshot that doesn't parse is treated as absent; it is left stored.
            return null;
        }
    }
}
