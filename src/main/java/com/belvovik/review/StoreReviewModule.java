/*
 * Gives JavaScript two ways to ask the user for a store review, each reporting its outcome as a
 * boolean promise. requestReview runs the Play in-app review flow in two steps: it asks the
 * ReviewManager for a ReviewInfo, then launches the flow on the UI thread against whichever
 * activity is current at that moment. openStoreReviewPage instead starts an explicit intent into
 * one of two store apps, chosen by a provider string. Missing activities, unknown providers,
 * failed tasks and a missing store app all resolve false instead of rejecting.
 */
package com.belvovik.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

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

    @ReactMethod
    public final void requestReview(final Promise promise) {
        Activity activity = getReactApplicationContext().getCurrentActivity();

        // Checked up front so that no review request is made when nothing is in the foreground;
        // the activity is looked up again later because it may change while the request runs.
        if (activity == null) {
            promise.resolve(false);
            return;
        }

        Context reactContext = getReactApplicationContext();
        Context applicationContext = reactContext.getApplicationContext();
        // Prefers the application context so the manager is tied to the application rather than to
        // the React context, and falls back to the React context if getApplicationContext returns
        // null.
        Context context = applicationContext != null ? applicationContext : reactContext;
        final ReviewManager reviewManager = ReviewManagerFactory.create(context);
        // Without the official Play Store the task fails at once instead of waiting.
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();

        task.addOnCompleteListener(requestTask -> {
            if (!requestTask.isSuccessful()) {
                promise.resolve(false);
                return;
            }

            // launchReviewFlow needs an activity, so the launch runs on the UI thread and uses the
            // activity that is current then, not the one checked above.
            UiThreadUtil.runOnUiThread(() -> {
                Activity currentActivity = getReactApplicationContext().getCurrentActivity();
                if (currentActivity == null) {
                    promise.resolve(false);
                    return;
                }

                Task<Void> launchTask = reviewManager.launchReviewFlow(currentActivity, requestTask.getResult());
                // Resolves with whether the launch task succeeded; under the Play review API this
                // does not tell whether the user actually left a review.
                launchTask.addOnCompleteListener(reviewTask -> promise.resolve(reviewTask.isSuccessful()));
            });
        });
    }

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

        // Needed for the fallback below, which starts the activity from the application context, a
        // context that has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // ActivityNotFoundException covers the target store app not being installed; it and
        // SecurityException both resolve false rather than rejecting.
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
