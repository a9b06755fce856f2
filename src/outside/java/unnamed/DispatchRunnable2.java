/*
 * Runs one deferred action chosen by kind, reading its arguments from four untyped fields whose
 * types are fixed by the casts in each case. The actions include launching date and time pickers,
 * scheduling an event through a backend registry, showing an error dialog, rescheduling work,
 * handling a review task, writing session metadata to files, and several Sentry capture steps. The
 * constructors differ only in which field receives each argument. The caller's choice of
 * constructor and kind must therefore match the casts in run, or a ClassCastException is thrown
 * there.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.Window;

import androidx.work.impl.WorkDatabase;

import com.belvovik.review.StoreReviewModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.camera.ImageStoreManager;
import com.google.android.gms.tasks.Task;
import com.reactcommunity.rndatetimepicker.DatePickerModule;
import com.reactcommunity.rndatetimepicker.MaterialDatePickerModule;
import com.reactcommunity.rndatetimepicker.MaterialTimePickerModule;
import com.reactcommunity.rndatetimepicker.TimePickerModule;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import io.sentry.ILogger;
import io.sentry.android.core.ScreenshotEventProcessor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/** Runs one of several deferred actions, selected by {@code kind}. */
public final class DispatchRunnable2 implements Runnable {
  /**
   * Picks the case in run; every value outside 0 to 3 and 5 to 16 runs the default branch.
   */
  public final int kind;

  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  /**
   * Fixes kind at 8 and stores fragment, selection, observable and owner in the slots that case 8
   * reads.
   */
  public DispatchRunnable2(DatePickerDialogFragment fragment, DateSelection selection, ViewFinder viewFinder,
      ObservableValue observable, LifecycleHost owner) {
    this.kind = 8;
    this.first = fragment;
    this.second = selection;
    this.third = observable;
    this.fourth = owner;
  }

  /**
   * Stores host in first, module in second, options in third and promise in fourth, the layout
   * that cases 5 and 6 cast back; the parameter order differs from the field order.
   */
  public DispatchRunnable2(ReadableMap options, Promise promise, PickerHost host, ReactContextBaseJavaModule module, int kind) {
    this.kind = kind;
    this.third = options;
    this.fourth = promise;
    this.first = host;
    this.second = module;
  }

  /**
   * Puts the promise in fourth, as case 10 and the default branch expect. When the second argument
   * is statically a Promise, Java overload resolution picks this constructor over the all-Object
   * one.
   */
  public DispatchRunnable2(Object first, Promise promise, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.fourth = promise;
    this.second = second;
    this.third = third;
  }

  public DispatchRunnable2(Object first, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        DatePickerModule.a((DatePickerModule) first, (PickerFragmentHost) second, (ReadableMap) third, (Promise) fourth);
        break;
      }
      case 1: {
        EventScheduler scheduler = (EventScheduler) first;
        TransportRoute route = (TransportRoute) second;
        String backendName = route.backendName;
        ScheduleCallback callback = (ScheduleCallback) third;
        TransportEvent event = (TransportEvent) fourth;
        Logger logger = EventScheduler.LOGGER;
        try {
          // A backend name missing from the registry is reported to the callback as an
          // IllegalArgumentException rather than thrown.
          TransportBackend backend = scheduler.backendRegistry.get(backendName);
          if (backend == null) {
            String message = "Transport backend '" + backendName + "' is not registered";
            logger.warning(message);
            callback.onSchedule(new IllegalArgumentException(message));
          } else {
            // The cast assumes each registered backend is a DefaultBackend; otherwise the
            // ClassCastException lands in the catch below and is passed to the callback.
            TransportEvent decorated = ((DefaultBackend) backend).decorate(event);
            // The decorated event is handled inside the scheduler's guard as a SchedulerTask of
            // kind 2, and success is reported only after runLocked returns.
            scheduler.guard.runLocked(new SchedulerTask(scheduler, route, decorated, 2));
            callback.onSchedule(null);
          }
        } catch (Exception e) {
          logger.warning("Error scheduling event " + e.getMessage());
          callback.onSchedule(e);
        }
        break;
      }
      case 2: {
        DevSupportController controller = (DevSupportController) first;
        String message = (String) second;
        StackFrameInfo[] stack = (StackFrameInfo[]) third;
        ErrorKind errorKind = (ErrorKind) fourth;
        // The error details are saved on the controller before the dialog check, so they are
        // updated even when the method returns early because a dialog is already showing.
        controller.lastErrorTitle = message;
        controller.lastErrorStack = stack;
        controller.lastErrorKind = errorKind;
        // The red box surface is created once with its controller and listener, set up under the
        // name RedBox, then reused by later calls.
        if (controller.redBoxSurface == null) {
          RedBoxSurface surface = new RedBoxSurface();
          surface.devSupport = controller;
          surface.listener = new RedBoxListener();
          surface.setup("RedBox");
          controller.redBoxSurface = surface;
        }
        RedBoxSurface current = controller.redBoxSurface;
        if (current != null) {
          Dialog dialog = (RedBoxDialog) current.dialog;
          // A dialog already on screen is left alone, so show is not called again for it.
          if (dialog != null && dialog.isShowing()) {
            return;
          }
        }
        RedBoxSurface toShow = controller.redBoxSurface;
        if (toShow != null) {
          toShow.show();
        }
        break;
      }
      case 3: {
        ImageStoreManager.a((ImageStoreManager) first, (String) second, (Callback) third, (Callback) fourth);
        break;
      }
      case 5: {
        // Cases 5 and 6 read host from first, module from second, options from third and promise
        // from fourth.
        MaterialDatePickerModule.a((ReadableMap) third, (Promise) fourth, (PickerHost) first, (MaterialDatePickerModule) second);
        break;
      }
      case 6: {
        MaterialTimePickerModule.a((ReadableMap) third, (Promise) fourth, (PickerHost) first, (MaterialTimePickerModule) second);
        break;
      }
      case 7: {
        PseudoSelectorManager.g((Map) first, (View) second, (PseudoSelectorManager) third, (View) fourth);
        break;
      }
      case 8: {
        DatePickerDialogFragment fragment = (DatePickerDialogFragment) first;
        DateSelection selection = (DateSelection) second;
        ObservableValue observable = (ObservableValue) third;
        LifecycleHost owner = (LifecycleHost) fourth;
        Dialog dialog = fragment.dialog;
        if (dialog != null) {
          Window window = dialog.getWindow();
          if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
              // String.valueOf gives the year as plain digits with no locale grouping, and that
              // text is matched against views under the dialog's decor view.
              String year = String.valueOf(((Calendar) selection.calendar).get(Calendar.YEAR));
              View view = ViewFinder.findView(decorView, new TextMatcher(year, 5));
              if (view == null) {
                // No view shows the selected year: stop observing for this owner
                ObservableValue.assertMainThread("removeObservers");
                // Each observer whose entry is attached to owner is removed, while observers tied
                // to other owners stay registered.
                Iterator iterator = observable.observers.iterator();
                while (iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry) iterator.next();
                  if (((ObserverEntry) entry.getValue()).isAttachedTo(owner)) {
                    observable.removeObserver((ValueObserver) entry.getKey());
                  }
                }
                return;
              }
              // Clicking the matching year view selects it; if the dialog, its window or its decor
              // view is null, nothing happens.
              view.performClick();
            }
          }
        }
        break;
      }
      case 9: {
        List schedulers = (List) first;
        WorkRef workRef = (WorkRef) second;
        WorkConfig config = (WorkConfig) third;
        WorkDatabase database = (WorkDatabase) fourth;
        // Every scheduler cancels the work spec id first, then schedule is called with the same
        // config, database and scheduler list.
        for (WorkScheduler scheduler : (List<WorkScheduler>) schedulers) {
          scheduler.cancel(workRef.workSpecId);
        }
        WorkSchedulers.schedule(config, database, schedulers);
        break;
      }
      case 10: {
        // The promise comes from fourth while the review client and task come from second and
        // third.
        StoreReviewModule.handleReviewInfo((StoreReviewModule) first, (Promise) fourth, (ReviewClient) second, (Task) third);
        break;
      }
      case 11: {
        TimePickerModule.a((TimePickerModule) first, (PickerFragmentHost) second, (ReadableMap) third, (Promise) fourth);
        break;
      }
      case 12: {
        SessionMetadata metadata = (SessionMetadata) first;
        String sessionId = (String) second;
        Map keys = (Map) third;
        List rollouts = (List) fourth;
        // The user id is written only when one is set, key data only when the map is non-empty,
        // and rollouts only when the list is non-empty; writeKeyData receives false as its last
        // argument.
        MetadataStore store = (MetadataStore) metadata.metadataStore;
        AtomicMarkableReference userId = (AtomicMarkableReference) metadata.userId;
        if ((String) userId.getReference() != null) {
          store.writeUserId(sessionId, (String) userId.getReference());
        }
        if (!keys.isEmpty()) {
          store.writeKeyData(sessionId, keys, false);
        }
        if (!rollouts.isEmpty()) {
          File file = store.fileStore.getSessionFile(sessionId, "rollouts-state");
          if (rollouts.isEmpty()) {
            MetadataStore.deleteWithReason(file, "Rollout state is empty for session: " + sessionId);
          } else {
            BufferedWriter writer = null;
            try {
              String json = MetadataStore.rolloutsToJson(rollouts);
              // Any exception from serializing or writing causes the file to be deleted, and
              // closeOrLog runs in finally whether or not the writer was opened.
              writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetadataStore.CHARSET));
              writer.write(json);
              writer.flush();
            } catch (Exception e) {
              Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
              MetadataStore.safeDelete(file);
            } finally {
              IoHelper.closeOrLog(writer, "Failed to close rollouts state file.");
            }
          }
        }
        break;
      }
      case 13: {
        io.sentry.android.core.l1 captureTask = (io.sentry.android.core.l1) first;
        io.sentry.d1 hub = (io.sentry.d1) second;
        io.sentry.r3 anrHint = (io.sentry.r3) third;
        io.sentry.q6 timestamp = (io.sentry.q6) fourth;
        // Only when l.get() returns false is an s3 built, from the hint's fields in the order a,
        // b, d, c, e, f plus the timestamp, then given field g and passed to hub.h.
        if (!captureTask.l.get()) {
          io.sentry.s3 event =
              new io.sentry.s3(anrHint.a, anrHint.b, anrHint.d, anrHint.c, anrHint.e, anrHint.f, timestamp);
          event.k = anrHint.g;
          hub.h(event);
        }
        break;
      }
      case 14: {
        ScreenshotEventProcessor processor = (ScreenshotEventProcessor) first;
        AtomicReference reference = (AtomicReference) second;
        Activity activity = (Activity) third;
        CountDownLatch latch = (CountDownLatch) fourth;
        try {
          // The latch is counted down in finally so any thread awaiting it is released even when d
          // throws; in that case the reference keeps its earlier value.
          reference.set(processor.d(activity));
        } finally {
          latch.countDown();
        }
        break;
      }
      case 15: {
        Window window = (Window) first;
        Window.Callback callback = (Window.Callback) second;
        Runnable runnable = (Runnable) third;
        io.sentry.android.core.m0 options = (io.sentry.android.core.m0) fourth;
        // peekDecorView does not create a decor view, so when none exists yet the callback is not
        // installed and nothing else runs.
        final View decorView = window.peekDecorView();
        if (decorView != null) {
          window.setCallback(callback);
          io.sentry.android.core.internal.util.l.b(decorView, runnable, options);
        }
        break;
      }
      case 16: {
        View view = (View) first;
        Canvas canvas = (Canvas) second;
        ILogger logger = (ILogger) third;
        CountDownLatch latch = (CountDownLatch) fourth;
        try {
          // A failure while drawing is logged at ERROR and swallowed, and the latch is released
          // either way so a thread awaiting it does not block forever.
          view.draw(canvas);
        } catch (Throwable t) {
          logger.e(io.sentry.p5.ERROR, "Taking screenshot failed (view.draw).", t);
        } finally {
          latch.countDown();
        }
        break;
      }
      default: {
        // Handles every kind without its own case, reading span from first, flag from second,
        // logger from third and promise from fourth.
        io.sentry.y4 span = (io.sentry.y4) first;
        Promise promise = (Promise) fourth;
        AtomicBoolean propagationCancelled = (AtomicBoolean) second;
        ILogger logger = (ILogger) third;

        try {
          // Choreographer.getInstance throws on a thread without a Looper; that failure or any
          // other is passed with the promise, flag and logger to q.a instead of propagating.
          Choreographer.getInstance().postFrameCallback(
              new io.sentry.react.p(span, promise, propagationCancelled, logger));
        } catch (Throwable t) {
          io.sentry.react.q.a(promise, propagationCancelled, "Failed to receive the instance of Choreographer", t, logger);
        }
        break;
      }
    }
  }
}
