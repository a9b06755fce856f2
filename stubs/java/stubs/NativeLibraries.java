package stubs;

import android.content.Context;

import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.SystemDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a device's native libraries: React Native's loader gets no library folder here, so
 * it starts in the mode that loads through the system, where every library load does nothing.
 */
@Implements(SoLoader.class)
public class NativeLibraries {
    /**
     * Context and mapping are ignored here.
     */
    @Implementation
    protected static void init(Context context, ExternalSoMapping mapping) {
        SoLoader.setInTestMode();
        if (!NativeLoader.isInitialized()) {
            NativeLoader.init(new SystemDelegate());
        }
    }
}
