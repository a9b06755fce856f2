package com.belvovik;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;

import com.belvovik.network.NetworkConnectionsModule;
import com.belvovik.restart.AppRestartModule;
import com.belvovik.review.StoreReviewModule;
import com.belvovik.textinput.StableTextInputManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.textinput.ReactEditText;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Issue 12: the app's native modules and the stable text input, from MainApplication's packages.
     * MainActivity and the React host need React Native's native libraries, which don't load here.
     */
    @Test
    public void step12_modules() throws Exception {
        ReactApplicationContext context = reactContext();
        ((AppRestartModule) module(context, "AppRestart")).restart(promise("AppRestart.restart"));
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (UnsatisfiedLinkError e) {
            System.out.println("AppRestart.restart -> no answer, MainApplication.getReactHost: UnsatisfiedLinkError "
                    + e.getMessage().split(" in java")[0]);
        }

        // A live connection in the pool of React Native's OkHttp client, to the stub server
        OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
        try (Response response = client.newCall(new Request.Builder()
                .url(ApiHost.url("https://api.market.example/app/api/v1/pub/widgets?widgets=1&range=1d")).build()).execute()) {
            response.body().string();
        }
        System.out.println("pooled connections: " + client.connectionPool().connectionCount());
        ((NetworkConnectionsModule) module(context, "NetworkConnections")).evictConnections();
        System.out.println("NetworkConnections.evictConnections -> pooled connections: " + client.connectionPool().connectionCount());

        // The host's current activity (a plain one: MainActivity needs React Native's native libraries)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        StoreReviewModule review = (StoreReviewModule) module(context, "StoreReview");
        review.requestReview(promise("StoreReview.requestReview"));
        shadowOf(Looper.getMainLooper()).idle();
        review.openStoreReviewPage("bazaar", promise("StoreReview.openStoreReviewPage(bazaar)"));
        System.out.println("started: " + shadowOf(activity).getNextStartedActivity());

        // The default host is the new architecture's: its view managers get a bridgeless context
        ReactApplicationContext bridgeless = new BridgeReactContext(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean isBridgeless() {
                return true;
            }
        };
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(bridgeless);
        ReactEditText input = ((StableTextInputManager) viewManager(bridgeless, "AndroidTextInput"))
                .createViewInstance(new ThemedReactContext(bridgeless, bridgeless));
        System.out.println("AndroidTextInput.createViewInstance -> " + input.getClass().getSimpleName()
                + ", multi-line " + ((input.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0)
                + ", return key " + input.getReturnKeyType());
    }

    /** React Native's part: a promise that prints what the module answers. */
    static Promise promise(String call) {
        return new PromiseImpl(args -> System.out.println(call + " -> resolve " + Arrays.toString(args)),
                args -> System.out.println(call + " -> reject " + Arrays.toString(args)));
    }
}
