/*
 * Hands an IBinder, descriptor and code to BinderProxyBase and exposes the result as a
 * RemoteService.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends BinderProxyBase implements RemoteService {
    public RemoteBinderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
