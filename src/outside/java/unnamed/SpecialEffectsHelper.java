/*
 * Static helpers, mostly for fragment special effects: applyState moves a view into a target
 * state, logging each step when verbose logging is enabled, and isInactive, operationTypeName and
 * visibilityName classify or print small integer codes. The rest fold values into a running hash,
 * build strings from a prefix, and turn the string names of text path mid-line, input mode and
 * picker display settings into numeric codes, logging unknown or null names and returning 0 for
 * them.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public abstract class SpecialEffectsHelper {
    /**
     * The state code comes first; container is used only when a view with no ViewGroup parent has
     * to be added.
     */
    public static final void applyState(int $this$applyState, View view, ViewGroup container) {
        if (FragmentLogger.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Calling apply state");
        }
        // ProtoCaseIndex.ordinal turns the code into a position, and that position, not the raw
        // code, picks the branch; a position outside 0 to 3 changes nothing.
        int x = ProtoCaseIndex.ordinal($this$applyState);
        // Position 0 detaches the view only when its parent is a ViewGroup; a view with no parent
        // or another parent type is left alone.
        if (x == 0) {
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                if (FragmentLogger.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
            }
        } else if (x == 1) {
            if (FragmentLogger.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            // Position 1 adds the view to container only when it has no ViewGroup parent, so a
            // view already attached elsewhere stays there and is only made visible.
            ViewParent parent2 = view.getParent();
            ViewGroup viewGroup2 = parent2 instanceof ViewGroup ? (ViewGroup) parent2 : null;
            if (viewGroup2 == null) {
                if (FragmentLogger.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Adding view " + view + " to Container " + container);
                }
                container.addView(view);
            }
            // The values 0, 8 and 4 used here and below are View.VISIBLE, View.GONE and
            // View.INVISIBLE.
            view.setVisibility(0);
        } else if (x == 2) {
            if (FragmentLogger.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
            }
            view.setVisibility(8);
        } else if (x == 3) {
            if (FragmentLogger.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
            }
            view.setVisibility(4);
        }
    }

    /**
     * Codes 1, 2 and 3 count as active and 4 and 5 as inactive; any other code throws
     * NullPointerException through throw null.
     */
    public static boolean isInactive(int x) {
        if (x == 1 || x == 2 || x == 3) {
            return false;
        } else {
            if (x != 4) {
                if (x != 5) {
                    throw null;
                }
            }
            return true;
        }
    }


    /**
     * Adds the value's hash to the running hash, then multiplies, so call order matters: running
     * hash 1, multiplier 31 and true (hash 1231) give (1231 + 1) * 31 = 38192.
     */
    public static int hashCombineBoolean(int $this$hashCombine, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + $this$hashCombine) * multiplier;
    }

    /**
     * Uses the list's own hashCode, so equal lists give equal results, and a null list throws
     * NullPointerException.
     */
    public static int hashCombineList(List list, int $this$hashCombine, int multiplier) {
        return (list.hashCode() + $this$hashCombine) * multiplier;
    }

    /**
     * Parameter order differs from output order: prefix a, value b and suffix ')' give ab). A null
     * prefix throws NullPointerException in the StringBuilder constructor, as in the other helpers
     * that start from the prefix, while a null value is appended as null.
     */
    public static String concatChar(char suffix, String prefix, String value) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatUri(Uri uri, String prefix) {
        return new StringBuilder(prefix).append(uri).toString();
    }

    public static String concatClass(Class cls, String prefix) {
        return new StringBuilder(prefix).append(cls).toString();
    }

    /**
     * The prefix is appended to an empty builder, so a null prefix gives the text null instead of
     * throwing, and the builder is returned for further appends.
     */
    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder concatIntAndString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder concatStrings(String prefix, String value) {
        return new StringBuilder().append(prefix).append(value);
    }

    /**
     * Codes 1 to 3 name operation types; any other code, including 0, gives the text null instead
     * of an error.
     */
    public static String operationTypeName(int operationType) {
        if (operationType == 1) {
            return "NONE";
        } else if (operationType == 2) {
            return "ADDING";
        } else if (operationType != 3) {
            return "null";
        } else {
            return "REMOVING";
        }
    }

    /**
     * As in operationTypeName, an unknown code yields the text null rather than an exception.
     */
    public static String visibilityName(int visibility) {
        if (visibility == 1) {
            return "REMOVED";
        } else if (visibility == 2) {
            return "VISIBLE";
        } else if (visibility == 3) {
            return "GONE";
        } else if (visibility != 4) {
            return "null";
        } else {
            return "INVISIBLE";
        }
    }

    /**
     * Names match exactly and case-sensitively; an unknown name is logged as an invalid argument
     * and a null one as a null argument, and both return 0, so 0 always marks an unrecognised
     * name.
     */
    public static int parseTextPathMidLine(String str) {
        if (str != null) {
            if (str.equals("sharp")) {
                return 1;
            }
            if (str.equals("smooth")) {
                return 2;
            }
            ErrorLogger.logInvalidArgument("No enum constant com.horcrux.svg.TextProperties.TextPathMidLine." + str);
            return 0;
        }
        ErrorLogger.logNullArgument("Name is null");
        return 0;
    }

    /**
     * Same scheme as parseTextPathMidLine, with DEFAULT as 1 and KEYBOARD as 2.
     */
    public static int parseMaterialInputMode(String str) {
        if (str != null) {
            if (str.equals("DEFAULT")) {
                return 1;
            }
            if (str.equals("KEYBOARD")) {
                return 2;
            }
            ErrorLogger.logInvalidArgument("No enum constant com.reactcommunity.rndatetimepicker.RNMaterialInputMode." + str);
            return 0;
        }
        ErrorLogger.logNullArgument("Name is null");
        return 0;
    }

    /**
     * Here SPINNER is 1 and DEFAULT is 2, the opposite of parseMaterialInputMode, where DEFAULT is
     * 1.
     */
    public static int parseTimePickerDisplay(String str) {
        if (str != null) {
            if (str.equals("SPINNER")) {
                return 1;
            }
            if (str.equals("DEFAULT")) {
                return 2;
            }
            ErrorLogger.logInvalidArgument("No enum constant com.reactcommunity.rndatetimepicker.RNTimePickerDisplay." + str);
            return 0;
        }
        ErrorLogger.logNullArgument("Name is null");
        return 0;
    }

    /**
     * Same codes as parseTimePickerDisplay: SPINNER 1, DEFAULT 2, unknown or null 0.
     */
    public static int parseDatePickerDisplay(String str) {
        if (str != null) {
            if (str.equals("SPINNER")) {
                return 1;
            }
            if (str.equals("DEFAULT")) {
                return 2;
            }
            ErrorLogger.logInvalidArgument("No enum constant com.reactcommunity.rndatetimepicker.RNDatePickerDisplay." + str);
            return 0;
        }
        ErrorLogger.logNullArgument("Name is null");
        return 0;
    }
}
