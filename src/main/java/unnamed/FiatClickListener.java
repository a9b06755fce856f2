package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalFiatWidgetProvider;
import com.belvovik.widgets.SelectionActivity;

/**
 * The fiat widget configure screen's taps: mode 0 opens the fiat selection, mode 1 saves the
 * chosen fiat and finishes.
 */
public final class FiatClickListener implements View.OnClickListener {
    public final ArzdigitalFiatWidgetConfigureActivity activity;
    public final int mode;

    public FiatClickListener(ArzdigitalFiatWidgetConfigureActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 saves.
        if (mode == 0) {
            activity.pickerLauncher.launch(new Intent(activity, SelectionActivity.class).putExtra("EXTRA_TYPE", "FIAT"));
            return;
        }
        int appWidgetId = activity.appWidgetId;
        // The four values go under FiatWidgetKeys keys for this widget id in
        // "ArzdigitalWidgetPrefs". apply updates the in-memory prefs at once, so the broadcast
        // below already sees them.
        SharedPreferences.Editor edit = activity.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit();
        edit.putString(FiatWidgetKeys.fiatIdKey(appWidgetId), activity.fiatId)
                .putString(FiatWidgetKeys.fiatNameKey(appWidgetId), activity.fiatName)
                .putString(FiatWidgetKeys.fiatCodeKey(appWidgetId), activity.fiatCode)
                .putString(FiatWidgetKeys.fiatSlugKey(appWidgetId), activity.fiatSlug)
                .apply();
        // The provider reads the id under "extra_widget_id", redraws the widget and starts its work.
        Intent changed = new Intent(activity, ArzdigitalFiatWidgetProvider.class);
        changed.setAction("com.belvovik.widgets.ACTION_FIAT_CONFIGURATION_CHANGED");
        // The widget id travels under "extra_widget_id", not EXTRA_APPWIDGET_ID.
        changed.putExtra("extra_widget_id", appWidgetId);
        activity.sendBroadcast(changed);
        // RESULT_OK with the widget id, which the host needs to accept the widget.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("appWidgetId", appWidgetId));
        // Finish only after the result is set, or the host gets no result.
        activity.finish();
    }
}
