/*
 * Handles two buttons of the list widget configuration screen, chosen by action. Any nonzero
 * action opens SelectionActivity through the activity's result launcher to pick a timeframe.
 * Action zero does four things in order: it saves the chosen timeframe and price unit in private
 * shared preferences under keys that embed the widget id, broadcasts an update for that one widget
 * to its provider, returns RESULT_OK with the id, and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalListWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalListWidgetProvider;
import com.belvovik.widgets.SelectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetClickListener implements View.OnClickListener {
    public final int action;
    public final ArzdigitalListWidgetConfigureActivity configureActivity;

    public WidgetClickListener(ArzdigitalListWidgetConfigureActivity activity, int action) {
        this.action = action;
        this.configureActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != 0) {
            ArzdigitalListWidgetConfigureActivity activity = this.configureActivity;
            Intent intent = new Intent(activity, SelectionActivity.class);
            intent.putExtra("EXTRA_TYPE", "TIMEFRAME");
            activity.resultLauncher.launch(intent);
            return;
        }
        ArzdigitalListWidgetConfigureActivity activity = this.configureActivity;
        // Keys take the form list_widget_42_timeframe for widget id 42, so each widget instance
        // keeps its own settings.
        SharedPreferences.Editor edit = activity.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE).edit();
        edit.putString("list_widget_" + activity.appWidgetId + "_timeframe", activity.selectedTimeframe);
        String priceKey = "list_widget_" + activity.appWidgetId + "_price";
        RadioGroup radioGroup = activity.priceGroup;
        // priceGroup is a late-initialized field, so reading it before the activity has set it up
        // throws instead of yielding null.
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceGroup");
            throw null;
        }
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // A checked id that matches neither price button, including -1 when nothing is checked,
        // falls back to the DEFAULT value.
        edit.putString(priceKey, (checkedRadioButtonId == R.id.widget_price_usd ? CryptoWidgetConfig.USD : checkedRadioButtonId == R.id.widget_price_irt ? CryptoWidgetConfig.IRT : CryptoWidgetConfig.DEFAULT).value);
        // apply writes in the background without blocking the click handler.
        edit.apply();
        Intent updateIntent = new Intent(activity, ArzdigitalListWidgetProvider.class);
        updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // Only this widget's id is listed, so the provider is asked to redraw just this instance.
        updateIntent.putExtra("appWidgetIds", new int[]{activity.appWidgetId});
        activity.sendBroadcast(updateIntent);
        Intent result = new Intent();
        result.putExtra("appWidgetId", activity.appWidgetId);
        // The result carries the widget id, which the host needs to accept the widget.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
