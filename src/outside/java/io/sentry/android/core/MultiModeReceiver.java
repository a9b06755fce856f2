/*
 * One BroadcastReceiver whose behaviour is fixed by the constructor used, which sets mode and
 * stores its arguments in five untyped fields. Mode 0 turns system broadcasts into an io.sentry.e
 * carrying the short action name, battery readings or intent extras, and hands it to the
 * io.sentry.d1 it was built with. Mode 1 takes the result of a Firebase web sign-in, link or
 * reauthentication flow and completes a TaskCompletionSource. Any other mode unregisters itself on
 * its first broadcast and publishes a submitted task through a SettableResult. onReceive casts
 * each field to the type its mode's constructor stored, so a field's meaning always depends on
 * mode.
 */
package io.sentry.android.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

import io.sentry.SentryLevel;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.WebCredential;
import unnamed.ScopeRunner;
import unnamed.AuthResultListener;
import unnamed.WebSignInHandler;
import unnamed.SettableResult;
import unnamed.SignedInUser;
import unnamed.CalendarHolder;
import unnamed.StatusExceptions;
import unnamed.FutureUtils;
import unnamed.ProviderHolder;
import unnamed.ServiceUtils;
import unnamed.xn0;
import unnamed.ErrorCodeTable;
import unnamed.AppRegistry;

public final class MultiModeReceiver extends BroadcastReceiver {
    // 0: system event breadcrumbs, 1: federated web sign-in, 2: one-shot direct boot receiver
    public final int mode;
    /**
     * These five fields hold different types per mode; each constructor's assignments are the only
     * record of which cast in onReceive applies, and a mismatch would throw ClassCastException.
     */
    public final Object owner;
    public final Object holder;
    public final Object options;
    public final Object limiter;
    public final Object buffer;

    /**
     * Mode 0 setup: the limiter is built with 60000 and 0, and the 64-char buffer is where the
     * last segment of an action name is assembled on each broadcast.
     */
    public MultiModeReceiver(SystemEventsBreadcrumbsIntegration ref, io.sentry.d1 scopes, SentryAndroidOptions options) {
        this.mode = 0;
        this.owner = ref;
        this.limiter = new io.sentry.android.core.internal.util.i(60000L, 0);
        this.buffer = new char[64];
        this.holder = scopes;
        this.options = options;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int mode = this.mode;
        // Stays null until mode 0 derives an action name; mode 1 passes it on as the Status when
        // the status byte array is missing.
        Object result = null;
        Object owner = this.owner;
        Object buffer = this.buffer;
        Object limiter = this.limiter;
        Object options = this.options;
        Object holder = this.holder;
        switch (mode) {
            case 0:
                SystemEventsBreadcrumbsIntegration integration = (SystemEventsBreadcrumbsIntegration) owner;
                SentryAndroidOptions sentryOptions = (SentryAndroidOptions) options;
                String action = intent.getAction();
                BatteryState batteryState;
                // Only BATTERY_CHANGED goes through the limiter and the equality check; every
                // other action leaves batteryState null so the extras branch can apply.
                if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                    // When a() returns true the broadcast is dropped before any reading, so the
                    // stored last state is not updated either.
                    if (((io.sentry.android.core.internal.util.i) limiter).a()) {
                        return;
                    }
                    Float batteryLevel = s0.b(intent, sentryOptions);
                    // The level is truncated toward zero by intValue, so 57.9 becomes 57.
                    Integer integer = batteryLevel != null ? Integer.valueOf(batteryLevel.intValue()) : null;
                    Boolean charging = s0.c(intent, sentryOptions);
                    batteryState = new BatteryState(integer, charging);
                    // Compared with the state kept on the integration: a second reading of level
                    // 57 and charging true after the same values returns without producing an
                    // event.
                    if (batteryState.equals(integration.l)) {
                        return;
                    }
                    // Stored only once the reading is known to differ, so the next comparison is
                    // against the last reported state.
                    integration.l = batteryState;
                } else {
                    batteryState = null;
                }
                long currentTimeMillis = System.currentTimeMillis();
                io.sentry.e event = new io.sentry.e(currentTimeMillis);
                event.e = "system";
                event.g_2 = "device.event";
                char[] cs = (char[]) buffer;
                // Keep only the part of the action after its last dot; the buffer is filled backwards.
                if (action != null) {
                    int length = action.length();
                    int pos = cs.length;
                    // For "android.intent.action.SCREEN_ON" characters are copied from the end
                    // into the buffer's tail until the dot, giving "SCREEN_ON"; an action ending
                    // in a dot gives an empty string.
                    int index = length - 1;
                    while (true) {
                        if (index >= 0) {
                            char charAt = action.charAt(index);
                            if (charAt == '.') {
                                result = new String(cs, pos, cs.length - pos);
                                break;
                            }
                            // When the buffer's 64 slots are used up before a dot is found, the
                            // loop switches to lastIndexOf and substring instead.
                            if (pos != 0) {
                                pos--;
                                cs[pos] = charAt;
                                index--;
                                continue;
                            }
                            Charset charset = io.sentry.util.p.a;
                            int lastIndexOf = action.lastIndexOf(".");
                            if (lastIndexOf >= 0) {
                                int actionLength = action.length();
                                int start = lastIndexOf + 1;
                                // Any dot found here has at least 64 characters after it, so this
                                // test holds whenever lastIndexOf finds a dot.
                                if (actionLength > start) {
                                    result = action.substring(start);
                                    break;
                                }
                            }
                        }
                        // Reached when the index runs below 0 or the fallback finds no dot, so an
                        // action without a dot is used whole.
                        result = action;
                        break;
                    }
                }
                // Null only when the intent has no action.
                if (result != null) {
                    event.d(result, "action");
                }
                // Battery events carry only level and charging, never extras, and each is added
                // only when not null.
                if (batteryState != null) {
                    Integer level = batteryState.level;
                    if (level != null) {
                        event.d(level, "level");
                    }
                    Boolean charging = batteryState.charging;
                    if (charging != null) {
                        event.d(charging, "charging");
                    }
                } else if (sentryOptions.isEnableSystemEventBreadcrumbsExtras()) {
                    BaseBundle extras = intent.getExtras();
                    if (extras != null && !extras.isEmpty()) {
                        // Each extra is stored as its toString; null values are skipped, and a key
                        // whose lookup or toString throws is logged at ERROR and skipped so the
                        // other keys are kept.
                        HashMap map = new HashMap(extras.size());
                        for (String s : extras.keySet()) {
                            try {
                                Object value = extras.get(s);
                                if (value != null) {
                                    map.put(s, value.toString());
                                }
                            } catch (Throwable t) {
                                sentryOptions.getLogger().b(SentryLevel.ERROR, t, "%s key of the %s action threw an error.", s, action);
                            }
                        }
                        // Added even if every key was skipped, in which case the map is empty.
                        event.d(map, "extras");
                    }
                }
                event.i = SentryLevel.INFO;
                io.sentry.j0 hint = new io.sentry.j0();
                // The hint carries the original intent under the "android:intent" key alongside
                // the event.
                hint.d(intent, "android:intent");
                ((io.sentry.d1) holder).c(event, hint);
                return;
            case 1:
                // Mode 1 fields: buffer is the user, owner the handler, options the task source,
                // holder the weakly held Activity and limiter the FirebaseAuth instance.
                SignedInUser buffered = (SignedInUser) buffer;
                WebSignInHandler owner1 = (WebSignInHandler) owner;
                TaskCompletionSource source = (TaskCompletionSource) options;
                // Once the Activity has been collected the task fails with the status built here
                // and the receiver is unregistered, ignoring whatever the broadcast carried.
                if ((Activity) ((WeakReference) holder).get() == null) {
                    Log.e("FederatedAuthReceiver", "Failed to unregister BroadcastReceiver because the Activity that launched this flow has been garbage collected; please do not finish() your Activity while performing a FederatedAuthProvider operation.");
                    source.setException(StatusExceptions.toException(new Status(17499, "Activity that started the web operation is no longer alive; see logcat for details", null, null)));
                    WebSignInHandler.unregisterReceiver(context);
                } else if (intent.hasExtra("com.google.firebase.auth.internal.OPERATION")) {
                    String stringExtra = intent.getStringExtra("com.google.firebase.auth.internal.OPERATION");
                    // Sign-in calls f on the FirebaseAuth passed to the constructor with the
                    // credential read from the intent.
                    if ("com.google.firebase.auth.internal.NONGMSCORE_SIGN_IN".equals(stringExtra)) {
                        ((FirebaseAuth) limiter).f(WebSignInHandler.credentialFromIntent(intent)).addOnSuccessListener(new AuthResultListener(owner1, source, context, 0)).addOnFailureListener(new AuthResultListener(owner1, source, context, 1));
                    } else if ("com.google.firebase.auth.internal.NONGMSCORE_LINK".equals(stringExtra)) {
                        WebCredential credential = WebSignInHandler.credentialFromIntent(intent);
                        // Throws NullPointerException when the constructor got no user, before any
                        // auth call is made.
                        buffered.getClass();
                        // Link and reauthenticate use the FirebaseAuth of the app named by the
                        // user, not the constructor's instance.
                        FirebaseAuth.getInstance(AppRegistry.getApp(((ProviderHolder) buffered).appName)).i(buffered, credential).addOnSuccessListener(new AuthResultListener(owner1, source, context, 2)).addOnFailureListener(new AuthResultListener(owner1, source, context, 3));
                    } else if ("com.google.firebase.auth.internal.NONGMSCORE_REAUTHENTICATE".equals(stringExtra)) {
                        WebCredential credential = WebSignInHandler.credentialFromIntent(intent);
                        buffered.getClass();
                        FirebaseAuth.getInstance(AppRegistry.getApp(((ProviderHolder) buffered).appName)).q(buffered, credential).addOnSuccessListener(new AuthResultListener(owner1, source, context, 4)).addOnFailureListener(new AuthResultListener(owner1, source, context, 5));
                    } else {
                        // An unrecognised operation fails the task with a WEB_CONTEXT_CANCELED
                        // status that includes the received value.
                        source.setException(StatusExceptions.toException(ScopeRunner.createStatus("WEB_CONTEXT_CANCELED:Unknown operation received (" + stringExtra + ")")));
                    }
                } else {
                    HashMap statusMap = ErrorCodeTable.entries;
                    // With no OPERATION extra, a STATUS extra holds a marshalled Status that
                    // becomes the task's exception, after which the receiver is unregistered.
                    if (intent.hasExtra("com.google.firebase.auth.internal.STATUS")) {
                        xn0.e(intent.hasExtra("com.google.firebase.auth.internal.STATUS"));
                        Parcelable.Creator<Status> creator = Status.CREATOR;
                        byte[] byteArrayExtra = intent.getByteArrayExtra("com.google.firebase.auth.internal.STATUS");
                        // Bytes are turned back into a Status with Status.CREATOR; absent bytes
                        // leave result, which is still null here.
                        source.setException(StatusExceptions.toException((Status) (byteArrayExtra != null ? ServiceUtils.unmarshall(byteArrayExtra, creator) : result)));
                        WebSignInHandler.unregisterReceiver(context);
                    } else if (intent.hasExtra("com.google.firebase.auth.internal.EXTRA_CANCELED")) {
                        source.setException(StatusExceptions.toException(ScopeRunner.createStatus("WEB_CONTEXT_CANCELED")));
                        WebSignInHandler.unregisterReceiver(context);
                    }
                }
                return;
            default:
                // compareAndSet lets only the first delivery unregister and set the result; any
                // later broadcast finds the flag true and returns.
                if (((AtomicBoolean) holder).compareAndSet(false, true)) {
                    Context receiverContext = (Context) options;
                    try {
                        receiverContext.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                        Log.w("DirectBootUtils", "Failed to unregister receiver", e);
                    }
                    ((SettableResult) limiter).setResult(FutureUtils.submit((CalendarHolder) buffer, (Executor) owner));
                }
                return;
        }
    }

    /**
     * Mode 1 setup: the Activity is held through a WeakReference so this receiver does not keep it
     * reachable.
     */
    public MultiModeReceiver(WebSignInHandler handler, Activity activity, TaskCompletionSource taskCompletionSource, FirebaseAuth firebaseAuth, SignedInUser user) {
        this.mode = 1;
        this.owner = handler;
        this.holder = new WeakReference(activity);
        this.options = taskCompletionSource;
        this.limiter = firebaseAuth;
        this.buffer = user;
    }

    /**
     * Mode 2 setup: the AtomicBoolean guard, the Context used to unregister, and the
     * SettableResult, CalendarHolder and Executor for publishing the result.
     */
    public MultiModeReceiver(AtomicBoolean atomicBoolean, Context context, SettableResult settableResult, CalendarHolder calendarHolder, Executor executor) {
        this.mode = 2;
        this.holder = atomicBoolean;
        this.options = context;
        this.limiter = settableResult;
        this.buffer = calendarHolder;
        this.owner = executor;
    }
}
