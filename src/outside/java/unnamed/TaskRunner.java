/*
 * Runs one of thirty small deferred actions on a single payload, chosen by taskId. Each case casts
 * payload without checking, so the caller must pair the id with a payload of the matching type.
 * Most cases make one call, such as cancelling, closing a stream, dismissing a dialog or hiding an
 * indicator. Larger cases load emoji font metadata for a locked callback, restore saved state,
 * mount a surface on the UI thread, refresh network capabilities and dispatch process lifecycle
 * events.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Trace;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.google.android.material.button.MaterialButton;
import com.microsoft.clarity.i.P;
import com.reactnative.skia.PlatformContext;
import com.swmansion.reanimated.css.MainThreadCommandQueue;
import com.swmansion.rnscreens.NativeProxy;

import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final class TaskRunner implements Runnable {
    public final int taskId;
    public final Object payload;

    /**
     * Fixes the id to 28 and keeps the runnable as the payload, so run lowers the thread's
     * priority before running it.
     */
    public TaskRunner(BackgroundThreadFactory gifTaskStage, Runnable task) {
        this.taskId = 28;
        this.payload = task;
    }

    /**
     * The id must name a case in run whose cast matches the payload; an id with no case of its own
     * runs the lifecycle branch at the end.
     */
    public TaskRunner(Object payload, int taskId) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                ((StateNotifier) payload).notifyState(false);
                break;
            case 1:
                ((UpdateScheduler) payload).dispatchUpdate();
                break;
            case 2:
                // Returns early, under the lock, when no callback is registered, so no font is
                // fetched with nobody to receive it.
                FontMetadataLoader fontsContractCompat = (FontMetadataLoader) payload;
                synchronized (fontsContractCompat.lock) {
                    if (fontsContractCompat.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fetchInfo = fontsContractCompat.fetchFont();
                    int resultCode = fetchInfo.resultCode;
                    // Code 2 only waits until the lock is free; the non-zero check below then
                    // fails it like any other error code.
                    if (resultCode == 2) {
                        synchronized (fontsContractCompat.lock) {
                            // only waits for the lock
                        }
                    }
                    // Any non-zero code, including 2, throws and is reported through onFailed by
                    // the catch below.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadataRepo metadataRepo;
                    try {
                        // The trace sections are nested, and each endSection sits in a finally, so
                        // the begin and end calls stay paired even when building the typeface or
                        // reading the metadata throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontProviderHelper provider = fontsContractCompat.fontProviderHelper;
                        Context context = fontsContractCompat.context;
                        provider.getClass();
                        FontInfo[] fonts = {fetchInfo};
                        Typeface typeface;
                        Trace.beginSection(MiscHelpers.traceLabel("TypefaceCompat.createFromFontInfo"));
                        try {
                            typeface = TypefaceCompatHolder.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer byteBuffer = ResourceUtils.mapFile(fontsContractCompat.context, fetchInfo.location);
                        // The load needs both the mapped font file and the typeface; if either is
                        // null it fails.
                        if (byteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new EmojiMetadataRepo(typeface, MetadataReader.read(byteBuffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock instead of reusing the first
                    // check; if it is now null, the loaded repository is dropped.
                    synchronized (fontsContractCompat.lock) {
                        MetadataLoadCallback result = fontsContractCompat.callback;
                        if (result != null) {
                            result.onLoaded(metadataRepo);
                        }
                    }
                    fontsContractCompat.cleanUp();
                } catch (Throwable e) {
                    synchronized (fontsContractCompat.lock) {
                        MetadataLoadCallback callback = fontsContractCompat.callback;
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                    fontsContractCompat.cleanUp();
                }
                break;
            case 3:
                ToggleState loadingRunnable = (ToggleState) payload;
                // Reduces to enabled && !locked: true and locked gives false, true and unlocked
                // stays true, and false stays false whatever locked is.
                loadingRunnable.enabled = !(loadingRunnable.enabled && loadingRunnable.locked || !loadingRunnable.enabled);
                break;
            case 4:
                FragmentRecord fragmentActivity = (FragmentRecord) payload;
                LifecycleOwnerHolder fragmentHostCallback = fragmentActivity.lifecycleOwner;
                Bundle savedInstanceState = fragmentActivity.savedState;
                // Restores the saved Bundle into the owner's saved state controller, then clears
                // the record's reference to it.
                fragmentHostCallback.savedStateController.restore(savedInstanceState);
                fragmentActivity.savedState = null;
                break;
            case 5:
                FragmentLogger fragmentLogger = (FragmentLogger) payload;
                ArrayList<FragmentListener> listeners = (ArrayList<FragmentListener>) fragmentLogger.listeners;
                for (FragmentListener listener : listeners) {
                    listener.getClass();
                }
                break;
            case 6:
                ((RefreshTarget) payload).refresh();
                break;
            case 7:
                Function1 function = (Function1) payload;
                // Invokes the function with null as its only argument.
                function.invoke(null);
                break;
            case 8:
                CancellableTask coroutine = (CancellableTask) payload;
                // A null payload is accepted here and skipped; otherwise the task is cancelled
                // with a null argument.
                if (coroutine != null) {
                    coroutine.cancel(null);
                }
                break;
            case 9:
                ((ActivityToggle) payload).setActive(false);
                break;
            case 10:
                // Cases 10 and 11 both close their stream through IoUtils.closeQuietly, one for a
                // plain stream and one for a zip stream.
                IoUtils.closeQuietly((InputStream) payload);
                break;
            case 11:
                IoUtils.closeQuietly((ZipInputStream) payload);
                break;
            case 12:
                ((PendingCommand) payload).execute();
                break;
            case 13:
                MainThreadCommandQueue queue = (MainThreadCommandQueue) payload;
                MainThreadCommandQueue.a(queue);
                break;
            case 14:
                ((QueuedAction) payload).perform();
                break;
            case 15:
                MaterialButton button = (MaterialButton) payload;
                MaterialButton.a(button);
                break;
            case 16:
                SwipeDialog dialog = (SwipeDialog) payload;
                SwipeController buttonSwipeController = dialog.swipeController;
                // Only a SwipeControllerImpl is reset; any other controller, or null, is left as
                // it is.
                if (buttonSwipeController instanceof SwipeControllerImpl) {
                    SwipeControllerImpl impl = (SwipeControllerImpl) buttonSwipeController;
                    impl.reset();
                }
                break;
            case 17:
                SimpleSettableFuture future = (SimpleSettableFuture) payload;
                MessageQueueThreadImpl.Companion.a(future);
                break;
            case 18:
                SessionInfo session = (SessionInfo) payload;
                session.update(Boolean.FALSE, 0.0);
                break;
            case 19:
                SessionCall call = (SessionCall) payload;
                // The supplier may return null, and then nothing changes; otherwise the returned
                // session is marked inactive.
                Object sessionOpt = call.sessionSupplier.invoke();
                if (sessionOpt != null) {
                    SessionInfo storageInfo = (SessionInfo) sessionOpt;
                    storageInfo.active = false;
                }
                break;
            case 20:
                SurfaceMounter surfaceMounter = (SurfaceMounter) payload;
                ConcurrentHashMap proxyCache = NativeProxy.a;
                // Does nothing off the UI thread. On it, attached is set on every run, while the
                // mounted flag lets mount run at most once for this mounter.
                if (UiThreadUtil.isOnUiThread()) {
                    surfaceMounter.attached = true;
                    if (!surfaceMounter.mounted) {
                        surfaceMounter.mounted = true;
                        surfaceMounter.mount(surfaceMounter);
                    }
                }
                break;
            case 21:
                NetworkMonitor megaphone = (NetworkMonitor) payload;
                // A SecurityException from getNetworkCapabilities is swallowed before the
                // assignment, so capabilities keeps its old value and notifyChanged is not called.
                try {
                    android.net.ConnectivityManager cm = megaphone.connectivityManager;
                    android.net.Network rq = megaphone.network;
                    megaphone.capabilities = cm.getNetworkCapabilities(rq);
                    megaphone.notifyChanged();
                } catch (SecurityException ignored) {
                }
                break;
            case 22:
                Call call2 = (Call) payload;
                call2.cancel();
                break;
            case 23:
                P p = (P) payload;
                P.a(p);
                break;
            case 24:
                ((LoadingIndicator) payload).setVisible(false);
                break;
            case 25:
                DialogHolder recyclerView = (DialogHolder) payload;
                Dialog dialog2 = (Dialog) recyclerView.dialog;
                // Dismisses the dialog if one is held; the reference is cleared either way, so a
                // null dialog is simply left cleared.
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                recyclerView.dialog = null;
                break;
            case 26:
                BundleHolder bundleHolder = (BundleHolder) payload;
                bundleHolder.clear();
                break;
            case 27:
                PlatformContext context = (PlatformContext) payload;
                PlatformContext.a(context);
                break;
            case 28:
                Runnable r = (Runnable) payload;
                try {
                    // Lowers the current thread to background priority before running the task; a
                    // failure to change it is ignored so the task still runs. The change is not
                    // undone, so the thread keeps the lower priority after the task returns.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                r.run();
                break;
            default:
                ProcessLifecycleOwner registry = (ProcessLifecycleOwner) payload;
                LifecycleDispatcher fragment = registry.f;
                ProcessLifecycleOwner instance = ProcessLifecycleOwner.i;
                // ON_PAUSE is dispatched only when registry.b is 0, which also sets c; ON_STOP
                // follows only when a is 0 and c is true, set by this run or an earlier one, so
                // both events can fire in one run.
                if (registry.b == 0) {
                    registry.c = true;
                    fragment.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (registry.a == 0 && registry.c) {
                    fragment.handleEvent(LifecycleEvent.ON_STOP);
                    registry.d = true;
                }
                break;
        }
    }
}
