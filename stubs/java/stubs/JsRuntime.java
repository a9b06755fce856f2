package stubs;

import com.facebook.jni.HybridData;
import com.facebook.react.runtime.hermes.HermesInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's JavaScript engine, whose native library only a device has: the
 * engine's handle is an empty one, so the host's own Java code runs on.
 */
@Implements(HermesInstance.class)
public class JsRuntime {
    /**
     * No Hermes runtime; flag ignored.
     */
    @Implementation
    protected static HybridData initHybrid(boolean allocInOldGenBeforeTTI) {
        return new HybridData();
    }
}
