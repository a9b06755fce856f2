/*
 * Shows a WebView's fullscreen custom view, as used for video, on top of the current activity's
 * content and restores the page afterwards. onShowCustomView adds the view to the content
 * container, hides the web view or its whole root, sets fullscreen window and system-UI flags,
 * unlocks orientation and registers for lifecycle events. onHideCustomView reverses each step and
 * restores the orientation passed to the constructor. The two share customView and
 * customViewCallback, inherited fields that mark whether a custom view is showing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public final class FullscreenChromeClient extends BaseChromeClient {
    public final Activity activity;
    public final int orientation;

    public FullscreenChromeClient(MessageHost rNCWebView, Activity activity, int i) {
        super(rNCWebView);
        this.activity = activity;
        this.orientation = i;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // A fresh 50×50 ARGB bitmap starts fully transparent, so the default poster shows nothing.
        Bitmap createBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        return createBitmap;
    }

    @Override
    public final void onHideCustomView() {
        // Nothing is showing, so there is nothing to undo.
        if (this.customView == null) {
            return;
        }
        MessageHost rNCWebView = this.host;
        ViewGroup viewGroup = (ViewGroup) rNCWebView.getThemedReactContext().reactContext.getCurrentActivity().findViewById(android.R.id.content);
        // When the content container lives in a different root view from the web view, the whole
        // root was hidden, so the whole root is made visible again.
        if (viewGroup.getRootView() != rNCWebView.getRootView()) {
            rNCWebView.getRootView().setVisibility(0);
        } else {
            rNCWebView.setVisibility(0);
        }
        Activity activity = this.activity;
        // Clears window flag bit 512, the same bit onShowCustomView set.
        activity.getWindow().clearFlags(512);
        viewGroup.removeView(this.customView);
        WebChromeClient.CustomViewCallback customViewCallback = this.customViewCallback;
        // The callback is told the view is gone before the fields are cleared, so it still refers
        // to the view being removed.
        customViewCallback.onCustomViewHidden();
        this.customView = null;
        this.customViewCallback = null;
        activity.setRequestedOrientation(this.orientation);
        ReactContextHolder themedReactContext = rNCWebView.getThemedReactContext();
        themedReactContext.reactContext.removeLifecycleEventListener(this);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Only one custom view at a time; a second request is refused at once by reporting it
        // hidden.
        if (this.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.customView = view;
        this.customViewCallback = customViewCallback;
        Activity activity = this.activity;
        // -1 lets the activity rotate freely while fullscreen; the saved orientation is restored
        // on hide.
        activity.setRequestedOrientation(-1);
        View view2 = this.customView;
        view2.setSystemUiVisibility(7942);
        activity.getWindow().setFlags(512, 512);
        View view3 = this.customView;
        // Opaque black background behind the fullscreen content.
        view3.setBackgroundColor(-16777216);
        MessageHost rNCWebView = this.host;
        ViewGroup viewGroup = (ViewGroup) rNCWebView.getThemedReactContext().reactContext.getCurrentActivity().findViewById(android.R.id.content);
        viewGroup.addView(this.customView, BaseChromeClient.FULLSCREEN_PARAMS);
        if (viewGroup.getRootView() != rNCWebView.getRootView()) {
            // 8 hides the web view (or its root) so only the custom view remains visible; hide
            // sets it back to 0.
            rNCWebView.getRootView().setVisibility(8);
        } else {
            rNCWebView.setVisibility(8);
        }
        ReactContextHolder themedReactContext = rNCWebView.getThemedReactContext();
        themedReactContext.reactContext.addLifecycleEventListener(this);
    }
}
