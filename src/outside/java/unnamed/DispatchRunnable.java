/*
 * Packs many unrelated deferred tasks into one Runnable. The constructor stores three untyped
 * slots and an integer kind, and run switches on kind, casting target, payload and extra to the
 * types that branch expects; an instance built with mismatched types fails with ClassCastException
 * only when it runs. Most branches pass the slots to a helper and return, and several first take a
 * lock or check a cancellation flag. Two branches work together: kind 15 looks up a work spec and
 * starts a worker, then schedules a kind 13 instance of this class to run when that worker's
 * future completes. Kind 13 then unregisters the worker and tells listeners whether it should be
 * rescheduled.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import app.notifee.core.ForegroundService;
import app.notifee.core.event.NotificationEvent;
import app.notifee.core.model.NotificationModel;

import com.belvovik.R;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.dialog.DialogModule;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.a.I;
import com.microsoft.clarity.reactnative.ClarityModule;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements java.lang.Runnable {
    /**
     * Selects the branch in run: values 0 to 18 each have their own case, and any other value
     * takes the default branch.
     */
    public final int kind;
    /**
     * The type of this slot depends on kind; for example, it holds the work processor for kind 13,
     * or a one-element array that receives the result in the default branch.
     */
    public final java.lang.Object target;
    public final java.lang.Object payload;
    public final java.lang.Object extra;

    /**
     * The arguments come in the order target, payload, extra, with kind last, which differs from
     * the order of the fields.
     */
    public DispatchRunnable(java.lang.Object target, java.lang.Object payload, java.lang.Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    private final void processEnqueue() {
        // For kind 15, target is a TaskHolder whose owner is the processor, and payload is the
        // token that names the work and its generation.
        TaskHolder holder = (TaskHolder) this.target;
        WorkToken token = (WorkToken) this.payload;
        WorkProcessor processor = (WorkProcessor) holder.owner;
        processor.getClass();
        GenerationalId id = token.id;
        String workSpecId = id.workSpecId;
        // The lookup fills this list inside the transaction, and the builder later receives it as
        // the worker's tags.
        ArrayList list = new ArrayList<>();
        TransactionalDatabase database = processor.database;
        WorkSpecLookup lookup = new WorkSpecLookup(processor, list, workSpecId, 2);
        // Reads the spec inside a database transaction; null means no spec exists for this id.
        WorkSpecRecord workSpec = (WorkSpecRecord) database.runInTransaction(new CallableAdapter(lookup, 20));
        if (workSpec == null) {
            WorkLogger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + id);
            // With no spec, a kind 18 ProcessorRunnable for the id is posted to the main thread
            // executor and nothing is registered.
            processor.taskExecutor.mainThreadExecutor.execute(new ProcessorRunnable(18, processor, id));
            return;
        }
        // Everything from the running check to the map updates happens under processor.lock, so
        // two enqueues of the same id cannot both find no worker and both start one; the inner
        // synchronized on the same lock simply re-enters it.
        synchronized (processor.lock) {
            int running;
            synchronized (processor.lock) {
                running = processor.findWorker(workSpecId) != null ? 1 : 0;
            }
            if (running != 0) {
                Set set = (Set) processor.workTokens.get(workSpecId);
                // Tokens are added to a running set only when their generation matches its first
                // token, so checking that one token is enough. A second enqueue of generation 3
                // while generation 3 runs just joins the set; a different generation is not
                // started and is reported through the same main-thread runnable.
                if (((WorkToken) set.iterator().next()).id.generation == id.generation) {
                    set.add(token);
                    WorkLogger.get().debug(WorkProcessor.TAG, "Work " + id + " is already enqueued for processing");
                } else {
                    processor.taskExecutor.mainThreadExecutor.execute(new ProcessorRunnable(18, processor, id));
                }
                return;
            }
            // The token's generation must match the stored spec's; for example, a token for
            // generation 2 when the spec is at 3 is rejected the same way.
            if (workSpec.generation != id.generation) {
                processor.taskExecutor.mainThreadExecutor.execute(new ProcessorRunnable(18, processor, id));
                return;
            }
            Context context = processor.context;
            WorkConfiguration configuration = processor.configuration;
            WorkTaskExecutor taskExecutor = processor.taskExecutor;
            WorkDatabase workDatabase = processor.database;
            context.getClass();
            processor.getClass();
            WorkerBuilder builder = new WorkerBuilder();
            builder.configuration = configuration;
            builder.taskExecutor = taskExecutor;
            builder.processor = processor;
            builder.database = workDatabase;
            builder.workSpec = workSpec;
            builder.tags = list;
            // The worker gets the application context, not the context the processor holds
            // directly.
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            builder.appContext = applicationContext;
            new TaskHolder(15);
            WorkerRunner worker = new WorkerRunner(builder);
            TaskDispatcher dispatcher = worker.taskExecutor.dispatcher;
            JobHandle job = SupportUtils.newJob();
            dispatcher.getClass();
            // The worker body runs as a future on the executor's dispatcher, combined with a fresh
            // job.
            FutureResult future = FutureBuilders.launchFuture(ScopeBase.plus(dispatcher, job), new WorkerRunBlock(worker, null, 1));
            // Completion is handled by a kind 13 instance run on the main thread executor. That
            // branch takes processor.lock, so its cleanup cannot run before this block has put the
            // worker and its tokens into the maps.
            DispatchRunnable completion = new DispatchRunnable(processor, future, worker, 13);
            MainThreadExecutor executor = processor.taskExecutor.mainThreadExecutor;
            future.future.addListener(completion, executor);
            // Registering the worker and a new one-token set marks the id as running for later
            // enqueues.
            processor.workers.put(workSpecId, worker);
            HashSet set = new HashSet<>();
            set.add(token);
            processor.workTokens.put(workSpecId, set);
        }
        // Logged after the lock is released, and only on the path that started a worker.
        WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + ": processing " + id);
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Used only by kind 13, where it stays true unless the worker's future yields a value.
        boolean reschedule = true;
        switch (kind) {
            case 0:
                {
                    EventHandler handler = (EventHandler) this.target;
                    EventArgs event = (EventArgs) this.payload;
                    EventStream stream = (EventStream) this.extra;
                    Listener listener = handler.listener;
                    // The listener is called and the stream closed exactly once, whether handle
                    // returns or throws; a thrown error still leaves run after that cleanup.
                    try {
                        handler.handle(event, stream);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            stream.getClass();
                            listener.handle(event, stream);
                            stream.close();
                        }
                    }
                    stream.getClass();
                    listener.handle(event, stream);
                    stream.close();
                    return;
                }
            case 1:
                {
                    WorkDatabase workDatabase = (WorkDatabase) this.target;
                    String id = (String) this.payload;
                    WorkManagerHost workManager = (WorkManagerHost) this.extra;
                    WorkSpecQueries queries = workDatabase.z();
                    queries.getClass();
                    id.getClass();
                    // Each work spec id that the query returns for this id is cancelled in turn;
                    // an empty result cancels nothing.
                    for (String workSpecId : (List<String>) SupportUtils.performQuery(queries.database, true, false, new QueryBlock(id, 12))) {
                        WorkOps.cancel(workManager, workSpecId);
                    }
                    return;
                }
            case 2:
                ClarityModule.b((Promise) this.target, (ClarityModule) this.payload, (ClarityConfig) this.extra);
                return;
            case 3:
                {
                    CrashReporter reporter = (CrashReporter) this.target;
                    String key = (String) this.payload;
                    String value = (String) this.extra;
                    // The pair is written to the controller's user metadata; only an
                    // IllegalArgumentException from that write is handled below, and any other
                    // exception leaves run.
                    ReportController controller = reporter.controller;
                    controller.getClass();
                    try {
                        ((KeyValueStore) controller.userMetadata.customKeys).setKey(key, value);
                    } catch (IllegalArgumentException error) {
                        Context context = controller.context;
                        // rethrown only when the app is debuggable
                        if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                            throw error;
                        }
                        Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.",
                                null);
                    }
                    return;
                }
            case 4:
                {
                    ViewGroup container = (ViewGroup) this.target;
                    View view = (View) this.payload;
                    AnimationEffect effect = (AnimationEffect) this.extra;
                    container.getClass();
                    // The container ends the view's transition first, and only then is the effect
                    // marked complete on its operation.
                    container.endViewTransition(view);
                    ((SpecialEffectOperation) effect.animationInfo.operation).completeEffect(effect);
                    return;
                }
            case 5:
                DialogModule.a((DialogFragmentHelper) this.target, (Bundle) this.payload, (Callback) this.extra);
                return;
            case 6:
                {
                    FontInitHelper helper = (FontInitHelper) this.target;
                    LoadCallback callback = (LoadCallback) this.payload;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                    try {
                        // A missing provider throws inside the try, so it reaches the same catch
                        // as a load failure: the callback gets onFailed and the executor is shut
                        // down.
                        FontProviderConfig provider = FontProviderFinder.findFontProvider(helper.context);
                        if (provider == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontMetadataLoader fontLoader = (FontMetadataLoader) (MetadataLoader) provider.loader;
                        // The executor is stored on the loader under the loader's lock before load
                        // is called.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = executor;
                        }
                        ((MetadataLoader) provider.loader).load(new LoaderCallback(callback, executor));
                    } catch (Throwable error) {
                        callback.onFailed(error);
                        executor.shutdown();
                    }
                    return;
                }
            case 7:
                {
                    FirebaseMessagingService service = (FirebaseMessagingService) this.target;
                    Intent intent = (Intent) this.payload;
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.extra;
                    try {
                        // setResult in finally completes the task even if handling the intent
                        // throws; the exception then continues out of run.
                        service.b(intent);
                    } finally {
                        taskCompletionSource.setResult(null);
                    }
                    return;
                }
            case 8:
                {
                    IdDispatcher dispatcher = (IdDispatcher) this.target;
                    DispatchRequest request = (DispatchRequest) this.payload;
                    IdCollector collector = (IdCollector) this.extra;
                    int nextId;
                    // Incrementing and dispatching under the dispatcher's monitor keeps ids in
                    // dispatch order: a counter at 4 gives id 5, and a concurrent run cannot
                    // dispatch 6 before 5. The collector is updated outside the lock.
                    synchronized (dispatcher) {
                        nextId = dispatcher.counter.incrementAndGet();
                        dispatcher.dispatch(request, nextId);
                    }
                    collector.ids.add(nextId);
                    return;
                }
            case 9:
                {
                    Context context = (Context) this.target;
                    ReactContext reactContext = (ReactContext) this.payload;
                    ContextListenerRegistry registry = (ContextListenerRegistry) this.extra;
                    ReactContextLookup lookup = ContextListenerRegistry.Companion;
                    // Listeners are notified only when the context still resolves to the React
                    // context held in payload; otherwise the task does nothing.
                    if (ReactContextLookup.fromContext(context) == reactContext) {
                        // Iterating while holding the listeners lock makes other code that locks
                        // the list wait until every listener has been notified.
                        synchronized (registry.listeners) {
                            Iterator iterator = registry.listeners.iterator();
                            iterator.getClass();
                            while (iterator.hasNext()) {
                                Object listener = iterator.next();
                                listener.getClass();
                                registry.notifyListener(reactContext, (ContextListener) listener);
                            }
                        }
                    }
                    return;
                }
            case 10:
                I.a((Application) this.target, (ClarityConfig) this.payload, (com.microsoft.clarity.k.d) this.extra);
                return;
            case 11:
                {
                    AtomicBoolean cancelled = (AtomicBoolean) this.target;
                    CompletionSink sink = (CompletionSink) this.payload;
                    VoidAction action = (VoidAction) this.extra;
                    // The flag is checked once, before the action runs; if it is set, the sink
                    // gets neither complete nor fail. An action that has started runs to the end
                    // even if the flag changes.
                    if (!cancelled.get()) {
                        try {
                            action.invoke();
                            sink.complete(null);
                        } catch (Throwable error) {
                            sink.fail(error);
                        }
                    }
                    return;
                }
            case 12:
                {
                    PausedInDebuggerOverlay overlay = (PausedInDebuggerOverlay) this.target;
                    String message = (String) this.payload;
                    ResumeHandler handler = (ResumeHandler) this.extra;
                    // Any dialog already held by the overlay is dismissed first, so only the
                    // newest message is shown through it.
                    Dialog previous = (Dialog) overlay.view;
                    if (previous != null) {
                        previous.dismiss();
                    }
                    Activity activity = ((DevSupportHost) overlay.owner).host.instanceManager.reactContext.getLastUsedActivity$ReactAndroid();
                    // A finishing activity counts as none, and then no new dialog is built; the
                    // previous one stays dismissed.
                    if (activity == null || activity.isFinishing()) {
                        activity = null;
                    }
                    if (activity != null) {
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.paused_in_debugger_view, null);
                        dialogView.getClass();
                        // Tapping the button forwards to the resume handler.
                        dialogView.findViewById(R.id.button).setOnClickListener(new ClickForwarder(handler, 9));
                        ((TextView) dialogView.findViewById(R.id.button_text)).setText(message);
                        Dialog paused = new Dialog(activity, R.style.NoAnimationDialog);
                        paused.setContentView(dialogView);
                        // The back key cannot cancel the dialog.
                        paused.setCancelable(false);
                        // Stored on the overlay before it is shown, so the next run of this branch
                        // can dismiss it.
                        overlay.view = paused;
                        Window window = paused.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.getClass();
                            // Dims the content behind the dialog to a fifth of full dimming.
                            attributes.dimAmount = 0.2F;
                            window.setAttributes(attributes);
                            window.addFlags(2);
                            window.setGravity(48);
                            window.setElevation(0.0F);
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            window.setBackgroundDrawableResource(R.drawable.paused_in_debugger_background);
                        }
                        // Shows whatever dialog the overlay now holds, which is the one just
                        // built.
                        Dialog shown = (Dialog) overlay.view;
                        if (shown != null) {
                            shown.show();
                        }
                    }
                    return;
                }
            case 13:
                {
                    WorkProcessor processor = (WorkProcessor) this.target;
                    FutureResult future = (FutureResult) this.payload;
                    WorkerRunner worker = (WorkerRunner) this.extra;
                    processor.getClass();
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        // This runs as the future's listener, so the future is already done and
                        // get returns at once; an exception from it leaves reschedule at true.
                        reschedule = (Boolean) future.future.get();
                    } catch (InterruptedException | ExecutionException error) {
                        // a failed result leaves reschedule set
                    }
                    synchronized (processor.lock) {
                        GenerationalId id = WorkOps.generationalId(worker.workSpec);
                        String workSpecId = id.workSpecId;
                        // The worker is removed only if it is still the one registered for its id,
                        // so a worker registered later under the same id stays in place.
                        if (processor.findWorker(workSpecId) == worker) {
                            processor.removeWorker(workSpecId);
                        }
                        WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                        // Each executed listener receives the generational id and the reschedule
                        // flag while the lock is held.
                        for (ExecutedListener listener : (ArrayList<ExecutedListener>) processor.listeners) {
                            listener.onExecuted(id, reschedule);
                        }
                    }
                    return;
                }
            case 14:
                PseudoSelectorManager.c((PseudoSelectorManager) this.target, (View) this.payload, (View) this.extra);
                return;
            case 15:
                processEnqueue();
                return;
            case 16:
                {
                    AtomicBoolean cancelled = (AtomicBoolean) this.target;
                    CompletionSink sink = (CompletionSink) this.payload;
                    ValueProvider provider = (ValueProvider) this.extra;
                    // Same cancellation rule as kind 11, but the sink is completed with the value
                    // the provider returns.
                    if (!cancelled.get()) {
                        try {
                            sink.complete(provider.invoke());
                        } catch (Throwable error) {
                            sink.fail(error);
                        }
                    }
                    return;
                }
            case 17:
                {
                    Bundle runLimit = (Bundle) this.target;
                    Bundle notification = (Bundle) this.payload;
                    app.notifee.core.q callback = (app.notifee.core.q) this.extra;
                    Object serviceState = ForegroundService.q;
                    try {
                        Bundle bundle = new Bundle();
                        // The run limit bundle is nested under the key "foregroundServiceRunLimit"
                        // in the event's extra bundle.
                        bundle.putBundle("foregroundServiceRunLimit", runLimit);
                        app.notifee.core.g.a(new NotificationEvent(10, NotificationModel.fromBundle(notification), bundle));
                    } catch (RuntimeException error) {
                        // A RuntimeException from building or posting the event goes to the
                        // callback as "EVENT_FAILED" with its text, instead of leaving run.
                        app.notifee.core.r.e("EVENT_FAILED", callback, error.toString());
                    }
                    return;
                }
            case 18:
                com.microsoft.clarity.g.b0.a((ValueProvider) this.target, (Function1) this.payload, (ValueProvider) this.extra);
                return;
            default:
                {
                    byte[][] result = (byte[][]) this.target;
                    Activity activity = (Activity) this.payload;
                    CountDownLatch countDownLatch = (CountDownLatch) this.extra;
                    io.sentry.react.b settings = io.sentry.react.h.s;
                    io.sentry.android.core.m0 scalingConfig = io.sentry.react.h.t;
                    // The result is written into slot 0 of the caller's array, so a thread waiting
                    // on the latch can read it.
                    result[0] = app.notifee.core.utility.g.b(app.notifee.core.utility.g.a(activity,
                            io.sentry.android.core.internal.util.e.a, settings, scalingConfig), settings);
                    // The count goes down only after the store, so a thread released by the latch
                    // sees result[0] already set.
                    countDownLatch.countDown();
                    return;
                }
        }
    }
}
