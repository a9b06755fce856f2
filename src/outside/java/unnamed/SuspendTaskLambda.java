/*
 * One suspend-lambda class whose variant field chooses between several unrelated bodies. Variant 0
 * checks a version, 1 emits captured screenshot frames, and 2 runs a blocking action tied to the
 * coroutine job. Variant 5 waits on a launched block from a blocking thread, and any other variant
 * built here (6) checks stored preference keys. create builds a fresh instance for one call,
 * invoke runs create and then invokeSuspend with UnitValue.INSTANCE, and invokeSuspend switches on
 * variant. Every throwable from a body is rethrown unchanged.
 */
package unnamed;


import com.facebook.react.devsupport.inspector.FrameTimingsObserver;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function2;

public final class SuspendTaskLambda extends SuspendingLambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * Per-call receiver: for most variants it is the value passed to create, while for variant 1
     * it is the FrameTimingsObserver.
     */
    public Object receiver;
    /**
     * Value bound when the lambda was made; its type depends on variant, for example
     * VersionedState, CapturedFrame, BlockingAction, Function2 or Set.
     */
    public final Object captured;

    public SuspendTaskLambda(Object receiver, Object captured, Continuation2 continuation, int variant) {
        // Arity 2 matches Function2.
        super(2, continuation);
        this.variant = variant;
        this.receiver = receiver;
        this.captured = captured;
    }

    /**
     * Leaves receiver null; for the variants that use this constructor, create sets receiver right
     * after construction.
     */
    public SuspendTaskLambda(Object captured, Continuation2 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.captured = captured;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // Each call returns a new instance with the same variant and captured value, so
        // per-invocation state is never shared between runs.
        int variant = this.variant;
        Object captured = this.captured;
        switch (variant) {
            case 0: {
                SuspendTaskLambda lambda = new SuspendTaskLambda((VersionedState) captured, continuation, 0);
                lambda.receiver = value;
                return lambda;
            }
            case 1:
                // Variant 1 ignores value and carries this instance's receiver over as the
                // observer.
                return new SuspendTaskLambda((FrameTimingsObserver) this.receiver, (CapturedFrame) captured, continuation, 1);
            case 2: {
                SuspendTaskLambda lambda = new SuspendTaskLambda((BlockingAction) captured, continuation, 2);
                lambda.receiver = value;
                return lambda;
            }
            case 3: {
                SuspendTaskLambda lambda = new SuspendTaskLambda((TaskSink) captured, continuation, 3);
                lambda.receiver = value;
                return lambda;
            }
            case 5: {
                SuspendTaskLambda lambda = new SuspendTaskLambda((Function2) captured, continuation, 5);
                lambda.receiver = value;
                return lambda;
            }
            default: {
                // Every variant value not listed above is rebuilt as variant 6, the preference-key
                // check.
                SuspendTaskLambda lambda = new SuspendTaskLambda((Set) captured, continuation, 6);
                lambda.receiver = value;
                return lambda;
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        int variant = this.variant;
        UnitValue unit = UnitValue.INSTANCE;
        switch (variant) {
            case 0:
                // Variants 0, 5 and the default return invokeSuspend's result, whereas 1 and 2
                // always return UnitValue.INSTANCE.
                return ((SuspendTaskLambda) create((VersionedState) value, (Continuation2) continuation)).invokeSuspend(unit);
            case 1: {
                ((SuspendTaskLambda) create((TaskScope) value, (Continuation2) continuation)).invokeSuspend(unit);
                return unit;
            }
            case 2: {
                ((SuspendTaskLambda) create((TaskScope) value, (Continuation2) continuation)).invokeSuspend(unit);
                return unit;
            }
            case 3: {
                ((SuspendTaskLambda) create((TaskScope) value, (Continuation2) continuation)).invokeSuspend(unit);
                throw null;
            }
            case 5:
                return ((SuspendTaskLambda) create((TaskScope) value, (Continuation2) continuation)).invokeSuspend(unit);
            default:
                return ((SuspendTaskLambda) create((KeyedPreferences) value, (Continuation2) continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int variant = this.variant;
            UnitValue unit = UnitValue.INSTANCE;
            Object captured = this.captured;
            switch (variant) {
                case 0: {
                    ResultChecks.throwOnFailure(result);
                    VersionedState state = (VersionedState) this.receiver;
                    // Example: a captured version of 5 with a PendingState receiver of version 4
                    // or 5 gives true, while version 6, or a receiver that is not a PendingState,
                    // gives false.
                    return state instanceof PendingState && state.version <= ((VersionedState) captured).version;
                }
                case 1: {
                    CapturedFrame frame = (CapturedFrame) captured;
                    FrameTimingsObserver observer = (FrameTimingsObserver) this.receiver;
                    ResultChecks.throwOnFailure(result);
                    try {
                        // The finally block recycles the frame's bitmap even when encoding or
                        // emitting throws, so each captured bitmap is released once.
                        byte[] screenshot = observer.encodeScreenshot(frame.bitmap);
                        observer.emitFrameEvent(frame.frameId, frame.threadId, frame.beginTimestamp,
                                frame.endTimestamp, screenshot, frame.frameTag);
                    } finally {
                        frame.bitmap.recycle();
                    }
                    observer.encodingInProgress.set(false);
                    // A frame that arrived while encoding is handled now.
                    CapturedFrame pending = (CapturedFrame) observer.lastFrameBuffer.getAndSet(null);
                    // getAndSet(null) takes and empties the buffer in one atomic step, so a
                    // buffered frame is emitted by at most one run, and only that single frame is
                    // handled rather than a queue.
                    if (pending != null) {
                        try {
                            byte[] screenshot = observer.encodeScreenshot(pending.bitmap);
                            observer.emitFrameEvent(pending.frameId, pending.threadId, pending.beginTimestamp,
                                    pending.endTimestamp, screenshot, pending.frameTag);
                        } finally {
                            pending.bitmap.recycle();
                        }
                    }
                    return unit;
                }
                case 2: {
                    TaskScope scope = (TaskScope) this.receiver;
                    ResultChecks.throwOnFailure(result);
                    TaskContext coroutineContext = scope.getCoroutineContext();
                    BlockingAction action = (BlockingAction) captured;
                    try {
                        // Lets the compiler accept the InterruptedException handler below.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        InterruptState state = new InterruptState();
                        // Registers state as a completion handler on the job from this coroutine's
                        // context and keeps the returned handle on state.
                        state.cancelHandle = JobUtils.onCompletion(JobUtils.jobOf(coroutineContext), true, state);
                        AtomicIntegerFieldUpdater updater = InterruptState.STATE_UPDATER;
                        int current;
                        // Loops until compareAndSet confirms the state is 0, or the state reads as
                        // 2 or 3; any other value goes to invalidState.
                        do {
                            current = updater.get(state);
                            if (current != 0) {
                                if (current != 2 && current != 3) {
                                    InterruptState.invalidState(current);
                                    throw null;
                                }
                                break;
                            }
                        } while (!updater.compareAndSet(state, current, 0));
                        try {
                            action.invoke();
                        } finally {
                            // clearInterrupt runs whether action returns or throws.
                            state.clearInterrupt();
                        }
                        return unit;
                    } catch (InterruptedException e) {
                        // An interruption raised out of the action surfaces as a
                        // CancellationException, with the InterruptedException as its cause.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                .initCause(e);
                    }
                }
                case 3: {
                    ResultChecks.throwOnFailure(result);
                    TaskScope scope = (TaskScope) this.receiver;
                    throw null;
                }
                case 5: {
                    ResultChecks.throwOnFailure(result);
                    // The element stored under InterceptorKeys.KEY is cast to TaskDispatcher and
                    // used both to start the block and to wait on it.
                    ContextElement element = ((TaskScope) this.receiver).getCoroutineContext().get(InterceptorKeys.KEY);
                    TaskDispatcher dispatcher = (TaskDispatcher) element;
                    Object value = dispatcher;
                    DeferredTask deferred = DeferredFactory.create();
                    IndexedSuspendBlock block = new IndexedSuspendBlock(deferred, (Function2) captured, null, 15);
                    CoroutineBuilders.launch(GlobalTaskScope.INSTANCE, dispatcher, StartMode.UNDISPATCHED, block);
                    // Blocks until the deferred completes, retrying after interruptions.
                    while (!deferred.isDone()) {
                        try {
                            // Lets the compiler accept the InterruptedException handler below.
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // runBlocking on the dispatcher waits for deferred through
                            // IndexedSuspendTask; an InterruptedException retries the wait, while
                            // a normal return ends the body with that value.
                            value = CoroutineBuilders.runBlocking(dispatcher, new IndexedSuspendTask(deferred, null, 8));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return value;
                    }
                    // Reached only when a loop check finds deferred already done, either at the
                    // start or after an interrupted wait, so its stored result is returned
                    // directly.
                    value = deferred.getResult();
                    return value;
                }
                default: {
                    ResultChecks.throwOnFailure(result);
                    // Gathers the name of every stored key into a list used for the membership
                    // checks below.
                    Iterable keys = (Iterable) ((KeyedPreferences) this.receiver).asMap().keySet();
                    ArrayList list = new ArrayList<>(IterableOps.sizeOrDefault(keys, 10));
                    for (PreferenceKey key : (Iterable<PreferenceKey>) keys) {
                        list.add(key.name);
                    }
                    Set set = (Set) captured;
                    // Starts as true, so KeySets.ALL always yields true; otherwise the scan
                    // decides. Example: with stored names a and b, a request of {a, c} gives true,
                    // {a} gives false, and an empty set gives false.
                    boolean matches = true;
                    // True when any requested key is missing from the stored keys.
                    if (set != KeySets.ALL) {
                        matches = false;
                        for (Object name : set) {
                            if (!list.contains((String) name)) {
                                matches = true;
                                break;
                            }
                        }
                    }
                    return matches;
                }
            }
        } catch (Throwable undeclared) {
            // All throwables, checked ones included, leave unchanged; the call itself throws, so
            // the outer throw is never reached.
            throw rethrowUndeclared(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
