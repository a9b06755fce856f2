package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.belvovik.widgets.ArzdigitalSingleWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalSingleWidgetProvider;
import com.belvovik.widgets.SelectionActivity;

/**
 * The single widget configure screen's buttons: action 0 saves the coin and timeframe and
 * finishes, 1 opens the coin selection, 2 the timeframe selection.
 */
public final class SingleWidgetClickListener implements View.OnClickListener {
    public final ArzdigitalSingleWidgetConfigureActivity activity;
    public final int action;

    public SingleWidgetClickListener(ArzdigitalSingleWidgetConfigureActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any nonzero action other than 1 opens the timeframe selection.
        if (this.action != 0) {
            Intent intent = new Intent(activity, SelectionActivity.class);
            // EXTRA_TYPE tells SelectionActivity which list to show. Each launcher delivers its
            // answer to its own callback.
            intent.putExtra("EXTRA_TYPE", this.action == 1 ? "CRYPTO" : "TIMEFRAME");
            (this.action == 1 ? activity.cryptoLauncher : activity.timeframeLauncher).launch(intent);
            return;
        }
        // Keys carry the widget id so each widget keeps its own settings. For example, widget 42
        // uses "widget_42_crypto_id".
        SharedPreferences.Editor edit = activity.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit();
        edit.putString("widget_" + activity.appWidgetId + "_crypto_id", activity.selectedCryptoId);
        edit.putString("widget_" + activity.appWidgetId + "_crypto_slug", activity.selectedCryptoSlug);
        edit.putString("widget_" + activity.appWidgetId + "_timeframe", activity.selectedTimeframe);
        // The settings are saved before the broadcast, so the provider reads the new values.
        edit.apply();
        // The provider redraws this widget and starts its work with the new settings.
        Intent changed = new Intent(activity, ArzdigitalSingleWidgetProvider.class);
        changed.setAction("com.belvovik.widgets.ACTION_SINGLE_CONFIGURATION_CHANGED");
        changed.putExtra("extra_widget_id", activity.appWidgetId);
        activity.sendBroadcast(changed);
        Intent result = new Intent();
        result.putExtra("appWidgetId", activity.appWidgetId);
        // RESULT_OK with the widget id, which the host needs to accept the widget.
        activity.setResult(Activity.RESULT_OK, result);
        // Finishes only after the result is set, so the host receives RESULT_OK.
        activity.finish();
    }
}
