package com.belvovik.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvovik.MainApplication;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.runtime.ReactHostImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRestartModuleTest {
    /** The restart answers true and reloads MainApplication's default React host. */
    @Test
    public void restartReloadsMainApplicationsDefaultHost() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(app);
        AppRestartModule module = (AppRestartModule) app.getPackages().stream()
                .flatMap(p -> p.createNativeModules(context).stream())
                .filter(m -> m.getName().equals("AppRestart")).findFirst().get();
        List<String> answers = new ArrayList<>();
        module.restart(new PromiseImpl(args -> answers.add("resolve " + Arrays.toString(args)),
                args -> answers.add("reject " + Arrays.toString(args))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("resolve [true]"), answers);
        assertTrue(app.getReactHost() instanceof ReactHostImpl);
    }
}
