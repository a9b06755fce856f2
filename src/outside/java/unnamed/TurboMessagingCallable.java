/*
 * Deferred call into NativeRNFBTurboMessaging. Variant 0 selects e, 1 selects c and any other
 * value selects h; each receives the enabled flag and its result is returned.
 */
package unnamed;

import io.invertase.firebase.messaging.NativeRNFBTurboMessaging;

import java.util.concurrent.Callable;

public final class TurboMessagingCallable implements Callable {
    public final int variant;
    public final boolean enabled;

    public TurboMessagingCallable(int variant, boolean enabled) {
        this.variant = variant;
        this.enabled = enabled;
    }

    @Override
    public final Object call() {
        int variant = this.variant;
        boolean enabled = this.enabled;
        // Both values are fixed at construction, so every call on one instance takes the same
        // branch.
        switch (variant) {
            case 0:
                return NativeRNFBTurboMessaging.e(enabled);

            case 1:
                return NativeRNFBTurboMessaging.c(enabled);

            default:
                return NativeRNFBTurboMessaging.h(enabled);

        }
    }
}
