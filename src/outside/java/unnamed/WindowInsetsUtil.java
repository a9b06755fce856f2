package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtil {
    /**
     * Returns the insets of the whole window, or null if the view has no root window insets.
     */
    public static WindowInsetsWrapper getRootWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        }
        WindowInsetsWrapper insets = WindowInsetsWrapper.wrap(rootWindowInsets, null);
        WindowInsetsImpl impl = insets.impl;
        impl.setRootInsets(insets);
        View rootView = view.getRootView();
        impl.setRootView(rootView);
        impl.copyRootViewBounds(rootView);
        impl.applyRootState();
        return insets;
    }
}
