/*
 * Deferred jobs gathered into one Runnable; taskType chooses which job runs on the payload. Each
 * case casts payload to the type that case expects, so the two values must be paired correctly
 * when the runnable is built, or run() throws ClassCastException. Most cases forward to one call
 * on the payload. Cases 11, 19 and 20 take a snapshot of shared state while holding a lock and
 * then write it to storage. Any taskType without its own case, including negative values, treats
 * the payload as an Intent.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.notifee.core.Notifee;

import com.facebook.react.fabric.ViewTransitionSnapshotManager;
import com.facebook.react.fabric.mounting.SurfaceMountingManager;
import com.facebook.react.internal.turbomodule.core.TurboModuleManager;
import com.facebook.react.runtime.ReactInstance;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.ClockFaceView;
import com.microsoft.clarity.g.S;
import com.swmansion.reanimated.Utils;
import com.swmansion.rnscreens.ScreenFragment;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable3 implements Runnable {
    public final int taskType;
    public final Object payload;

    /**
     * The payload comes first and the type second, the reverse of the field order.
     */
    public TaskRunnable3(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    /**
     * Runs for case 20: when the keys map is marked as changed, it copies the map while holding
     * locks, clears the mark, and then writes the copy through the session's store.
     */
    private final void flushPendingMap() {
        Map map;
        KeysMapSerializer serializer = (KeysMapSerializer) this.payload;
        ((AtomicReference) serializer.queuedSerializer).set(null);
        synchronized (serializer) {
            map = null;
            if (((AtomicMarkableReference) serializer.keysMapRef).isMarked()) {
                KeysMap keysMap = (KeysMap) ((AtomicMarkableReference) serializer.keysMapRef).getReference();
                synchronized (keysMap) {
                    // The copy is made while holding the KeysMap lock, so later changes to keys do
                    // not affect the map that is written.
                    map = Collections.unmodifiableMap(new HashMap(keysMap.keys));
                }
                ((AtomicMarkableReference) serializer.keysMapRef).set((KeysMap) ((AtomicMarkableReference) serializer.keysMapRef).getReference(), false);
            }
        }
        // map stays null when the reference was not marked, so an unchanged key set causes no
        // storage write.
        if (map != null) {
            RolloutsSession session = (RolloutsSession) serializer.session;
            ((RolloutsStateStore) session.store).writeKeys((String) session.sessionId, map, serializer.isInternal);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // z and str are used only by case 19, to carry the marked user id out of the synchronized
        // block.
        boolean z = false;
        String str = null;
        switch (this.taskType) {
            case 0:
                ((ScheduledCallback) this.payload).invoke();
                break;
            case 1:
                InstallReferrerHelper referrerHelper = (InstallReferrerHelper) ((ReferrerConnectionCallback) this.payload).client;
                try {
                    Log.d("InstallReferrerState", "OK");
                    // The referrer client is reached by reflection through class objects held by
                    // InstallReferrerHelper; the referrer string is read in two steps, first the
                    // details object and then its string.
                    Object referrerDetails = InstallReferrerHelper.referrerClientClass.getMethod("getInstallReferrer", (Class[]) null).invoke(referrerHelper.referrerClient, (Object[]) null);
                    String referrer = (String) InstallReferrerHelper.referrerDetailsClass.getMethod("getInstallReferrer", (Class[]) null).invoke(referrerDetails, (Object[]) null);
                    SharedPreferences.Editor edit = referrerHelper.preferences.edit();
                    edit.putString("installReferrer", referrer);
                    edit.apply();
                    InstallReferrerHelper.referrerClientClass.getMethod("endConnection", (Class[]) null).invoke(referrerHelper.referrerClient, (Object[]) null);
                } catch (Exception e) {
                    // Any failure in the reflective calls or the preference write is only logged,
                    // so no referrer is stored and endConnection is not called.
                    System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: " + e.getMessage());
                    e.printStackTrace(System.err);
                }
                break;
            case 2:
                ((ClockFaceView) this.payload).p();
                break;
            case 3:
                ReactInstance reactInstance = (ReactInstance) this.payload;
                int i = ReactInstance.h;
                Trace.beginSection(TraceSections.format("initializeEagerTurboModules"));
                TurboModuleManager turboModuleManager = reactInstance.b;
                // Calling getModule for each eager-init name makes every such module be created
                // now rather than on first use, inside the trace section.
                for (String moduleName : turboModuleManager.getEagerInitModuleNames()) {
                    turboModuleManager.getModule(moduleName);
                }
                Trace.endSection();
                break;
            case 4:
                // The view is held through a reference that can return null, and when it does the
                // case does nothing.
                ContainerView containerView = (ContainerView) ((ContainerViewHolder) this.payload).viewRef.get();
                if (containerView != null) {
                    containerView.removeAllViews();
                    // -1 is View.NO_ID, so the cleared container no longer has an id.
                    containerView.setId(-1);
                    break;
                }
                break;
            case 5:
                PendingOperation pendingOperation = (PendingOperation) this.payload;
                // finished is checked while holding the operation's lock, so finish() runs at most
                // once even if several runnables race.
                synchronized (pendingOperation) {
                    if (!pendingOperation.finished) {
                        pendingOperation.finish();
                        break;
                    }
                }
                break;
            case 6:
                ((RedBoxDialogController) this.payload).refresh();
                break;
            case 7:
                TaskOwner taskOwner = ((ChildTask) this.payload).owner;
                // The follow-up work is a new IndexedRunnable with index 8, run on the owner's
                // executor instead of on this thread.
                taskOwner.executor.execute(new IndexedRunnable(taskOwner, 8));
                break;
            case 8:
                S.a((S) this.payload);
                break;
            case 9:
                ((ScheduledUpdater) this.payload).update();
                break;
            case 10:
                FragmentWrapper fragmentWrapper = (FragmentWrapper) this.payload;
                if (fragmentWrapper != null) {
                    ((ScreenFragment) fragmentWrapper).f0().bringToFront();
                    break;
                }
                break;
            case 11:
                PersistedStringQueue stringQueue = (PersistedStringQueue) this.payload;
                // Holding the queue lock while iterating stops other threads from changing the
                // deque during serialization.
                synchronized ((ArrayDeque) stringQueue.queue) {
                    SharedPreferences.Editor edit2 = ((SharedPreferences) stringQueue.preferences).edit();
                    String queueKey = (String) stringQueue.queueKey;
                    StringBuilder sb = new StringBuilder();
                    // Each item is followed by the separator, so items "a" and "b" with separator
                    // "," are stored as "a,b," with a trailing separator.
                    for (String item : (ArrayDeque<String>) stringQueue.queue) {
                        sb.append(item);
                        sb.append((String) stringQueue.itemSeparator);
                    }
                    edit2.putString(queueKey, sb.toString()).apply();
                }
                break;
            case 12:
                SheetSettleTracker settleTracker = (SheetSettleTracker) this.payload;
                // pending is cleared before the settle check, so continueSettling below can
                // schedule another step.
                settleTracker.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper reports that it is still settling, the tracker continues
                // toward the same target state; otherwise the behavior's own fields decide whether
                // the target state is applied.
                if (dragHelper == null || !dragHelper.settle()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.x(settleTracker.targetState);
                        break;
                    }
                } else {
                    settleTracker.continueSettling(settleTracker.targetState);
                    break;
                }
                break;
            case 13:
                ((TaskScheduler) this.payload).runPending();
                break;
            case 14:
                RelayoutView relayoutView = (RelayoutView) this.payload;
                // The flag is cleared before measuring, so a layout request made during this pass
                // can schedule another one.
                relayoutView.layoutPending = false;
                // 1073741824 is MeasureSpec.EXACTLY, so the view is remeasured at its current
                // width and height and then laid out again at its current bounds.
                relayoutView.measure(View.MeasureSpec.makeMeasureSpec(relayoutView.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(relayoutView.getHeight(), 1073741824));
                relayoutView.layout(relayoutView.getLeft(), relayoutView.getTop(), relayoutView.getRight(), relayoutView.getBottom());
                break;
            case 15:
                SurfaceMountingManager.b((SurfaceMountingManager) this.payload);
                break;
            case 16:
                DebouncedAction debouncedAction = (DebouncedAction) this.payload;
                // scheduled is reset before the callback runs, so a schedule request made from
                // inside the callback finds the flag already cleared.
                debouncedAction.scheduled = false;
                ((ActionCallback) debouncedAction.callback).invoke();
                break;
            case 17:
                ((ViewUpdater) this.payload).update();
                break;
            case 18:
                ((TextInputLayout) this.payload).e.requestLayout();
                break;
            case 19:
                RolloutsSession rolloutsSession = (RolloutsSession) this.payload;
                // The marked user id is read and its mark is cleared under the reference's lock,
                // and the storage write happens after the lock is released.
                synchronized ((AtomicMarkableReference) rolloutsSession.userIdRef) {
                    if (((AtomicMarkableReference) rolloutsSession.userIdRef).isMarked()) {
                        str = (String) ((AtomicMarkableReference) rolloutsSession.userIdRef).getReference();
                        ((AtomicMarkableReference) rolloutsSession.userIdRef).set(str, false);
                        z = true;
                    }
                }
                if (z) {
                    ((RolloutsStateStore) rolloutsSession.store).writeUserId((String) rolloutsSession.sessionId, str);
                    break;
                }
                break;
            case 20:
                flushPendingMap();
                break;
            case 21:
                Utils.a((Runnable[]) this.payload);
                break;
            case 22:
                // A ReactTextInputView is focused through focusInput, any other EditText through
                // requestFocus, and a null payload is ignored.
                View view = (EditText) this.payload;
                if (view instanceof ReactTextInputView) {
                    ((ReactTextInputView) view).focusInput();
                    break;
                } else if (view != null) {
                    view.requestFocus();
                    break;
                }
                break;
            case 23:
                ((QueuedCallback) this.payload).invoke();
                break;
            case 24:
                ((QueuedCallback) this.payload).invoke();
                break;
            case 25:
                ((PendingAction) this.payload).invoke();
                break;
            case 26:
                ViewTransitionSnapshotManager.b((ViewTransitionSnapshotManager) this.payload);
                break;
            case 27:
                BoundIntentRequest intentRequest = (BoundIntentRequest) this.payload;
                // The request timed out, so the warning is logged and the pending result is
                // completed with null, letting anything waiting on it continue.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentRequest.intent.getAction() + " finishing.");
                intentRequest.resultSource.trySetResult(null);
                break;
            case 28:
                RedBoxDialogController redBoxDialogController = (RedBoxDialogController) this.payload;
                ((UiHandler) redBoxDialogController.host).post(new DispatchingCallback(redBoxDialogController, 14));
                break;
            default:
                Notifee.a((Intent) this.payload);
                break;
        }
    }
}
