/*
 * Handles the result of the timeframe selection screen. In mode 11, a RESULT_OK result whose
 * intent carries a non-blank EXTRA_VALUE string becomes the configure activity's timeframe and is
 * shown in its timeframe view. Any other mode, any other result code, or a missing value leaves
 * the activity unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvovik.widgets.WatchlistWidgetConfigureActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The app's half of a merged class: the watchlist configure screen's timeframe picked on the
 * selection screen (mode 11). The library half stays in src/outside/java.
 */
public final class DispatchingCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Only 11 has a branch, so any other value makes the callback do nothing.
     */
    public final int mode;
    /**
     * For mode 11 this must be a WatchlistWidgetConfigureActivity, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (this.mode) {
            case 11: {
                WatchlistWidgetConfigureActivity watchlistWidgetConfigureActivity = (WatchlistWidgetConfigureActivity) this.target;
                result.getClass();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    String timeframe = intent != null ? intent.getStringExtra("EXTRA_VALUE") : null;
                    // A blank value, such as spaces only, counts as no pick and never overwrites
                    // the stored timeframe.
                    if (timeframe != null && (timeframe = StringsKt.isBlank(timeframe) ? null : timeframe) != null) {
                        watchlistWidgetConfigureActivity.timeframe = timeframe;
                        TextView textView = watchlistWidgetConfigureActivity.timeframeView;
                        if (textView != null) {
                            textView.setText(timeframe);
                            return;
                        } else {
                            // Reached only if timeframeView was never set, and by then the
                            // timeframe field has already been updated.
                            Intrinsics.throwUninitializedPropertyAccessException("timeframeView");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }

    public DispatchingCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
