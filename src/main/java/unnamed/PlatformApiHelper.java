/*
 * Static one-line pass-throughs to Android platform calls: they create a WindowInsets.Builder,
 * empty or copied from existing insets, set its system window, stable, tappable element, system
 * gesture and mandatory gesture insets, turn off status bar contrast enforcement on a window, add
 * a font family fallback to a typeface builder and set a named trace counter. Each method only
 * forwards its arguments and keeps no state, and none of them calls build, so building the insets
 * is left to the caller holding the builder.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.fonts.FontFamily;
import android.os.Trace;
import android.view.Window;
import android.view.WindowInsets;

public abstract class PlatformApiHelper {
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void addCustomFallback(Typeface.CustomFallbackBuilder customFallbackBuilder, FontFamily fontFamily) {
        customFallbackBuilder.addCustomFallback(fontFamily);
    }

    /**
     * Takes the value before the name, the reverse of Trace.setCounter's order, and swaps them
     * back when forwarding.
     */
    public static void setTraceCounter(long countValue, String counterName) {
        Trace.setCounter(counterName, countValue);
    }
}
