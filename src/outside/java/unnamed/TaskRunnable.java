/*
 * Runs one of many small deferred jobs, chosen by taskType, on whatever thread executes it. The
 * target and payload fields are untyped, and each case casts them to the pair it expects, so a
 * type number that does not match its objects fails with ClassCastException when run. The jobs
 * cover experiment reporting, work cancellation, one-shot providers, state subscriptions, crash
 * reporting, credential callbacks, thread setup, date-field errors and view effects. The cases
 * share no state beyond what their target objects hold.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.work.impl.WorkDatabase;

import com.belvovik.R;
import com.belvovik.restart.AppRestartModule;
import com.facebook.react.bridge.Promise;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.inappmessaging.ExperimentPayloadProto$ExperimentPayload;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch case in run. Values 0 to 28 have their own cases; anything else,
     * including negatives, goes to the error-display default.
     */
    public final int taskType;
    public final Object target;
    public final Object payload;

    public TaskRunnable(final int taskType, final Object target, final Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shortcut for case 14, which records payload as a non-fatal exception through target's
     * controller.
     */
    public TaskRunnable(final CrashlyticsCore target, final Throwable payload) {
        this.taskType = 14;
        Map map = Collections.EMPTY_MAP;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final int taskType = this.taskType;
        boolean isSame = false;
        switch (taskType) {
            // An AbtException from the scheduler is logged and swallowed, so a failed report never
            // escapes run. The start time in millis becomes a Date, while the timeout and
            // time-to-live stay raw millis.
            case 0: {
                final TaskExecutorPair taskExecutorPair = (TaskExecutorPair) this.target;
                final ExperimentPayloadProto$ExperimentPayload experimentPayload = (ExperimentPayloadProto$ExperimentPayload) this.payload;
                taskExecutorPair.getClass();
                try {
                    CommonUtils.logDebug("Updating active experiment: " + experimentPayload.toString());
                    taskExecutorPair.scheduler.reportActiveExperiment(new ActiveExperiment(experimentPayload.getExperimentId(), experimentPayload.getVariantId(), experimentPayload.getTriggerEvent(), new Date(experimentPayload.getExperimentStartTimeMillis()), experimentPayload.getTriggerTimeoutMillis(), experimentPayload.getTimeToLiveMillis()));
                } catch (AbtException ex) {
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + ex.getMessage());
                }
                return;
            }
            case 1: {
                ((EventSubscriber) this.target).onEvent((EventPayload) this.payload);
                return;
            }
            case 2: {
                CommonUtils.restoreViewCache((ViewCache) this.target, (LongSparseArray) this.payload);
                return;
            }
            // scheduleNext sits in finally, so the next queued task is scheduled even when
            // runnable throws; the exception still propagates afterward.
            case 3: {
                final SerialExecutor serialExecutor = (SerialExecutor) this.target;
                final Runnable runnable = (Runnable) this.payload;
                try {
                    runnable.run();
                } finally {
                    serialExecutor.scheduleNext();
                }
                return;
            }
            case 4: {
                AppRestartModule.runRestartOnUi((AppRestartModule) this.target, (Promise) this.payload);
                return;
            }
            // Creates the listener set on the first add, so a component that never registers
            // anything keeps listeners null.
            case 5: {
                final ComponentHost componentHost = (ComponentHost) this.target;
                final ItemRef itemRef = (ItemRef) this.payload;
                final ComponentState componentState = componentHost.state;
                if (componentState.listeners == null) {
                    componentState.listeners = new ListenerSet();
                }
                componentState.listeners.add(itemRef);
                return;
            }
            // Cancels the work whose id is the UUID's string form.
            case 6: {
                final WorkManagerHolder workManagerHolder = (WorkManagerHolder) this.target;
                final String workId = ((UUID) this.payload).toString();
                workId.getClass();
                AndroidHandlers.cancelWork(workManagerHolder, workId);
                return;
            }
            // Runs DaoQuery(2) inside a database transaction and cancels each work id it returns,
            // one call per id; an empty list cancels nothing.
            case 7: {
                final WorkDatabase workDatabase = (WorkDatabase) this.target;
                final WorkManagerHolder workManagerHolder = (WorkManagerHolder) this.payload;
                final WorkSpecDao workSpecDao = workDatabase.z();
                for (final String workId : (List<String>) ServiceUtils.runInTransaction(workSpecDao.database, true, false, new DaoQuery(2))) {
                    AndroidHandlers.cancelWork(workManagerHolder, workId);
                }
                return;
            }
            // Does not connect here: it queues a ConnectionRunnable for resultHolder on the
            // binder's own executor.
            case 8: {
                final ServiceBinder serviceBinder = (ServiceBinder) this.target;
                final ResultHolder resultHolder = (ResultHolder) this.payload;
                final int defaultState = ConnectionDefaults.INITIAL_STATE;
                serviceBinder.executor.execute(new ConnectionRunnable(resultHolder, serviceBinder));
                return;
            }
            // Accepts provider only while delegate is still EMPTY; any later call reaches
            // Checks.fail. Reading and clearing the handler and setting the delegate happen
            // together under the provider's lock, and the handler is invoked after the lock is
            // released.
            case 9: {
                final DeferredProvider deferredProvider = (DeferredProvider) this.target;
                final Provider2 provider = (Provider2) this.payload;
                if (deferredProvider.delegate == DeferredProvider.EMPTY) {
                    DeferredHandler handler;
                    synchronized (deferredProvider) {
                        handler = deferredProvider.handler;
                        deferredProvider.handler = null;
                        deferredProvider.delegate = provider;
                    }
                    handler.handle(provider);
                } else {
                    Checks.fail("provide() can be called only once.");
                }
                return;
            }
            // Until values exists, providers wait unresolved in pending. Once it exists, each
            // provider is resolved right away with get and only its value is stored. get runs
            // while the list's lock is held.
            case 10: {
                final PendingList pendingList = (PendingList) this.target;
                final Provider2 provider = (Provider2) this.payload;
                synchronized (pendingList) {
                    if (pendingList.values == null) {
                        pendingList.pending.add(provider);
                    } else {
                        pendingList.values.add(provider.get());
                    }
                }
                return;
            }
            // Every subscription sees the same snapshot state. A matching selector yields a
            // PresentValue wrapping select(); otherwise the shared AbsentValue.INSTANCE is used.
            // Each sink therefore receives exactly one emission per run, matched or not.
            case 11: {
                final Iterable subscriptions = (List) this.target;
                final StateSnapshot snapshot = (StateSnapshot) this.payload;
                for (final Subscription subscription : (Iterable<Subscription>) subscriptions) {
                    final Object state = snapshot.state;
                    final StateSelector selector = subscription.selector;
                    final SelectedValue selected = selector.matches(state) ? new PresentValue(selector.select()) : AbsentValue.INSTANCE;
                    final ValueSink sink = subscription.sink;
                    sink.emit(selected);
                }
                return;
            }
            // Records the payload key with the value false on the controller.
            case 12: {
                ((CrashlyticsController) this.target).recordValue((String) this.payload, Boolean.FALSE);
                return;
            }
            // The new user id is limited with StringLimiter.truncate at 1024 before comparing. The
            // comparison and update happen under the reference's lock and treat two nulls as
            // equal, so setting the same id twice, or null over null, returns early with no disk
            // write. A changed id is stored marked true, and after the lock is released a
            // TaskRunnable3 of kind 19 is queued on the disk-write worker.
            case 13: {
                final CrashlyticsCore crashlyticsCore = (CrashlyticsCore) this.target;
                final String userId = (String) this.payload;
                final RolloutsSession session = crashlyticsCore.controller.rolloutsSession;
                session.getClass();
                final String truncated = StringLimiter.truncate(1024, userId);
                final AtomicMarkableReference reference = (AtomicMarkableReference) session.userIdReference;
                synchronized (reference) {
                    final String current = (String) ((AtomicMarkableReference) session.userIdReference).getReference();
                    if (truncated == null) {
                        if (current == null) {
                            isSame = true;
                        }
                    } else {
                        isSame = truncated.equals(current);
                    }
                    if (isSame) {
                        return;
                    }
                    ((AtomicMarkableReference) session.userIdReference).set(truncated, true);
                }
                ((TaskWorker) ((ChildHelper) session.workers).diskWriteWorker).submit(new TaskRunnable3(session, 19));
                return;
            }
            // Skips recording entirely while the crash handler says it is already handling an
            // exception; a null handler does not block recording.
            case 14: {
                final CrashlyticsCore crashlyticsCore = (CrashlyticsCore) this.target;
                final Throwable throwable = (Throwable) this.payload;
                final Map emptyKeys = Collections.EMPTY_MAP;
                final CrashlyticsController controller = crashlyticsCore.controller;
                final Thread currentThread = Thread.currentThread();
                controller.getClass();
                final long currentTimeMillis = System.currentTimeMillis();
                final CrashHandler crashHandler = controller.crashHandler;
                if (crashHandler == null || !crashHandler.isHandlingException.get()) {
                    // Converts to seconds by integer division, so 12,345 ms becomes 12 s and the
                    // fraction is dropped.
                    final long timestampSeconds = currentTimeMillis / 1000L;
                    final String sessionId = controller.getCurrentSessionId();
                    // With no open session the exception is only warned about and then dropped; it
                    // is never queued for later.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", (Throwable) null);
                    } else {
                        final EventMetadata eventMetadata = new EventMetadata(sessionId, timestampSeconds, emptyKeys);
                        final EventPersister persister = controller.eventPersister;
                        persister.getClass();
                        final String logMessage = "Persisting non-fatal event for session ".concat(sessionId);
                        // Level 2 is Log.VERBOSE, so the message is always built but is logged
                        // only when verbose logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", logMessage, (Throwable) null);
                        }
                        // Persisted as type "error" with empty custom keys. The thread passed is
                        // the one running this task, not necessarily the one that threw.
                        persister.persistNonFatalEvent(throwable, currentThread, "error", eventMetadata, false);
                    }
                }
                return;
            }
            // Cases 15 to 17 route a result or an error to the credential flow's callback; case 16
            // unwraps the failure held in the TimeoutRef's element.
            case 15: {
                ((CredentialFlowHandler) this.target).getCallback().onResult((CredentialResult) this.payload);
                return;
            }
            case 16: {
                ((CredentialFlowHandler) this.target).getCallback().onError(((TimeoutRef) this.payload).element);
                return;
            }
            case 17: {
                ((CredentialFlowHandler) this.target).getCallback().onError((CredentialFailure) this.payload);
                return;
            }
            case 18: {
                final CredentialCallback callback = (CredentialCallback) this.target;
                final Object payload = this.payload;
                callback.deliver(payload);
                return;
            }
            // Cases 19 to 22 mirror 15 to 17 for a TaskSourceHolder's callback, with case 21
            // passing a ProviderFailure.
            case 19: {
                ((TaskSourceHolder) this.target).getCallback().onError(((TimeoutRef) this.payload).element);
                return;
            }
            case 20: {
                ((TaskSourceHolder) this.target).getCallback().onResult((CredentialResult) this.payload);
                return;
            }
            case 21: {
                ((TaskSourceHolder) this.target).getCallback().onError((ProviderFailure) this.payload);
                return;
            }
            case 22: {
                ((TaskSourceHolder) this.target).getCallback().onError((CredentialFailure) this.payload);
                return;
            }
            // Cases 23 and 24 delegate to static helpers on CredentialProviderPlayServicesImpl,
            // passing the callback and either the exception or the TimeoutRef.
            case 23: {
                CredentialProviderPlayServicesImpl.$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I((CredentialCallback) this.target, (Exception) this.payload);
                return;
            }
            case 24: {
                CredentialProviderPlayServicesImpl.$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o((CredentialCallback) this.target, (TimeoutRef) this.payload);
                return;
            }
            // Configures the executing thread before running the task. It always sets the
            // priority, and sets the StrictMode policy only when one is given; otherwise the
            // thread keeps its current policy. Neither setting is restored afterward, so later
            // work on a pooled thread inherits both.
            case 25: {
                final PriorityRunnable priorityRunnable = (PriorityRunnable) this.target;
                final Runnable runnable = (Runnable) this.payload;
                android.os.Process.setThreadPriority(priorityRunnable.threadPriority);
                final StrictMode.ThreadPolicy threadPolicy = priorityRunnable.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            }
            // Shows a three-line error on the date field: the invalid-format text, the expected
            // pattern, and today's date in the field's DateFormat as an example. It then notifies
            // invalidCallback.
            case 26: {
                final Object[] exampleArgs = new Object[1];
                final DateValidator dateValidator = (DateValidator) this.target;
                final Object[] formatArgs = new Object[1];
                final String pattern = (String) this.payload;
                final TextInputLayout textInputLayout = dateValidator.textInputLayout;
                final DateFormat dateFormat = dateValidator.dateFormat;
                final Context context = textInputLayout.getContext();
                final String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
                final String useFormat = context.getString(R.string.mtrl_picker_invalid_format_use);
                formatArgs[0] = pattern.replace(' ', '\u00a0');
                final String format = String.format(useFormat, formatArgs);
                final String exampleFormat = context.getString(R.string.mtrl_picker_invalid_format_example);
                exampleArgs[0] = dateFormat.format(new Date(CalendarUtils.getTodayCalendar().getTimeInMillis())).replace(' ', '\u00a0');
                textInputLayout.setError(invalidFormat + "\n" + format + "\n" + String.format(exampleFormat, exampleArgs));
                final DateRangeListener rangeListener = dateValidator.rangeListener;
                dateValidator.errorLayout.getError();
                rangeListener.getClass();
                dateValidator.invalidCallback.onInvalid();
                return;
            }
            // Applies each operation's final state to its fragment's view inside viewGroup;
            // fragments whose view is null are skipped.
            case 27: {
                final ViewGroupRunnable viewGroupRunnable = (ViewGroupRunnable) this.target;
                final ViewGroup viewGroup = (ViewGroup) this.payload;
                viewGroup.getClass();
                for (final OperationInfo operation : (ArrayList<OperationInfo>) viewGroupRunnable.operations) {
                    final EffectTarget effect = (EffectTarget) operation.effect;
                    final View view = effect.fragment.view;
                    if (view != null) {
                        SpecialEffectsHelper.applyState(effect.finalState, view, viewGroup);
                    }
                }
                return;
            }
            // Adapts a Callable to a settable result. The return value is set on success, and any
            // Exception is stored instead of thrown, while Errors still propagate.
            case 28: {
                final Callable callable = (Callable) this.target;
                final SettableResult result = (CallableResult) ((ResultHolderTask) this.payload).result;
                try {
                    result.set(callable.call());
                } catch (Exception e) {
                    result.setException(e);
                }
                return;
            }
            // Fallback for every other taskType: passes the holder's message and the holder itself
            // to showError.
            default: {
                final ThrowableHolder throwableHolder = (ThrowableHolder) this.target;
                ((DevSupportManagerImpl) this.payload).showError(throwableHolder.getMessage(), throwableHolder);
                return;
            }
        }
    }
}
