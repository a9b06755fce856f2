package stubs;

import com.facebook.react.bridge.CxxCallbackImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BiConsumer;

/**
 * Stand-in for the C++ event emitter that React Native hands each TurboModule on a device (a
 * Robolectric shadow, named in robolectric.properties): what a module emits goes to the listener
 * that the host's part gave it with attach.
 */
@Implements(CxxCallbackImpl.class)
public class EventEmitter {
    private BiConsumer<String, Object> listener;

    /** The host's part: gives the module an emitter whose events reach the listener. */
    public static void attach(Object module, BiConsumer<String, Object> listener) {
        CxxCallbackImpl emitter = ReflectionHelpers.callConstructor(CxxCallbackImpl.class);
        ((EventEmitter) org.robolectric.shadow.api.Shadow.extract(emitter)).listener = listener;
        ReflectionHelpers.callInstanceMethod(module, "setEventEmitterCallback",
                ReflectionHelpers.ClassParameter.from(CxxCallbackImpl.class, emitter));
    }

    /**
     * Passes on just two arguments; the real one forwards them all.
     */
    @Implementation
    protected void invoke(Object... args) {
        listener.accept((String) args[0], args[1]);
    }
}
