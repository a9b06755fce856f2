/*
 * Links touch forwarding on a menu view to that view's popup, for either an action item view or an
 * overflow menu view, as chosen by kind. getPopup walks from the view to its presenter's action
 * button or overflow controller and returns null when a link in that chain is missing.
 * onForwardingClick uses getPopup after invoking an item to decide whether the click opened a
 * popup that is now showing, and the long-click override only changes behaviour for overflow
 * views.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemProvider extends ActionItemBase {
    // 0: forwards for an ActionMenuItemView, 1: forwards for an overflow menu view
    public final int kind;
    public final View sourceView;

    public ActionMenuItemProvider(ActionMenuItemView view) {
        super(view);
        kind = 0;
        sourceView = view;
    }

    /**
     * Both parameters are overflow views: the second goes to the superclass, while the first
     * becomes sourceView, the one every override reads.
     */
    public ActionMenuItemProvider(OverflowMenuView view, OverflowMenuView view2) {
        super(view2);
        kind = 1;
        sourceView = view;
    }

    @Override
    public final ShowablePopup getPopup() {
        MenuPopupView popup = null;
        int i = this.kind;
        View view = this.sourceView;
        switch (i) {
            case 0:
                // Returns null unless field m is set and its presenter has an action button
                // controller; m is cast to ActionPopupCallback, so another PopupCallbackBase type
                // throws ClassCastException.
                PopupCallbackBase callback = ((ActionMenuItemView) view).m;
                if (callback != null) {
                    PopupController controller = ((ActionPopupCallback) callback).presenter.actionButtonPopup;
                    if (controller != null) {
                        return controller.getPopup();
                    }
                }
                return popup;
            default:
                // For the overflow view the popup comes from the presenter's overflow controller,
                // or null when none is set.
                PopupController overflowController = ((OverflowMenuView) view).presenter.overflowPopup;
                return overflowController != null ? overflowController.getPopup() : popup;
        }
    }

    @Override
    public final boolean onForwardingClick() {
        int i = this.kind;
        boolean z = true;
        View view = this.sourceView;
        switch (i) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) view;
                MenuItemInvoker invoker = actionMenuItemView.k;
                if (invoker == null) {
                    return false;
                }
                // True only when invokeItem accepts the item and getPopup then finds a showing
                // popup; a missing invoker, a refused item or no showing popup all give false.
                if (invoker.invokeItem(actionMenuItemView.h)) {
                    ShowablePopup popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        return z;
                    }
                }
                return false;
            default:
                OverflowMenuView overflowView = (OverflowMenuView) view;
                // A forwarded click on the overflow view always opens the overflow through the
                // presenter and reports the click as handled.
                overflowView.presenter.showOverflow();
                return true;
        }
    }

    @Override
    public boolean onForwardingLongClick() {
        switch (kind) {
            case 1:
                ActionPresenter presenter = ((OverflowMenuView) this.sourceView).presenter;
                boolean z;
                // With an open task pending nothing is dismissed and false is returned; otherwise
                // every popup of the presenter is dismissed and true is returned, while kind 0
                // keeps the superclass behaviour.
                if (presenter.pendingOpenTask != null) {
                    z = false;
                } else {
                    presenter.dismissPopups();
                    z = true;
                }
                return z;
            default:
                return super.onForwardingLongClick();
        }
    }
}
