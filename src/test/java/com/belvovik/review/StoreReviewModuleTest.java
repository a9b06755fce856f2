/*
 * Checks that StoreReviewModule.requestReview answers its promise with false, not a rejection,
 * when the review request fails here. A set-up activity is passed to onHostResume so the context
 * has a current activity. The main looper is then drained so callbacks queued on it run before the
 * answer is checked.
 */
package com.belvovik.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvovik.Example;
import com.belvovik.MainApplication;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreReviewModuleTest {
    /** No Play Store is installed here: Play's review request fails and the promise answers false. */
    @Test
    public void requestReviewWithoutThePlayStoreResolvesFalse() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(app);
        StoreReviewModule module = (StoreReviewModule) Example.module(context, "StoreReview");
        // Building the activity through setup runs its lifecycle to the resumed state before it is
        // handed to the context.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> answers = new ArrayList<>();
        // Resolve records its first argument and reject a marker string. The expected list of one
        // false rules out both a rejection and a double answer.
        module.requestReview(new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), answers);
    }
}
