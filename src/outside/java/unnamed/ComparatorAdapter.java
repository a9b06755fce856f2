/*
 * Comparator whose behavior is chosen by mode at construction, with target holding the strategy
 * object for that mode. Modes 0 and 2 call a two-argument function and use its numeric result.
 * Mode 1 compares by a list of key selectors. Any other mode orders Material buttons inside a
 * toggle group.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComparatorAdapter implements Comparator {
    public final int mode;
    public final Object target;

    public ComparatorAdapter(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int g;
        switch (this.mode) {
            case 0:
                return ((Number) ((Function2) this.target).invoke(obj, obj2)).intValue();
            case 1:
                Function1[] selectors = (Function1[]) this.target;
                int length = selectors.length;
                g = 0;
                // Keys are compared in array order and the first non-zero result wins. Equal keys
                // fall through to the next selector, and an empty array yields 0.
                for (int i = 0; i < length; i++) {
                    g = NodeUtils.compareValues((Comparable) selectors[i].invoke(obj), (Comparable) selectors[i].invoke(obj2));
                    if (g != 0) {
                        break;
                    }
                }
                return g;
            case 2:
                return ((Number) ((ComparisonLambda) this.target).invoke(obj, obj2)).intValue();
            default:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                ViewGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                // Boolean.compareTo puts false before true. Buttons with o false sort first, then
                // unpressed before pressed, and finally by position in the group. For example, two
                // buttons equal on both flags at indices 3 and 1 compare as positive.
                int compareTo = Boolean.valueOf(materialButton.o).compareTo(Boolean.valueOf(materialButton2.o));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compareTo == 0) {
                        return Integer.compare(materialButtonToggleGroup.indexOfChild(materialButton), materialButtonToggleGroup.indexOfChild(materialButton2));
                    }
                }
                return compareTo;
        }
    }
}
