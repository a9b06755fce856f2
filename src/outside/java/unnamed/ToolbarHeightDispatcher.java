/*
 * Sends a HeightChangedEvent for a header config view through React Native's event dispatcher
 * whenever the toolbar height differs from the last height recorded.
 */
package unnamed;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * Dispatches a height event for the header config whenever the toolbar height changes.
 */
public final class ToolbarHeightDispatcher {
  public Integer cachedHeight;

  public final void dispatchHeight(ScreenHost screen, HeaderConfigView headerConfig) {
    // A hidden header counts as height 0, so hiding or showing the header also produces an event.
    int height = screen.headerHidden ? 0 : screen.getToolbar().getHeight();
    // The null check makes the first call dispatch; for example, with 56 cached, a new 56 is
    // skipped and a new 0 is sent.
    if (this.cachedHeight == null || height != this.cachedHeight.intValue()) {
      // The cache is updated even when no event is sent because headerConfig or the dispatcher is
      // null, so that height is not retried later.
      this.cachedHeight = height;
      if (headerConfig != null) {
        Context rawContext = headerConfig.getContext();
        // The cast requires the view's context to be a ReactContext; any other context throws
        // ClassCastException.
        ReactContext context = (ReactContext) rawContext;
        int surfaceId = ReactHelpers.getSurfaceId(context);
        int viewId = headerConfig.getId();
        EventDispatcher eventDispatcher = ReactHelpers.getEventDispatcher(context);
        if (eventDispatcher != null) {
          eventDispatcher.dispatchEvent(new HeightChangedEvent(surfaceId, viewId, ScopeBuilder.convertHeight(headerConfig, height)));
        }
      }
    }
  }
}
