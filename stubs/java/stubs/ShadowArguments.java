package stubs;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native maps under Robolectric: Arguments.createMap() makes a
 * WritableNativeMap, whose JNI library only a device has; here it makes React Native's Java-only
 * map. Load it with @Config(shadows = ShadowArguments.class).
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
