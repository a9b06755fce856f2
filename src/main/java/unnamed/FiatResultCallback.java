package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvovik.widgets.ArzdigitalListWidgetConfigureActivity;

import kotlin.text.StringsKt;

/**
 * The configure screens' answers from SelectionActivity, by kind: 1 is the list widget's
 * timeframe ("EXTRA_VALUE"). A cancelled pick or a blank value keeps the current choice.
 */
public final class FiatResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object screen;

    public FiatResultCallback(Object screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 1: {
                ArzdigitalListWidgetConfigureActivity activity = (ArzdigitalListWidgetConfigureActivity) screen;
                Intent intent = result.getData();
                String value = result.getResultCode() == -1 && intent != null ? intent.getStringExtra("EXTRA_VALUE") : null;
                if (value != null && !StringsKt.isBlank(value)) {
                    activity.selectedTimeframe = value;
                    activity.tvSelectedTimeframe.setText(value);
                }
                return;
            }
        }
    }
}
