package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

/**
 * Computes the system window insets of a view from insets given as a {@link Rect}.
 */
public abstract class WindowInsetsHelper {

  public static void computeInsets(View view, Rect insets, Rect outLocalInsets) {
    WindowInsets windowInsets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(insets)).build();
    WindowInsets localInsets = view.computeSystemWindowInsets(windowInsets, outLocalInsets);
    Insets systemInsets = localInsets.getSystemWindowInsets();
    insets.set(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
  }

}
