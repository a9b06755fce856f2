/*
 * Pads a view by fixed base amounts plus the current system-bar and display-cutout insets, each
 * time window insets are applied. All three type values run identical steps, so type does not
 * change the result. The insets are returned unconsumed.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity;

public final class InsetsPadding implements OnApplyWindowInsetsListener {
    public final int type;

    public InsetsPadding(int left, int top, int right, int bottom, int type) {
        this.type = type;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * These base paddings are captured once, and each call recomputes the padding from them, so
     * repeated passes never stack. For example, base top 16 with a 24 px status bar gives 40, and
     * a second pass still gives 40.
     */
    public final int paddingBottom;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Every branch adds the inset on each side to the matching base value and then sets all
        // four paddings at once.
        switch (this.type) {
            case 0: {
                int invalidWidgetId = ArzdigitalFiatWidgetConfigureActivity.INVALID_WIDGET_ID;
                // getClass() only forces a NullPointerException when view is null, before any
                // padding is changed.
                view.getClass();
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                insets.getClass();
                view.setPadding(this.paddingLeft + insets.left, this.paddingTop + insets.top, this.paddingRight + insets.right, this.paddingBottom + insets.bottom);
                return windowInsetsCompat;
            }
            case 1: {
                view.getClass();
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                insets.getClass();
                view.setPadding(this.paddingLeft + insets.left, this.paddingTop + insets.top, this.paddingRight + insets.right, this.paddingBottom + insets.bottom);
                return windowInsetsCompat;
            }
            default: {
                view.getClass();
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                insets.getClass();
                view.setPadding(this.paddingLeft + insets.left, this.paddingTop + insets.top, this.paddingRight + insets.right, this.paddingBottom + insets.bottom);
                return windowInsetsCompat;
            }
        }
    }
}
