package stubs;

import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.mapbuffer.ReadableMapBuffer;
import com.facebook.react.uimanager.StateWrapper;
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec;
import com.jalderix.nitro.dralaren.OneTapConfigureParams;
import com.jalderix.nitro.dralaren.views.HybridGoogleSignInButtonStateUpdater;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native (Nitro/JNI) side of the Google sign-in button, libDralaRen, which isn't
 * built here. robolectric.properties instruments com.jalderix.nitro.dralaren, so DralaRenOnLoad's
 * System.loadLibrary is a no-op there, and names this shadow, which does the state updater's
 * native updateViewProps: it sets each prop that the view's state holds on the view. The state
 * is a {@link State}: the props as JavaScript set them, already in their Kotlin types.
 */
@Implements(value = HybridGoogleSignInButtonStateUpdater.class, isInAndroidSdk = false)
public class NitroViewUpdater {
    @Implementation
    @SuppressWarnings("unchecked")
    protected static void updateViewProps(HybridGoogleSignInButtonSpec spec, StateWrapper state, StateWrapper lastState) {
        for (Map.Entry<String, Object> prop : ((State) state).props.entrySet()) {
            switch (prop.getKey()) {
                case "params" -> spec.setParams((OneTapConfigureParams) prop.getValue());
                case "onSignIn" -> spec.setOnSignIn((Function1) prop.getValue());
                default -> throw new IllegalArgumentException("GoogleSignInButton has no prop " + prop.getKey());
            }
        }
    }

    /** A hybrid view's state as React Native hands it to the view manager: its props by name. */
    public record State(Map<String, Object> props) implements StateWrapper {
        /**
         * Both state getters give null, unlike React Native's own StateWrapper, which returns the
         * state's data.
         */
        @Override
        public ReadableMapBuffer getStateDataMapBuffer() {
            return null;
        }

        @Override
        public ReadableNativeMap getStateData() {
            return null;
        }

        @Override
        public void updateState(WritableMap map) {
        }

        @Override
        public void destroyState() {
        }
    }
}
