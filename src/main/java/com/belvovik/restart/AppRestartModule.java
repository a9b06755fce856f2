/*
 * Lets JavaScript reload the whole React instance through the AppRestart module. restart moves to
 * the UI thread and looks up the ReactHost from the application object. If there is no host it
 * rejects the promise; otherwise it resolves the promise with true and then asks the host to
 * reload.
 */
package com.belvovik.restart;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

public final class AppRestartModule extends ReactContextBaseJavaModule {
    public AppRestartModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppRestart";
    }

    @ReactMethod
    public final void restart(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReactHost reactHost = getReactHost();
                if (reactHost == null) {
                    promise.reject("E_RESTART_UNAVAILABLE", "ReactHost is unavailable");
                    return;
                }
                // Resolving before the reload lets the answer reach JavaScript while the instance
                // holding this promise still exists; the reload replaces that instance.
                promise.resolve(true);
                reactHost.reload("Arzdigital authenticated session reset");
            }
        });
    }

    private ReactHost getReactHost() {
        Context applicationContext = getReactApplicationContext().getApplicationContext();
        // An application class that does not implement ReactApplication gives null here, which
        // restart reports as E_RESTART_UNAVAILABLE.
        if (!(applicationContext instanceof ReactApplication)) {
            return null;
        }
        return ((ReactApplication) applicationContext).getReactHost();
    }
}
