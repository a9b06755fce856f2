/*
 * Checks that AppRestartModule.restart resolves its promise with true and reloads the React host
 * held by MainApplication. Both promise callbacks write into one list of answers. The main looper
 * is drained before checking, so queued work has run. The HostReload shadow extracted from the
 * host holds the reason the reload was asked with.
 */
package com.belvovik.restart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvovik.Example;
import com.belvovik.MainApplication;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import stubs.HostReload;

@RunWith(RobolectricTestRunner.class)
public class AppRestartModuleTest {
    /** The restart answers true, then reloads MainApplication's default React host. */
    @Test
    public void restartReloadsMainApplicationsDefaultHost() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(app);
        AppRestartModule module = (AppRestartModule) Example.module(context, "AppRestart");
        List<String> answers = new ArrayList<>();
        // Resolve and reject write to the same list with a prefix, showing which path ran and with
        // what arguments. A rejection, or a second answer, breaks the equality below.
        module.restart(new PromiseImpl(args -> answers.add("resolve " + Arrays.toString(args)),
                args -> answers.add("reject " + Arrays.toString(args))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("resolve [true]"), answers);
        // Shadow.extract returns the Robolectric shadow of the host; the cast fails if it is not a
        // HostReload.
        assertEquals("Arzdigital authenticated session reset", ((HostReload) Shadow.extract(app.getReactHost())).reason);
    }
}
