/*
 * Applies a pick that SelectionActivity returned to the configure screen that launched it, with
 * the kind choosing how the screen is cast and which extras are read.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalListWidgetConfigureActivity;

import kotlin.text.StringsKt;

/**
 * The answers of SelectionActivity to the configure screens, by kind: 0 is the fiat widget's
 * picked fiat ("EXTRA_ID", "EXTRA_NAME", "EXTRA_CODE", "EXTRA_SLUG"), 1 the list widget's
 * timeframe ("EXTRA_VALUE"). A cancelled pick or a blank id or value keeps the current choice.
 */
public final class SelectionResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    /**
     * Held as Object and cast inside each case, so the kind must match the activity passed in; a
     * mismatch fails with ClassCastException at the cast.
     */
    public final Object screen;

    public SelectionResultCallback(Object screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A kind other than 0 or 1 matches no case and does nothing.
        switch (kind) {
            case 0: {
                ArzdigitalFiatWidgetConfigureActivity activity = (ArzdigitalFiatWidgetConfigureActivity) screen;
                Intent data = result.getData();
                if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                    return;
                }
                String id = data.getStringExtra("EXTRA_ID");
                // The id is checked before any field changes, so a blank id leaves the name, code
                // and slug as they were too.
                if (id == null || StringsKt.isBlank(id)) {
                    return;
                }
                activity.fiatId = id;
                // Name, code and slug are copied as sent and may be null; only the id has to be
                // present.
                activity.fiatName = data.getStringExtra("EXTRA_NAME");
                activity.fiatCode = data.getStringExtra("EXTRA_CODE");
                activity.fiatSlug = data.getStringExtra("EXTRA_SLUG");
                activity.updateSelectedFiatText();
                return;
            }
            case 1: {
                ArzdigitalListWidgetConfigureActivity activity = (ArzdigitalListWidgetConfigureActivity) screen;
                Intent intent = result.getData();
                // A cancelled result, a missing intent and a missing extra all become null here,
                // so the single check below covers every case.
                String value = result.getResultCode() == Activity.RESULT_OK && intent != null ? intent.getStringExtra("EXTRA_VALUE") : null;
                if (value != null && !StringsKt.isBlank(value)) {
                    activity.selectedTimeframe = value;
                    activity.tvSelectedTimeframe.setText(value);
                }
                return;
            }
        }
    }
}
