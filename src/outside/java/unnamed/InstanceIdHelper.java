/*
 * Reads a device instance ID through reflection from the Firebase or the Google Play services
 * instance ID class, and stores a chosen ID in the device info module's shared preferences.
 * Reflection means neither class is referenced directly; when one is absent, Class.forName throws
 * ClassNotFoundException, which both getters pass on to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.learnium.RNDeviceInfo.RNDeviceModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceIdHelper {
    public final Context context;

    public InstanceIdHelper(ReactApplicationContext reactContext) {
        context = reactContext;
    }

    public static String getFirebaseInstanceId() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> firebaseCls = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
        // getInstance is static, so invoke receives null as its target.
        Object instance = firebaseCls.getDeclaredMethod("getInstance").invoke(null);
        Method getInstanceId = instance.getClass().getMethod("getId");
        return (String) getInstanceId.invoke(instance);
    }

    public final String getGmsInstanceId() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> instanceIdCls = Class.forName("com.google.android.gms.iid.InstanceID");
        // The application context, not the React context itself, is passed to getInstance.
        Object instance = instanceIdCls.getDeclaredMethod("getInstance", Context.class).invoke(null, context.getApplicationContext());
        Method getInstanceId = instance.getClass().getMethod("getId");
        return (String) getInstanceId.invoke(instance);
    }

    public final void storeInstanceId(String instanceId) {
        SharedPreferences.Editor editor = RNDeviceModule.getRNDISharedPreferences(context).edit();
        editor.putString("instanceId", instanceId);
        // apply writes to disk asynchronously, while the new value is visible to later reads of
        // these preferences at once.
        editor.apply();
    }
}
