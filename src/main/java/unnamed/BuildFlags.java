package unnamed;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Lets callers OR the flag in without checking the SDK level themselves.
 */
public abstract class BuildFlags {

    /**
     * {@link PendingIntent#FLAG_MUTABLE} on Android S and later, 0 on older versions.
     */
    public static final int PENDING_INTENT_MUTABLE_FLAG = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            ? PendingIntent.FLAG_MUTABLE
            : 0;
}
