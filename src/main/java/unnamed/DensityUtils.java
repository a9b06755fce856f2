package unnamed;

import android.view.View;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Density-independent pixels to pixels on the view's display. */
    public static float toPx(View view, float dp) {
        // At density 2.0, 16 dp gives 32 px.
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
