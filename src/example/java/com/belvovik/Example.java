package com.belvovik;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.renrolio.reactnativebiometrics.NativeReactNativeBiometricsSpec;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.DeviceKeyStore;
import stubs.StubServer;

/**
 * The program's start, run under Robolectric against the stub server: it starts the application,
 * then each step places a widget or, doing React Native's part, calls a module, and prints what
 * it shows. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Example {
    @BeforeClass
    public static void startStubServer() throws Exception {
        System.out.println("stub server: " + StubServer.start());
    }

    @Test
    public void step01_application() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
    }

    /**
     * The biometrics module, created through MainApplication's packages, called as JavaScript
     * would, in a row; React Native's part also hands it the screen its prompts show on. The
     * stand-ins: stubs.DeviceKeyStore for the key store, stubs.BiometricSensor recognising each prompt.
     */
    @Test
    public void step14_biometrics() {
        DeviceKeyStore.install();
        ReactApplicationContext context = reactContext();
        context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        NativeReactNativeBiometricsSpec biometrics = (NativeReactNativeBiometricsSpec) module(context, NativeReactNativeBiometricsSpec.NAME);
        Map<String, Object> keys = printed("createKeys", p -> biometrics.createKeys("EC", "biometryAny", null, false, false, p));
        Map<String, Object> signed = printed("signData", p -> biometrics.signData(JavaOnlyMap.of("payload", "order 42", "promptMessage", "Sign the order"), p));
        printed("validateSignature", p -> biometrics.validateSignature((String) keys.get("publicKey"), "order 42", (String) signed.get("signature"), p));
        printed("verifyKeySignature", p -> biometrics.verifyKeySignature((String) keys.get("publicKey"), "order 42", (String) signed.get("signature"), "1700000000", "n-1", p));
        printed("validateKeyIntegrity", p -> biometrics.validateKeyIntegrity(null, p));
        printed("deleteKeys", p -> biometrics.deleteKeys(null, p));
    }

    /** React Native's part: calls a module method with a promise, lets the UI thread run, prints what it resolved with. */
    static Map<String, Object> printed(String method, Consumer<Promise> call) {
        Object[] result = new Object[1];
        call.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println(method + ": " + result[0]);
        return result[0] instanceof ReadableMap ? ((ReadableMap) result[0]).toHashMap() : null;
    }

    /** React Native's part: a context on the application, as the host builds it. */
    static ReactApplicationContext reactContext() {
        return new BridgeReactContext(RuntimeEnvironment.getApplication());
    }

    /** React Native's part: the native module of MainApplication's packages with this name. */
    static NativeModule module(ReactApplicationContext context, String name) {
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) {
                    return module;
                }
            }
        }
        throw new IllegalArgumentException("no native module " + name);
    }

    /** React Native's part: the view manager of MainApplication's packages with this name. */
    static ViewManager viewManager(ReactApplicationContext context, String name) {
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                if (manager.getName().equals(name)) {
                    return manager;
                }
            }
        }
        throw new IllegalArgumentException("no view manager " + name);
    }
}
