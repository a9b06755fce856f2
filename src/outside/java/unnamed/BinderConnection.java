/*
 * A final binder proxy that hands its binder, interface descriptor and size straight to the base
 * class.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends BinderProxyBase {
    public BinderConnection(IBinder binder, String descriptor, int size) {
        super(binder, descriptor, size);
    }
}
