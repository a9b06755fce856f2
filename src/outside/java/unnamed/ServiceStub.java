/*
 * Proxies calls to a remote binder. transactVoid sends a prepared data parcel with a code as a
 * blocking call with flags 0, rethrows any exception the remote side wrote into the reply, and
 * recycles both parcels on every path.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ServiceStub implements ServiceConnection2, IInterface {
    public final IBinder remote;

    public ServiceStub(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void transactVoid(Parcel data, int code) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(code, data, obtain, 0);
                // Throws if the remote side recorded an exception in the reply parcel.
                obtain.readException();
            } finally {
                // The caller's data parcel is recycled here, so it must not be used after this
                // call returns.
                data.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves this method as-is without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
