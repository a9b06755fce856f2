/*
 * Groups static one-line pass-throughs to platform methods for notifications, accessibility nodes,
 * velocity tracking, fling limits, predictive back events and text line height. It also has two
 * readers that pull a credential result or a credential error out of an Intent. Each wrapper
 * forwards its arguments unchanged and returns the platform result. The class is abstract and
 * holds no state, so it is used only through its static methods.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Intent;
import android.credentials.Credential;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialResponse;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.window.BackEvent;

public abstract class AndroidCompat {

    public static boolean canUseFullScreenIntent(NotificationManager manager) {
        return manager.canUseFullScreenIntent();
    }

    public static TextSpanBase credentialExceptionFromIntent(Intent intent) {
        Intent verifiedIntent = intent;

        // Reads the error stored under the credential service's exception extra key, using the
        // typed overload so the value comes back as GetCredentialException.
        GetCredentialException resultException =
                verifiedIntent.getSerializableExtra(
                        "android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION",
                        GetCredentialException.class);
        // An Intent without this extra gives null to the caller instead of an error object, so
        // callers must check for null.
        if (resultException == null) return null;

        String type = resultException.getType();
        // Only the message and the type string are handed on to TextReader.create, in that order;
        // the exception object itself is not returned.
        return TextReader.create(
                resultException.getMessage(),
                type
        );
    }

    public static CredentialResult credentialResponseFromIntent(Intent intent) {

        // Reads the successful response under its own extra key with the typed getParcelableExtra
        // overload; if the extra is missing the method returns null.
        GetCredentialResponse getCredentialResponse =
                intent.getParcelableExtra(
                        "android.service.credentials.extra.GET_CREDENTIAL_RESPONSE", GetCredentialResponse.class);
        if (getCredentialResponse == null) return null;

        Credential credential = getCredentialResponse.getCredential();

        String type = credential.getType();
        // The credential's type string and its data Bundle are passed together to
        // CredentialFactory.fromData, and the parsed result is wrapped in a CredentialResult.
        Bundle data = credential.getData();

        ParsedCredential credentialData = CredentialFactory.fromData(
                data,
                type);
        return new CredentialResult(credentialData);

    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    /**
     * Writes into the caller's Rect instead of returning a new one, so the caller owns outBounds
     * and may reuse it.
     */
    public static void getBoundsInWindow(AccessibilityNodeInfo info, Rect outBounds) {
        info.getBoundsInWindow(outBounds);
    }

    public static int getScaledMaximumFlingVelocity(ViewConfiguration configuration, int source, int axes, int flags) {
        return configuration.getScaledMaximumFlingVelocity(source, axes, flags);
    }

    public static int getScaledMinimumFlingVelocity(ViewConfiguration configuration, int source, int axes, int flags) {
        return configuration.getScaledMinimumFlingVelocity(source, axes, flags);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
        return info.getContainerTitle();
    }

    public static float getProgress(BackEvent obj) {
        return obj.getProgress();
    }

    public static int getSwipeEdge(BackEvent obj) {
        return obj.getSwipeEdge();
    }

    public static float getTouchX(BackEvent obj) {
        return obj.getTouchX();
    }

    public static float getTouchY(BackEvent obj) {
        return obj.getTouchY();
    }

    /**
     * unit is one of the TypedValue complex unit constants and says how lineHeight is read, for
     * example as pixels or scaled units.
     */
    public static void setLineHeight(TextView obj, int unit, float lineHeight) {
        obj.setLineHeight(unit, lineHeight);
    }
}
