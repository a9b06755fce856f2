/*
 * Drop-down popup for menus that uses a MenuItemListView as its list and registers itself as that
 * list's hover listener. Item clicks and menu mode changes arriving through ItemHoverListener are
 * passed on to menuCallback when one is set and ignored otherwise. A static initializer resolves
 * PopupWindow's setTouchModal by reflection once, when the class loads.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends DropDownPopup implements ItemHoverListener {
    private static final String TAG = "MenuPopupWindow";
    public static final Method SET_TOUCH_MODAL_METHOD;
    public ScrollCommands menuCallback;

    @Override
    public void onItemClick(MenuHost menu, MenuItem item) {
        if (menuCallback != null) {
            menuCallback.onItemClick(menu, item);
        }
    }
    @Override
    public void onMenuModeChange(MenuHost menu, MenuEntry selectedCallback) {
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu, selectedCallback);
        }
    }

    @Override
    public final PopupListView createDropDownView(Context context, boolean hijackFocus) {
        // Each call builds a new list view wired back to this window.
        MenuItemListView listView = new MenuItemListView(context, hijackFocus);
        listView.setHoverListener(this);
        return listView;
    }

    public MenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    static {
        Method doRestrictedPublicApiMethod;
        try {
            // The method is looked up only on SDK 28 and below; on newer versions the field stays
            // null without any attempt.
            if (Build.VERSION.SDK_INT <= 28) {
                doRestrictedPublicApiMethod =
                        PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            } else {
                doRestrictedPublicApiMethod = null;
            }
        } catch (NoSuchMethodException e) {
            // Failure implies the method doesn't exist on this device.
            Log.i(TAG, "Could not find method setTouchModal() on PopupWindow. Oh well.");
            // A missing method leaves the field null instead of failing class initialization.
            doRestrictedPublicApiMethod = null;
        }
        SET_TOUCH_MODAL_METHOD = doRestrictedPublicApiMethod;
    }
}
