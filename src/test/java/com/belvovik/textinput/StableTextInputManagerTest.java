/*
 * Checks that the view manager named "AndroidTextInput" among MainApplication's packages is a
 * StableTextInputManager. Each input it creates must be single-line with a done return key. The
 * manager is found by scanning every package's view managers with a context that reports itself
 * bridgeless. Display metrics are set up first, before any view is created.
 */
package com.belvovik.textinput;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import com.belvovik.MainApplication;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.textinput.ReactEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StableTextInputManagerTest {
    @Test
    public void createsASingleLineInputWithADoneKey() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The default host is the new architecture's: its view managers get a bridgeless context
        ReactApplicationContext context = new BridgeReactContext(app) {
            @Override
            public boolean isBridgeless() {
                return true;
            }
        };
        // Sets display metrics once from this context if none are set, before the view instance is
        // built.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        // findFirst().get() throws if no package offers a manager named "AndroidTextInput". The
        // cast fails if the first one found is another class.
        StableTextInputManager manager = (StableTextInputManager) app.getPackages().stream()
                .flatMap(p -> p.createViewManagers(context).stream())
                .filter(m -> m.getName().equals("AndroidTextInput")).findFirst().get();
        ReactEditText input = manager.createViewInstance(new ThemedReactContext(context, context));
        // Masking with the multi-line flag gives 0 only when that flag is clear, whatever other
        // input type bits are set.
        assertEquals(0, input.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertEquals("done", input.getReturnKeyType());
    }
}
