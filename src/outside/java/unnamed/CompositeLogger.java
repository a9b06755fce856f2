/*
 * Fans each logging callback out to up to two listeners, calling the first and then the second and
 * skipping whichever is null. Each constructor argument is stored twice, so the sink and delegate
 * fields name the same two objects; record, start, exception and finish events go through the
 * delegate fields, and the other events go through the sink fields. Each scope-taking method calls
 * scope.getClass() first, which throws NullPointerException on a null scope before any listener
 * runs.
 */
package unnamed;

import java.util.Map;

public final class CompositeLogger implements RecordListener, ScopeListener {

    /**
     * Same object as firstDelegate; used for info, debug, error, meta, flag, close and the enabled
     * query.
     */
    public final LogListener firstSink;
    public final CombinedListener secondSink;
    /**
     * Same object as firstSink; used for record, start, exception and finish events.
     */
    public final LogListener firstDelegate;
    /**
     * Same object as secondSink, viewed as a RecordListener.
     */
    public final RecordListener secondDelegate;

    public CompositeLogger(LogSink sink, CombinedListener sink2) {
        this.firstSink = sink;
        this.secondSink = sink2;
        this.firstDelegate = sink;
        this.secondDelegate = sink2;
    }

    @Override
    public final void dispatchRecord(LogRecord record) {
        // The first listener gets the record's fields unpacked, while the second receives the
        // whole record.
        LogListener listener = this.firstDelegate;
        if (listener != null) {
            listener.onRecord(record.origin, record.context, record.id, record.attributes());
        }
        RecordListener delegate = this.secondDelegate;
        if (delegate != null) {
            delegate.dispatchRecord(record);
        }
    }

    @Override
    public final void dispatchStart(LogScope scope) {
        // Null check: a null scope throws here, so neither listener is reached.
        scope.getClass();

        LogListener listener = this.firstDelegate;
        if (listener != null) {
            listener.onStart(scope.origin, scope.id, scope.attributes());
        }
        RecordListener delegate = this.secondDelegate;
        if (delegate != null) {
            delegate.dispatchStart(scope);
        }
    }

    @Override
    public final void dispatchInfo(LogScope scope, String str) {
        scope.getClass();

        LogListener listener = this.firstSink;
        if (listener != null) {
            listener.onInfo(scope.id, str);
        }
        CombinedListener sink = this.secondSink;
        if (sink != null) {
            sink.dispatchInfo(scope, str);
        }
    }

    @Override
    public final void dispatchDebug(LogScope scope, String str) {
        scope.getClass();

        LogListener listener = this.firstSink;
        if (listener != null) {
            listener.onDebug(scope.id, str);
        }
        CombinedListener sink = this.secondSink;
        if (sink != null) {
            sink.dispatchDebug(scope, str);
        }
    }

    @Override
    public final void dispatchError(LogScope scope, String str, Throwable th, Map map) {
        scope.getClass();

        LogListener listener = this.firstSink;
        if (listener != null) {
            // The throwable and map go to both listeners unchanged; the first gets only the scope
            // id, not the scope.
            listener.onError(scope.id, str, th, map);
        }
        CombinedListener sink = this.secondSink;
        if (sink != null) {
            sink.dispatchError(scope, str, th, map);
        }
    }

    @Override
    public final boolean isEnabled(LogScope scope, String str) {
        scope.getClass();
        LogListener listener = this.firstSink;

        Boolean fallback = null;
        Boolean enabled = listener != null ? listener.isEnabledFor(scope.id) : null;
        // The second sink is asked only when the first one did not answer true.
        if (!ObjectEquality.areEqual(enabled, Boolean.TRUE)) {
            CombinedListener sink = this.secondSink;
            enabled = sink != null ? Boolean.valueOf(sink.isEnabled(scope, str)) : fallback;
        }
        // enabled is null here whenever the second listener is absent and the first did not answer
        // true, which yields false. Example: first answers false and second answers true, so the
        // result is true.
        if (enabled != null) {
            return enabled.booleanValue();
        }
        return false;
    }

    @Override
    public final void dispatchMeta(LogScope scope, String str, Map map) {
        scope.getClass();

        LogListener listener = this.firstSink;
        if (listener != null) {
            listener.onMeta(scope.id, str, map);
        }
        CombinedListener sink = this.secondSink;
        if (sink != null) {
            sink.dispatchMeta(scope, str, map);
        }
    }

    @Override
    public final void dispatchFlag(LogScope scope, String str, boolean z) {
        scope.getClass();

        LogListener listener = this.firstSink;
        if (listener != null) {
            listener.onFlag(scope.id, str, z);
        }
        CombinedListener sink = this.secondSink;
        if (sink != null) {
            sink.dispatchFlag(scope, str, z);
        }
    }

    @Override
    public final void dispatchException(LogScope scope, Throwable th) {
        scope.getClass();

        // Unlike dispatchError, this path uses the delegate fields and passes the scope's origin
        // and attributes.
        LogListener listener = this.firstDelegate;
        if (listener != null) {
            listener.onException(scope.origin, scope.id, th, scope.attributes());
        }
        RecordListener delegate = this.secondDelegate;
        if (delegate != null) {
            delegate.dispatchException(scope, th);
        }
    }

    @Override
    public final void dispatchFinish(LogScope scope) {
        scope.getClass();

        LogListener listener = this.firstDelegate;
        if (listener != null) {
            listener.onFinish(scope.id);
        }
        RecordListener delegate = this.secondDelegate;
        if (delegate != null) {
            delegate.dispatchFinish(scope);
        }
    }

    @Override
    public final void dispatchClose(LogScope scope) {
        scope.getClass();

        // Close, like the other message-style events, uses the sink fields and passes only the
        // scope id to the first listener.
        LogListener listener = this.firstSink;
        if (listener != null) {
            listener.onClose(scope.id);
        }
        CombinedListener sink = this.secondSink;
        if (sink != null) {
            sink.dispatchClose(scope);
        }
    }
}
