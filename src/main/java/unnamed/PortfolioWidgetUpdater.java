package unnamed;

import android.content.Context;
import android.os.Build;

import com.belvovik.BuildConfig;

public class PortfolioWidgetUpdater {
    /** The User-Agent of the app's own API requests, such as "com.belvovik/2.3.1 (Android 15)". */
    public static String userAgent(Context context) {
        return context.getPackageName() + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
