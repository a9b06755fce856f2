/*
 * Abstract ContextBase subclass whose only addition is a constructor passing the Context up.
 */
package unnamed;

import android.content.Context;

public abstract class ContextAwareBase extends ContextBase {
    public ContextAwareBase(Context context) {
        super(context);
    }
}
