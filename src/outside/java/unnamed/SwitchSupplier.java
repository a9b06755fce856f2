/*
 * Produces one value per call of invoke(), chosen by an id fixed at construction. Many branches
 * resolve reflective handles (methods, a field, a class) and turn any lookup failure into null
 * instead of throwing, so callers must expect null. Others build fixed maps from key codes to
 * names or from view names to view manager specs. Branches 17 to 19 change shared Visibility
 * state; branch 18 creates another instance with id 19 and either posts it to a scheduler or runs
 * it at once.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.text.StaticLayout;
import android.view.MotionEvent;

import com.facebook.imageutils.BitmapUtil;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.dralaren.HybridGoogleSignInButton;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;
import com.swmansion.worklets.networking.Networking;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

// One supplier class for many values; the id picks which one invoke() produces.
public final class SwitchSupplier implements g02 {
    /**
     * Set once in a constructor; any value not matched by a case falls to the default branch,
     * which returns UiThreadUtil.a().
     */
    public final int id;

    /**
     * Both arguments are ignored, so every instance built this way has id 3 and yields
     * DefaultInstance.INSTANCE.
     */
    public SwitchSupplier(FirstArg firstArg, SecondArg secondArg) {
        this.id = 3;
    }

    @Override // unnamed.g02
    public final Object invoke() {
        Method method;
        switch (this.id) {
            case 0:
                BitmapUtil bitmapUtil = BitmapUtil.INSTANCE;
                return new i24(12);
            case 1:
                // Compiled again on every call; it matches a single hyphen, slash or space, so
                // splitting "a-b/c d" gives four parts.
                return Pattern.compile("[-/ ]");
            case 2:
                return Collections.singletonMap("DebuggingOverlay", ModuleSpec.Companion.viewManagerSpec(new uu0(0)));
            case 3:
                return DefaultInstance.INSTANCE;
            case 4:
                try {
                    // getThreadSession is not public, hence setAccessible; any Throwable, such as
                    // the method being absent on the running platform, gives null.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable e) {
                    return null;
                }
            case 5:
                try {
                    String[] names = ReflectionCache.names;
                    // A null method or return type ends the lookup with null; otherwise
                    // beginTransaction is sought on the return type with exactly the four
                    // parameter types below.
                    Method sessionMethod = (Method) ReflectionCache.sessionMethod.getValue();
                    if (sessionMethod == null) {
                        return null;
                    }
                    Class<?> returnType = sessionMethod.getReturnType();
                    if (returnType == null) {
                        return null;
                    }
                    return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                } catch (Throwable e) {
                    return null;
                }
            case 6:
                return HybridGoogleSignInButton.a();
            case 7:
                // A fresh StateHolder on every call, not a shared one.
                return new StateHolder();
            case 8:
                return Boolean.TRUE;
            case 9:
                return a36.a;
            case 10:
                return a36.a;
            case 11:
                // Prefer the three-argument variant, fall back to the two-argument one.
                try {
                    Class booleanType = Boolean.TYPE;
                    // getMethod finds only public methods, inherited ones included; if neither
                    // signature exists the result is null.
                    method = MotionEventHandler.class.getMethod("b", new Class[]{MotionEvent.class, EventDispatcher.class, booleanType});
                } catch (NoSuchMethodException e) {
                    try {
                        method = MotionEventHandler.class.getMethod("handleMotionEvent", new Class[]{MotionEvent.class, EventDispatcher.class});
                    } catch (NoSuchMethodException e1) {
                        method = null;
                    }
                }
                return method;
            case 12:
                // Each code is paired with a physical key name; both 66 and 23 map to "Enter".
                return KeyMap.of(new KeyEntry(29, "KeyA"), new KeyEntry(30, "KeyB"), new KeyEntry(31, "KeyC"), new KeyEntry(32, "KeyD"), new KeyEntry(33, "KeyE"), new KeyEntry(34, "KeyF"), new KeyEntry(35, "KeyG"), new KeyEntry(36, "KeyH"), new KeyEntry(37, "KeyI"), new KeyEntry(38, "KeyJ"), new KeyEntry(39, "KeyK"), new KeyEntry(40, "KeyL"), new KeyEntry(41, "KeyM"), new KeyEntry(42, "KeyN"), new KeyEntry(43, "KeyO"), new KeyEntry(44, "KeyP"), new KeyEntry(45, "KeyQ"), new KeyEntry(46, "KeyR"), new KeyEntry(47, "KeyS"), new KeyEntry(48, "KeyT"), new KeyEntry(49, "KeyU"), new KeyEntry(50, "KeyV"), new KeyEntry(51, "KeyW"), new KeyEntry(52, "KeyX"), new KeyEntry(53, "KeyY"), new KeyEntry(54, "KeyZ"), new KeyEntry(7, "Digit0"), new KeyEntry(8, "Digit1"), new KeyEntry(9, "Digit2"), new KeyEntry(10, "Digit3"), new KeyEntry(11, "Digit4"), new KeyEntry(12, "Digit5"), new KeyEntry(13, "Digit6"), new KeyEntry(14, "Digit7"), new KeyEntry(15, "Digit8"), new KeyEntry(16, "Digit9"), new KeyEntry(66, "Enter"), new KeyEntry(62, "Space"), new KeyEntry(61, "Tab"), new KeyEntry(67, "Backspace"), new KeyEntry(111, "Escape"), new KeyEntry(59, "ShiftLeft"), new KeyEntry(60, "ShiftRight"), new KeyEntry(113, "ControlLeft"), new KeyEntry(114, "ControlRight"), new KeyEntry(57, "AltLeft"), new KeyEntry(58, "AltRight"), new KeyEntry(117, "MetaLeft"), new KeyEntry(118, "MetaRight"), new KeyEntry(19, "ArrowUp"), new KeyEntry(20, "ArrowDown"), new KeyEntry(21, "ArrowLeft"), new KeyEntry(22, "ArrowRight"), new KeyEntry(23, "Enter"));
            case 13:
                // Unlike the previous map, left and right modifiers share one name, and 62 maps to
                // a single space character.
                return KeyMap.of(new KeyEntry(66, "Enter"), new KeyEntry(23, "Enter"), new KeyEntry(62, " "), new KeyEntry(61, "Tab"), new KeyEntry(67, "Backspace"), new KeyEntry(111, "Escape"), new KeyEntry(59, "Shift"), new KeyEntry(60, "Shift"), new KeyEntry(113, "Control"), new KeyEntry(114, "Control"), new KeyEntry(57, "Alt"), new KeyEntry(58, "Alt"), new KeyEntry(117, "Meta"), new KeyEntry(118, "Meta"), new KeyEntry(19, "ArrowUp"), new KeyEntry(20, "ArrowDown"), new KeyEntry(21, "ArrowLeft"), new KeyEntry(22, "ArrowRight"));
            case 14:
                try {
                    // The parameter type is the boxed Boolean.class, so a method taking a
                    // primitive boolean would not match and this returns null.
                    return PressableView.class.getMethod("setHasChildPressedStateDelay", new Class[]{Boolean.class});
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            case 15:
                return Networking.a();
            case 16:
                // Called with an empty list.
                return PortfolioWidgetUpdater.update(new ArrayList(0));
            case 17:
                // Shows at once, with no scheduling, unlike the hide path below.
                Visibility.state = VisibilityState.VISIBLE;
                return a36.a;
            case 18:
                // Run the hide step through the scheduler when one is set, otherwise right away.
                Task task = new Task(new SwitchSupplier(19), 19);
                Scheduler scheduler = Visibility.callback;
                if (scheduler != null) {
                    scheduler.post(task);
                } else {
                    // With no scheduler the state is hidden before this call returns.
                    task.invoke();
                }
                return a36.a;
            case 19:
                // The pending root is cleared and the state set before applyState runs, so it sees
                // both changes.
                Visibility.pendingRoot = null;
                Visibility.state = VisibilityState.HIDDEN;
                Visibility.applyState();
                return a36.a;
            case 20:
                ModuleSpec.Companion companion = ModuleSpec.Companion;
                return KeyMap.of(new KeyEntry("RNGestureHandlerRootView", companion.viewManagerSpec(new uu0(17))), new KeyEntry("RNGestureHandlerButton", companion.viewManagerSpec(new uu0(18))), new KeyEntry("RNGestureHandlerDetector", companion.viewManagerSpec(new uu0(19))));
            case 21:
                return new ValueStore();
            case 22:
                try {
                    // Passing false loads the class without running its static initializers; any
                    // failure gives null.
                    return Class.forName("dj4", false, ClassLoaderOwner.class.getClassLoader());
                } catch (Throwable e) {
                    return null;
                }
            case 23:
                // getScrollEnabled is tried first, then isScrollEnabled; the result is null if the
                // class is unavailable or neither method exists.
                Class<?> scrollViewClass = (Class) ScrollCache.lazyClass.getValue();
                if (scrollViewClass != null) {
                    try {
                        method = scrollViewClass.getMethod("getScrollEnabled", new Class[0]);
                    } catch (Throwable e) {
                        method = null;
                    }
                    if (method == null) {
                        try {
                            method = scrollViewClass.getMethod("isScrollEnabled", new Class[0]);
                        } catch (Throwable e) {
                            method = null;
                        }
                    }
                    return method;
                }
                return null;
            case 24:
                Class<?> scrollClass = (Class) ScrollCache.lazyClass.getValue();
                if (scrollClass != null) {
                    try {
                        // getDeclaredField reaches non-public fields but not inherited ones; any
                        // failure falls through to the null below.
                        Field declaredField = scrollClass.getDeclaredField("mScrollEnabled");
                        declaredField.setAccessible(true);
                        return declaredField;
                    } catch (Throwable e) {
                    }
                }
                return null;
            case 25:
                ReactLogger reactLogger = ScreenDummyLayoutHelper.j;
                // Only the fixed message text is returned.
                return "[RNScreens] ReactContext missing in onHostResume! This should not happen.";
            case 26:
                ComponentDefaults componentDefaults = ComponentDefaults.INSTANCE;
                // Every call builds a new GestureSupplier over the shared factory.
                return new GestureSupplier(ComponentFactory.INSTANCE);
            case 27:
                try {
                    // Looked up by reflection so that the result is null when the running
                    // platform's builder lacks this method.
                    return StaticLayout.Builder.class.getMethod("setUseBoundsForWidth", new Class[]{Boolean.TYPE});
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            case 28:
                return Boolean.TRUE;
            default:
                return UiThreadUtil.a();
        }
    }

    /**
     * The general constructor; the id alone picks the branch in invoke().
     */
    public SwitchSupplier(int i) {
        this.id = i;
    }

    /**
     * The object is ignored; only the id is kept.
     */
    public SwitchSupplier(Object obj, int i) {
        this.id = i;
    }
}
