/*
 * Click handler for the watchlist widget setup screen; the action value fixed at construction
 * chooses what a click does. Action 0 opens a selection screen for the timeframe through the
 * activity's result launcher. Action 1 writes the current selection, timeframe and price currency
 * to SessionStore under keys suffixed with the widget id, refreshes all watchlist widgets, and
 * ends the screen with a result. Any other value opens the main activity through a VIEW deep link.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;

import com.belvovik.MainActivity;
import com.belvovik.R;
import com.belvovik.widgets.SelectionActivity;
import com.belvovik.widgets.WatchlistWidgetConfigureActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles clicks in the watchlist widget configuration screen; action picks what a click does.
 */
public final class WatchlistClickListener implements View.OnClickListener {

    public final int action;
    public final WatchlistWidgetConfigureActivity activity;

    public WatchlistClickListener(WatchlistWidgetConfigureActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WatchlistWidgetConfigureActivity pickerActivity = this.activity;
                ActivityResultLauncher<Intent> activityResultLauncher = pickerActivity.timeframePicker;
                // The EXTRA_TYPE extra tells SelectionActivity which list to show; the result is
                // delivered to the activity's timeframePicker callback.
                activityResultLauncher.launch(new Intent(pickerActivity, SelectionActivity.class).putExtra("EXTRA_TYPE", "TIMEFRAME"));
                break;
            case 1:
                WatchlistWidgetConfigureActivity saveActivity = this.activity;
                int widgetId = saveActivity.appWidgetId;
                String selection = saveActivity.selection;
                String timeframe = saveActivity.timeframe;
                RadioGroup radioGroup = saveActivity.priceGroup;
                // priceGroup is a late-initialized Kotlin property; reaching this before it is set
                // throws UninitializedPropertyAccessException instead of a NullPointerException.
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("priceGroup");
                    throw null;
                }
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Maps the checked radio button to a currency, for example widget_price_irt gives
                // IRT, while no checked button (-1) or any other id gives DEFAULT.
                CryptoWidgetConfig cryptoWidgetConfig = checkedRadioButtonId == R.id.widget_price_usd ? CryptoWidgetConfig.USD
                        : checkedRadioButtonId == R.id.widget_price_irt ? CryptoWidgetConfig.IRT : CryptoWidgetConfig.DEFAULT;
                // getClass() throws a NullPointerException when timeframe is null, so a null
                // timeframe is never stored.
                timeframe.getClass();
                // Keys carry the widget id, so with widget id 42 the key is watchlist_selection_42
                // and several widgets keep separate settings.
                String selectionKey = "watchlist_selection_" + widgetId;
                // A null or whitespace-only selection removes the stored key instead of saving a
                // blank value.
                if (selection != null && !StringsKt.isBlank(selection)) {
                    SessionStore.putString(saveActivity, selectionKey, selection);
                } else {
                    SessionStore.remove(saveActivity, selectionKey);
                }
                SessionStore.putString(saveActivity, "watchlist_timeframe_" + widgetId, timeframe);
                SessionStore.putString(saveActivity, "watchlist_price_" + widgetId, cryptoWidgetConfig.value);
                // Removes this widget's stored snapshot before updateAll runs, so the redraw
                // cannot use a snapshot saved under the old settings.
                SessionStore.remove(saveActivity, "watchlist_snapshot_" + widgetId);
                WatchlistWidgetUpdater.updateAll(saveActivity);
                // The widget id must be returned or the host does not add the widget.
                saveActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("appWidgetId", saveActivity.appWidgetId));
                saveActivity.finish();
                break;
            default:
                WatchlistWidgetConfigureActivity authActivity = this.activity;
                Intent intent = new Intent(authActivity, MainActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("exampleapp://portfolio/widget-auth"));
                authActivity.startActivity(intent);
                break;
        }
    }
}
