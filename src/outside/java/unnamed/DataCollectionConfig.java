/*
 * Works out a data-collection enabled flag once, at construction, and keeps it alongside a
 * device-protected SharedPreferences file and an EventPublisher. A stored preference wins. Without
 * one, a boolean under the same key in the app's manifest meta-data decides. With neither, the
 * flag stays true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DataCollectionConfig {
    public final Context deviceContext;
    public final SharedPreferences preferences;
    public final EventPublisher callback;
    public boolean enabled;

    public DataCollectionConfig(Context context, String str, EventPublisher callback) {
        // Device-protected storage keeps these preferences readable before the user unlocks the
        // device.
        this.deviceContext = context.createDeviceProtectedStorageContext();
        preferences =
                this.deviceContext.getSharedPreferences(
                        "com.google.firebase.common.prefs:".concat(str), Context.MODE_PRIVATE);
        this.callback = callback;
        enabled = true;
        if (preferences.contains("firebase_data_collection_default_enabled")) {
            enabled = this.preferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            Context context2 = deviceContext;
            try {
                PackageManager packageManager = context2.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context2.getPackageName(), 128);
                    if (applicationInfo != null
                            && applicationInfo.metaData != null
                            && applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                        enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
