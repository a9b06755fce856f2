package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvovik.widgets.ArzdigitalSingleWidgetConfigureActivity;

import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * The single widget configure screen's answers from SelectionActivity: kind 0 takes the picked
 * coin ("EXTRA_ID", "EXTRA_SLUG"), kind 1 the picked timeframe ("EXTRA_VALUE"). A cancelled pick
 * or a blank value keeps the current choice.
 */
public final class SingleWidgetResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ArzdigitalSingleWidgetConfigureActivity activity;
    public final int kind;

    public SingleWidgetResultCallback(ArzdigitalSingleWidgetConfigureActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || intent == null) {
            return;
        }
        // Kind 0 reads the coin id. Any other kind reads a timeframe value.
        String value = intent.getStringExtra(kind == 0 ? "EXTRA_ID" : "EXTRA_VALUE");
        if (value == null || StringsKt.isBlank(value)) {
            return;
        }
        // Every nonzero kind is treated as a timeframe.
        if (kind != 0) {
            activity.selectedTimeframe = value;
            activity.tvSelectedTimeframe.setText(value);
            return;
        }
        activity.selectedCryptoId = value;
        activity.selectedCryptoSlug = intent.getStringExtra("EXTRA_SLUG");
        // Shown as the screen shows a saved coin: "bitcoin" becomes "Bitcoin"
        String slug = String.valueOf(activity.selectedCryptoSlug).toLowerCase(Locale.ROOT);
        // Locale.ROOT keeps the casing the same whatever the device language is. An empty slug is
        // shown as is, since it has no first letter to capitalise.
        activity.tvSelectedCrypto.setText(slug.isEmpty() ? slug : slug.substring(0, 1).toUpperCase(Locale.ROOT) + slug.substring(1));
    }
}
