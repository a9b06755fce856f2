/*
 * Registers the biometrics native module with React Native. The package hands over a single
 * ReactKeyModule, built on the context React Native passes in, and no views.
 */
package com.renrolio.reactnativebiometrics;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import unnamed.ReactKeyModule;

/** Creates the ReactNativeBiometrics module for React Native. */
public class ReactNativeBiometricsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made on each call and bound to the context given then.
        return Collections.singletonList(new ReactKeyModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The module draws nothing, so there are no view managers to offer.
        return Collections.emptyList();
    }
}
