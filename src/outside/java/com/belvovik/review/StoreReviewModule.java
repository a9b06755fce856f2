package com.belvovik.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.HashMap;
import java.util.Locale;

import unnamed.PlayCoreLogger;
import unnamed.PlayCoreReviewManager;
import unnamed.RequestReviewTask;
import unnamed.ReviewErrorCodes;
import unnamed.ReviewException;
import unnamed.ReviewInfo;
import unnamed.ReviewInfoData;
import unnamed.ReviewResultReceiver;
import unnamed.ReviewService;
import unnamed.ReviewTaskRunnable;
import unnamed.ServiceConnectionManager;
import unnamed.StoreReviewCompanion;

public final class StoreReviewModule extends ReactContextBaseJavaModule {
    @Deprecated
    public static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";
    @Deprecated
    public static final String MYKET_PACKAGE = "ir.mservices.market";
    private static final StoreReviewCompanion Companion = new StoreReviewCompanion();

    public StoreReviewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "StoreReview";
    }

    /**
     * Resolves true only when the in-app review flow completes, and false for no activity, a
     * failed request, or an activity gone by launch time. It never rejects.
     */
    @ReactMethod
    public final void requestReview(final Promise promise) {
        Activity activity = getReactApplicationContext().getCurrentActivity();

        if (activity == null) {
            promise.resolve(false);
            return;
        }

        Context reactContext = getReactApplicationContext();
        Context applicationContext = reactContext.getApplicationContext();
        // Falls back to the React context if there is no application context.
        Context context = applicationContext != null ? applicationContext : reactContext;
        final PlayCoreReviewManager reviewManager = new PlayCoreReviewManager(new ReviewService(context));
        ReviewService reviewService = (ReviewService) reviewManager.service;
        PlayCoreLogger logger = ReviewService.logger;
        logger.log("requestInAppReview (%s)", new Object[] {reviewService.packageName});
        ServiceConnectionManager connectionManager = reviewService.serviceConnection;
        Task task;
        // With no service connection the Play Store is missing or unofficial, so the task fails at
        // once with error code -1 instead of waiting.
        if (connectionManager == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag,
                        "Play Store app is either not installed or not the official version", new Object[0]));
            }
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap messages = ReviewErrorCodes.messages;
            String message = String.format(locale, "Review Error(%d): %s", errorCode,
                    !messages.containsKey(errorCode) ? ""
                    : (String) messages.get(errorCode)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) ReviewErrorCodes.codeNames.get(errorCode) + ")");
            Status status = new Status(-1, message, null, null);
            task = Tasks.forException(new ReviewException(status));
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            RequestReviewTask requestReviewTask = new RequestReviewTask(reviewService, source, source);
            ReviewTaskRunnable runnable = new ReviewTaskRunnable(connectionManager, source, source, requestReviewTask);
            // The request is posted to the connection manager's handler, so the service binding
            // and the call run on its thread.
            connectionManager.getHandler().post(runnable);
            task = source.getTask();
        }

        task.addOnCompleteListener(requestTask -> {
            if (!requestTask.isSuccessful()) {
                promise.resolve(false);
                return;
            }

            // Switches to the UI thread because the activity is read again and started there, and
            // it may have changed since the request began.
            UiThreadUtil.runOnUiThread(() -> {
                Activity currentActivity = getReactApplicationContext().getCurrentActivity();
                if (currentActivity == null) {
                    promise.resolve(false);
                    return;
                }

                ReviewInfo reviewInfo = (ReviewInfo) requestTask.getResult();
                Task launchTask;
                // When the review info is a no-op, the flow counts as done and the promise
                // resolves true without showing any UI.
                if (((ReviewInfoData) reviewInfo).noOp) {
                    launchTask = Tasks.forResult(null);
                } else {
                    // Launch the review flow through the Play Core dialog wrapper.
                    Intent intent = new Intent(currentActivity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", ((ReviewInfoData) reviewInfo).pendingIntent);
                    // Passes the current system UI visibility so the wrapper activity can match
                    // the caller's window.
                    intent.putExtra("window_flags",
                            currentActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    Handler handler = (Handler) reviewManager.handler;
                    intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                    currentActivity.startActivity(intent);
                    launchTask = source.getTask();
                }
                launchTask.addOnCompleteListener(reviewTask -> promise.resolve(reviewTask.isSuccessful()));
            });
        });
    }

    /**
     * Only the "bazaar" and "myket" providers are supported. Any other value, including null,
     * resolves false.
     */
    @ReactMethod
    public final void openStoreReviewPage(String provider, Promise promise) {
        String packageName = getReactApplicationContext().getPackageName();
        Intent intent = null;

        if ("bazaar".equals(provider)) {
            intent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + packageName))
                .setPackage(BAZAAR_PACKAGE);
        } else if ("myket".equals(provider)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myket://comment?id=" + packageName))
                .setPackage(MYKET_PACKAGE);
        }

        if (intent == null) {
            promise.resolve(false);
            return;
        }

        // NEW_TASK is needed for the case where the application context starts the activity,
        // because no activity is available then.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            Activity activity = getReactApplicationContext().getCurrentActivity();
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                getReactApplicationContext().startActivity(intent);
            }
            promise.resolve(true);
        } catch (ActivityNotFoundException | SecurityException ignored) {
            promise.resolve(false);
        }
    }
}
