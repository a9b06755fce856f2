package com.belvovik.restart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvovik.MainApplication;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRestartModuleTest {
    /** The reload goes to MainApplication's default React host, whose native libraries don't load here. */
    @Test
    public void restartAsksMainApplicationForItsDefaultHost() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(app);
        AppRestartModule module = (AppRestartModule) app.getPackages().stream()
                .flatMap(p -> p.createNativeModules(context).stream())
                .filter(m -> m.getName().equals("AppRestart")).findFirst().get();
        AtomicBoolean answered = new AtomicBoolean();
        module.restart(new PromiseImpl(args -> answered.set(true), args -> answered.set(true)));
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("restart did not reach the React host");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getMethodName().equals("getDefaultReactHost")));
        }
        assertFalse(answered.get());
    }
}
