/*
 * Bundles many unrelated single-method callbacks into one class. Every method casts target to the
 * type it needs and does one small job. The methods with several uses, namely i, onResult,
 * onComplete(Task) and execute, switch on mode to pick a branch, and the rest ignore it. Callers
 * pair a target with a mode through the two-argument constructor, while the Sentry constructor
 * fixes mode 20. No state is shared between branches beyond the final mode and target, so a
 * mismatched pair fails with ClassCastException only when a method runs.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.notifee.core.BlockStateBroadcastReceiver;
import app.notifee.core.Logger;
import app.notifee.core.Notifee;
import app.notifee.core.Worker;
import app.notifee.core.event.BlockStateEvent;
import app.notifee.core.interfaces.MethodCallResult;
import app.notifee.core.model.NotificationModel;

import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.devsupport.inspector.TracingStateListener;
import com.facebook.react.runtime.ReactHostInspectorTarget;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.FeedbackShakeIntegration;
import io.sentry.android.core.SentryPerformanceProvider;
import io.sentry.android.replay.ReplayIntegration;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function2;

public final class DispatchingCallback implements ListenerHandle, TracingStateListener, IdleCallback, ByteConsumer, PermissionResultListener, TransactionBlock, Continuation, OnCompleteListener, ResultCallback, MethodCallResult, FutureCallable, CompleterResolver, io.sentry.f7, io.sentry.h4, io.sentry.android.core.a2, io.sentry.util.e {
    /**
     * Branch selector for i, onResult, onComplete(Task) and execute; every other method ignores
     * it.
     */
    public final int mode;
    /**
     * Receiver that each method casts to its own expected type, so it must match the mode and the
     * interface through which this callback is handed out.
     */
    public final Object target;

    /**
     * Fixes mode 20 so that i works with this transaction; the integration argument is not stored.
     */
    public DispatchingCallback(ActivityLifecycleIntegration integration, io.sentry.n1 transaction) {
        this.mode = 20;
        this.target = transaction;
    }

    /**
     * Removes the first observer equal to target by building a filtered copy of applyObservers and
     * swapping it in under the registry lock, without modifying the old list object. Only one
     * match is dropped: with [a, f, b, f] and target f the result is [a, b, f], and with no match
     * the copy equals the original.
     */
    public final void dispose() {
        Function2 function2 = (Function2) this.target;
        synchronized (SnapshotRegistry.lock) {
            Iterable iterable = SnapshotRegistry.applyObservers;
            iterable.getClass();
            ArrayList arrayList = new ArrayList(CollectionHelpers.sizeOrDefault(iterable, 10));
            boolean removed = false;
            for (Object obj : iterable) {
                boolean keep = true;
                // The removed flag makes only the first equal element skipped; later duplicates
                // are kept.
                if (!removed && ObjectEquality.areEqual(obj, function2)) {
                    removed = true;
                    keep = false;
                }
                if (keep) {
                    arrayList.add(obj);
                }
            }
            SnapshotRegistry.applyObservers = arrayList;
        }
    }

    @Override
    public final void b() {
        FeedbackShakeIntegration feedbackShakeIntegration = (FeedbackShakeIntegration) this.target;
        Reference activityReference = feedbackShakeIntegration.e;
        Activity activity = activityReference != null ? (Activity) activityReference.get() : null;
        Boolean shown = io.sentry.android.core.f0.e_2.d;
        // Returns early unless the referenced activity is still alive, field c is non-null, d is
        // true, i(activity) returns false and the shared shown flag is not TRUE; a null shown flag
        // counts as not shown.
        if (activity == null || feedbackShakeIntegration.c == null || !feedbackShakeIntegration.d || feedbackShakeIntegration.i(activity) || Boolean.TRUE.equals(shown)) {
            return;
        }
        // The actual work runs as IndexedRunnable mode 18 on the activity's UI thread.
        activity.runOnUiThread(new IndexedRunnable(18, feedbackShakeIntegration, activity));
    }

    @Override
    public final Object c() {
        io.sentry.i5 value = (io.sentry.i5) this.target;
        int ignored = SentryPerformanceProvider.f_2;
        // Returns target unchanged; the static field read beforehand is discarded.
        return value;
    }

    @Override
    public final ListenableFuture call() {
        // Passes the target notification model to n0.a with a null second argument and returns
        // that future as is.
        return app.notifee.core.n0.a((NotificationModel) this.target, null);
    }

    public final void accept(byte[] bytes) {
        ((ShadowParams) this.target).schedule(new PayloadEvent(bytes, EventPriority.DEFAULT, null), new ErrorLog(9));
    }

    @Override
    public final void i(io.sentry.b1 scope) {
        int i = this.mode;
        Object obj = this.target;
        // Mode picks what is done with the scope. Modes 20 and 27 hand a y6 to scope.R, 22 stores
        // a clone of the scope, 23 and 24 inspect the trace from scope.z, 28 writes scope.o into
        // an array slot, and every other mode passes the replay provider's c to scope.l.
        switch (i) {
            case 20: {
                io.sentry.n1 transaction = (io.sentry.n1) obj;
                scope.R(new io.sentry.y6(1, transaction, scope));
                return;
            }
            case 22:
                ((AtomicReference) obj).set(scope.clone());
                return;
            case 23: {
                AtomicLong startTime = ((io.sentry.android.core.b1) obj).a;
                // Records a start time only once: a nonzero value is left alone, and a null trace
                // or null date keeps 0 so a later call can still set it.
                if (startTime.get() == 0L) {
                    io.sentry.c7 trace = scope.z();
                    if (trace != null) {
                        Date date = trace.a;
                        if (date != null) {
                            startTime.set(date.getTime());
                        }
                    }
                }
                return;
            }
            case 24: {
                io.sentry.c7 trace = scope.z();
                // Only ever sets the flag to true, never back to false, and only when the trace
                // has a non-null date.
                if (trace != null && trace.a != null) {
                    ((AtomicBoolean) obj).set(true);
                }
                return;
            }
            case 27: {
                io.sentry.android.core.internal.gestures.g gestureTarget = (io.sentry.android.core.internal.gestures.g) obj;
                scope.R(new io.sentry.y6(6, gestureTarget, scope));
                return;
            }
            case 28:
                ((io.sentry.n1[]) obj)[0] = scope.o();
                return;
            default: {
                io.sentry.android.replay.p replayCacheProvider = (io.sentry.android.replay.p) obj;
                int ignored = ReplayIntegration.q;
                // Throws NullPointerException on a null scope before l is reached.
                scope.getClass();
                scope.l(replayCacheProvider.c);
                return;
            }
        }
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.mode;
        Object obj2 = this.target;
        switch (i) {
            // The switch has only a default branch, so every mode treats obj as the picked
            // screenshot Uri; a null Uri means nothing was picked and is ignored.
            default: {
                io.sentry.android.core.e holder = (io.sentry.android.core.e) obj2;
                Uri uri = (Uri) obj;
                if (uri != null) {
                    io.sentry.android.core.f2 feedbackDialog = (io.sentry.android.core.f2) holder.a;
                    io.sentry.SentryOptions options = (io.sentry.SentryOptions) holder.b;
                    Button button = (Button) holder.c;
                    io.sentry.k5 feedbackOptions = feedbackDialog.d;
                    ContentResolver contentResolver = feedbackDialog.getContext().getContentResolver();
                    // -1 stands for an unknown size and passes the limit check below whenever the
                    // limit is zero or more, so unknown sizes are accepted here.
                    long size = -1;
                    // try-with-resources closes the cursor, and a null cursor simply leaves the
                    // size unknown.
                    try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            // A missing _size column (index -1) or a null value keeps the size at
                            // -1.
                            int columnIndex = cursor.getColumnIndex("_size");
                            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                                size = cursor.getLong(columnIndex);
                            }
                        }
                    } catch (Throwable th) {
                        io.sentry.util.b.t(th);
                        options.getLogger().e(io.sentry.SentryLevel.WARNING, "Unable to determine the size of the selected screenshot, the attachment size limit is applied when the feedback is captured.", th);
                        size = -1;
                    }
                    // Example: with a 1,000,000-byte limit, a 1,500,000-byte image is dropped with
                    // a short toast showing text v, while a 900,000-byte image is accepted.
                    if (size > options.getMaxAttachmentSize()) {
                        options.getLogger().g(io.sentry.SentryLevel.WARNING, "Selected screenshot is larger than the maxAttachmentSize of %d bytes, dropping it.", Long.valueOf(options.getMaxAttachmentSize()));
                        Toast.makeText(feedbackDialog.getContext(), feedbackOptions.v, 0).show();
                        return;
                    }
                    // Acceptance stores the Uri in the dialog's h and relabels the button with
                    // text u.
                    feedbackDialog.h = uri;
                    button.setText(feedbackOptions.u);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onStateChanged(TracingState tracingState, boolean isEnabled) {
        // Forwards the tracing change to ReactHostInspectorTarget.i, with target as the host.
        ReactHostInspectorTarget.i((InspectorHost) this.target, tracingState, isEnabled);
    }

    @Override
    public final Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public final boolean onIdle() {
        // Runs the target's pending work, then returns false.
        IdleScheduler.runPending((IdleScheduler) this.target);
        return false;
    }

    @Override
    public final void onComplete(Task task) {
        // The task's outcome is ignored: mode 10 finishes the intent, 12 completes the holder's
        // source with null, and any other mode cancels the scheduled future without interrupting
        // it if it is running.
        switch (this.mode) {
            case 10:
                WorkDataBuilder.finishIntent((Intent) this.target);
                return;
            case 12:
                ((TaskHolder) this.target).completionSource.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override
    public final Object execute() {
        switch (this.mode) {
            case 8: {
                EventStore eventStore = (EventStore) ((MetricsUploadTask) this.target).store;
                SQLiteDatabase database = eventStore.getDatabase();
                // Both statements share one transaction, so if either throws, endTransaction runs
                // without setTransactionSuccessful and neither change is kept.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The upload time comes from the store's clock and is concatenated into the
                    // SQL as a number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // Any mode other than 8 reschedules each event returned by the store's transaction,
            // passing 1 and false to schedule.
            default: {
                RescheduleTask rescheduleTask = (RescheduleTask) this.target;
                for (TransportEvent event : (Iterable<TransportEvent>) ((EventStore) rescheduleTask.store).runInTransaction(new IndexOutOfBoundsHelper(21))) {
                    ((WorkScheduler) rescheduleTask.scheduler).schedule(event, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Passes the finished span to the optional listener q, then decides whether to finish the
     * tracer. Without h on the transaction options, it finishes with status b only when
     * finishStatus.a is set. Otherwise, when g is set, any span whose f is false and whose b_2 is
     * null keeps the tracer open, and q() runs only when no such span remains.
     */
    @Override
    public final void e(io.sentry.d7 event) {
        io.sentry.a7 tracer = (io.sentry.a7) this.target;
        io.sentry.m spanListener = tracer.q;
        if (spanListener != null) {
            spanListener.b(event);
        }
        io.sentry.z6 finishStatus = tracer.f;
        io.sentry.m7 transactionOptions = tracer.r;
        if (transactionOptions.h == null) {
            if (finishStatus.a) {
                tracer.u(finishStatus.b, null);
                return;
            }
            return;
        }
        if (transactionOptions.g) {
            ListIterator listIterator = tracer.c_2.listIterator();
            while (listIterator.hasNext()) {
                io.sentry.d7 span = (io.sentry.d7) listIterator.next();
                if (!span.f && span.b_2 == null) {
                    return;
                }
            }
        }
        tracer.q();
    }

    /**
     * Stores the completer on the worker, then dispatches on the workType input. A missing or
     * unknown type completes with success at once and returns a cancellation message. The
     * block-state type reads blocked and type, and the trigger type chains a repository lookup
     * through two steps on executor n0.d. The returned string only describes the outcome; the real
     * result arrives through the completer.
     */
    @Override
    public final Object attachCompleter(FutureCompleter callback) {
        Worker worker = (Worker) this.target;
        worker.e = callback;
        WorkInputData workInputData = worker.b.b;
        String workType = workInputData.getString("workType");
        if (workType == null) {
            Logger.d("Worker", "received task with no input key type.");
            callback.set(new WorkSuccess());
            return "Worker.startWork operation cancelled - no input.";
        }
        if (workType.equals("app.notifee.core.BlockStateBroadcastReceiver.WORKER")) {
            Logger.d("Worker", "received task with type ".concat(workType));
            int blockStateCode = BlockStateBroadcastReceiver.a;
            Logger.v("BlockState", "starting background work");
            Object blocked = workInputData.values.get("blocked");
            // A missing or non-Boolean blocked value counts as false.
            boolean booleanValue = (Boolean) (blocked instanceof Boolean ? blocked : Boolean.FALSE);
            // Type defaults to 4 when absent.
            int type = workInputData.getInt("type", 4);
            app.notifee.core.a blockStateResult = new app.notifee.core.a(callback, type, booleanValue);
            // Type 4 posts a BlockStateEvent directly, with this class wrapping the completer as
            // mode 15. Types 5 and 6 first fetch the channel or channel group by id, and any other
            // type logs an error and completes with success.
            if (type == 4) {
                app.notifee.core.g.a(new BlockStateEvent(type, null, booleanValue, new DispatchingCallback(callback, 15)));
            } else {
                ResultRelay resultRelay = new ResultRelay(29, callback, blockStateResult);
                String channelOrGroupId = workInputData.getString("channelOrGroupId");
                if (type == 5) {
                    Notifee.getInstance().getChannel(channelOrGroupId, resultRelay);
                } else if (type == 6) {
                    Notifee.getInstance().getChannelGroup(channelOrGroupId, resultRelay);
                } else {
                    Logger.e("BlockState", "unknown block state work type");
                    callback.set(new WorkSuccess());
                }
            }
        } else if (workType.equals("app.notifee.core.NotificationManager.TRIGGER")) {
            HashSet hashSet = app.notifee.core.n0.a;
            String notificationId = workInputData.getString("");
            app.notifee.core.database.i repository = new app.notifee.core.database.i(app.notifee.core.utility.e.b_2);
            app.notifee.core.y triggerStep = new app.notifee.core.y(2, workInputData, callback);
            ListenableFuture future = ((ListeningExecutor) repository.c_2).submit(new CallableTask(12, repository, notificationId));
            app.notifee.core.utility.b chain = new app.notifee.core.utility.b(future);
            TaskExecutor executor = app.notifee.core.n0.d;
            app.notifee.core.utility.b next = chain.b(triggerStep, executor);
            next.a(new ListenerTask(25, next, new app.notifee.core.model.c(new app.notifee.core.g0(callback, workInputData, notificationId, 0)), false), executor);
        } else {
            Logger.d("Worker", "unknown work type received: ".concat(workType));
            callback.set(new WorkSuccess());
            return "Worker.startWork operation cancelled - unknown work type.";
        }
        return "Worker.startWork operation created successfully.";
    }

    @Override
    public final void onComplete(Exception exc, Object obj) {
        Void result = (Void) obj;
        FutureCompleter completer = (FutureCompleter) this.target;
        int blockStateCode = BlockStateBroadcastReceiver.a;
        // Any non-null exception marks the work failed; otherwise it succeeds, and the Void result
        // is ignored.
        if (exc != null) {
            Logger.e("BlockState", "background work failed with error: ", exc);
            completer.set(new WorkFailure());
        } else {
            Logger.v("BlockState", "background work completed successfully");
            completer.set(new WorkSuccess());
        }
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WebPermissionClient client = (WebPermissionClient) this.target;
        ArrayList pending = client.pendingPermissions;
        // Cleared before the results are handled, so the client no longer counts as requesting.
        client.requestingPermissions = false;
        boolean resourcesHandled = false;
        // Relies on grantResults being at least as long as permissions, with the same index
        // describing the same permission in both arrays.
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            // 0 is PackageManager.PERMISSION_GRANTED; any other code counts as denied.
            boolean granted = grantResults[index] == 0;
            // Answers the pending geolocation prompt once, passing false for retain, then clears
            // both the callback and the origin so they cannot be answered twice.
            if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                GeolocationPermissions.Callback callback = client.geolocationCallback;
                if (callback != null) {
                    String origin = client.geolocationOrigin;
                    if (origin != null) {
                        if (granted) {
                            callback.invoke(origin, true, false);
                        } else {
                            callback.invoke(origin, false, false);
                        }
                        client.geolocationCallback = null;
                        client.geolocationOrigin = null;
                    }
                }
            }
            // Audio, camera and protected-media results add the matching WebView resource only
            // when granted, but mark the resource request as answered even when denied.
            if (permission.equals("android.permission.RECORD_AUDIO")) {
                if (granted) {
                    ArrayList resources = client.grantedResources;
                    if (resources != null) {
                        resources.add("android.webkit.resource.AUDIO_CAPTURE");
                    }
                }
                resourcesHandled = true;
            }
            if (permission.equals("android.permission.CAMERA")) {
                if (granted) {
                    ArrayList resources = client.grantedResources;
                    if (resources != null) {
                        resources.add("android.webkit.resource.VIDEO_CAPTURE");
                    }
                }
                resourcesHandled = true;
            }
            if (permission.equals("android.webkit.resource.PROTECTED_MEDIA_ID")) {
                if (granted) {
                    ArrayList resources = client.grantedResources;
                    if (resources != null) {
                        resources.add("android.webkit.resource.PROTECTED_MEDIA_ID");
                    }
                }
                resourcesHandled = true;
            }
        }
        // Grants whatever resources were collected, possibly none, and clears the request; a null
        // resource list leaves the request pending.
        if (resourcesHandled) {
            PermissionRequest permissionRequest = client.permissionRequest;
            if (permissionRequest != null) {
                ArrayList resources = client.grantedResources;
                if (resources != null) {
                    permissionRequest.grant((String[]) resources.toArray(new String[0]));
                    client.permissionRequest = null;
                    client.grantedResources = null;
                }
            }
        }
        // Returns true when no permissions are queued; otherwise it requests the queued ones and
        // returns false.
        if (pending.isEmpty()) {
            return true;
        }
        client.requestPermissions(pending);
        return false;
    }

    /**
     * Pairs a target with the mode that the switching methods read.
     */
    public DispatchingCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
