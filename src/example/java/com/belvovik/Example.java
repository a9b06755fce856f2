package com.belvovik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.jalderix.nitro.dralaren.OneTapConfigureParams;
import com.jalderix.nitro.dralaren.OneTapResponse;
import com.jalderix.nitro.dralaren.OneTapSuccessData;

import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GoogleSignIn;
import stubs.NitroViewUpdater;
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

    /** The Google sign-in button: React Native creates it with its props, then the user presses it. */
    @Test
    public void step15_googleSignIn() throws Exception {
        GoogleSignIn.account = new JSONObject().put("sub", "104729361850").put("email", "sara@example.com")
                .put("name", "Sara Karimi").put("given_name", "Sara").put("family_name", "Karimi");
        ReactApplicationContext context = reactContext();
        OneTapConfigureParams params = new OneTapConfigureParams("web-client.example", null, null, null, null, null, true);
        Function1<OneTapResponse, Unit> onSignIn = response -> {
            OneTapSuccessData data = response.getData().asSecondOrNull();
            System.out.println("One Tap response: " + response.getType() + ", " + data.getUser()
                    + ", scopes " + Arrays.toString(data.getScopes()) + ", server auth code " + data.getServerAuthCode());
            return Unit.INSTANCE;
        };
        Button button = (Button) viewManager(context, "GoogleSignInButton").createView(1, new ThemedReactContext(context, context),
                new ReactStylesDiffMap(new JavaOnlyMap()), new NitroViewUpdater.State(Map.of("params", params, "onSignIn", onSignIn)), null);
        System.out.println("button: " + button.getText());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
