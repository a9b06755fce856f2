/*
 * Runtime exception for an attempt to add a fragment to a ViewGroup that is not a
 * FragmentContainerView. Its message names both, and the ViewGroup is kept in a field.
 */
package unnamed;

import android.view.ViewGroup;

public final class FragmentContainerException extends TypedRuntimeException {
    public final ViewGroup container;

    public FragmentContainerException(Fragment fragment, ViewGroup viewGroup) {
        super(fragment, "Attempting to add fragment " + fragment + " to container " + viewGroup + " which is not a FragmentContainerView");
        fragment.getClass();
        this.container = viewGroup;
    }
}
