/*
 * Receives messages from page JavaScript and, when the host has messaging enabled, posts each one
 * to the host as a task; otherwise it logs a warning.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class WebViewBridge {
  public MessageHost host;

  @JavascriptInterface
  public void postMessage(String message) {
    MessageHost host = this.host;
    if (host.getMessagingEnabled()) {
      host.post(new MessageTask(20, this, message));
      return;
    }
    Logger.warn("RNCWebViewBridge", "ReactNativeWebView.postMessage method was called but messaging is disabled. Pass an onMessage handler to the WebView.");
  }
}
