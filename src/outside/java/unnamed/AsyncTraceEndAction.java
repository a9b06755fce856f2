/*
 * Acts as a Kotlin callback that takes a Throwable, records an error code from it, then ends an
 * async trace section. A StateChangeException's code goes into the shared TraceState status only
 * while that status still holds -256, and listeners are notified only on that swap. When tracing
 * is enabled and a name is set, the section is ended with the owner key's hash as its cookie. On
 * API 29 and up this goes through TraceCompat; below that it is a reflective Trace.asyncTraceEnd
 * call whose Method is cached in TraceHelper.
 */
package unnamed;

import android.os.Build;
import android.os.Trace;

import kotlin.jvm.functions.Function1;

public final class AsyncTraceEndAction implements Function1 {
    public final TraceState state;
    public final boolean traceEnabled;
    public final String traceName;
    public final TraceOwner owner;

    public AsyncTraceEndAction(TraceState state, boolean traceEnabled, String traceName, TraceOwner owner) {
        this.state = state;
        this.traceEnabled = traceEnabled;
        this.traceName = traceName;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        Throwable it = (Throwable)p1;

        if (it instanceof StateChangeException) {
            int code = ((StateChangeException)it).code;
            TraceState state = this.state;
            // compareAndSet lets only the first code win, so later exceptions leave the status
            // alone and fire no second notification.
            if (state.statusCode.compareAndSet(-256, code)) {
                state.notifyStateChanged();
            }
        }

        if (this.traceEnabled) {
            String traceName = this.traceName;
            if (traceName != null) {
                TraceOwner owner = this.owner;
                PortfolioWidgetUtils logger = owner.tracer.logger;
                int keyHash = owner.key.hashCode();
                logger.getClass();
                if (Build.VERSION.SDK_INT >= 29) {
                    TraceCompat.endAsyncSection(keyHash, TraceHelper.sanitizeName(traceName));
                    return Unit.INSTANCE;
                }

                String sectionName = TraceHelper.sanitizeName(traceName);
                // Below API 29 the call goes through reflection
                try {
                    if (TraceHelper.asyncTraceEndMethod == null) {
                        TraceHelper.asyncTraceEndMethod = Trace.class.getMethod("asyncTraceEnd", Long.TYPE, String.class, Integer.TYPE);
                    }
                    TraceHelper.asyncTraceEndMethod.invoke(null, TraceHelper.traceTag, sectionName, keyHash);
                } catch (Exception e) {
                    TraceHelper.logReflectionError("asyncTraceEnd", e);
                }
            }
        }

        return Unit.INSTANCE;
    }
}
