package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service connection that hands the bound service broker to a GMS client and reports
 * connection changes to the client's handler.
 */
public final class ServiceConnectionHandler implements ServiceConnection
{
    /** The GmsClient object. */
    public final GmsClientBase client;
    /** A number that will be used in each message so that messages from dead services are ignored. */
    public final int generation;

    public ServiceConnectionHandler( GmsClientBase gmsClient, int generation)
    {
        client= gmsClient;
        this.generation = generation;
    }

    @Override
    public final void onServiceConnected( ComponentName name,  IBinder binder)
    {
        int n;
        int i;
        // A null binder is treated as a failed binding.
        if (binder == null)
        {
            synchronized (client.lock) {
                n = client.connectState;
            }
            // State 3 is the connecting state, so the disconnect during connect is flagged and
            // message 5 is sent instead of 4.
            if (n == 3)
            {
                GmsClientBase gmsClient = client;
                gmsClient.disconnectedDuringConnect = true;
                i = 5;
            }
            else
                i = 4;

            Handler handler = client.handler;
            // The message carries the current disconnect count, so a handler can drop messages
            // that are stale.
            handler.sendMessage(handler.obtainMessage(i, client.disconnectCount.get(), 16));
            return;
        }
        synchronized (client.serviceBrokerLock)
        {
            // In-process binders return the local interface directly; remote ones are wrapped in a
            // proxy.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            client.serviceBroker = iInterface != null && (iInterface instanceof ServiceBrokerProxy)
                    ? (ServiceBrokerProxy) iInterface
                    : new ServiceBrokerProxy(binder);
        }
        GmsClientBase client = this.client;

        PostBindingCallback callback = new PostBindingCallback(client, 0, null);
        Handler handler = client.handler;
        // The generation travels with the message so callbacks from a service connection that is
        // no longer current are ignored.
        handler.sendMessage(handler.obtainMessage(7, this.generation, -1, callback));
    }

    /** Drops the service broker and notifies the client's handler of the disconnection. */
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // The broker is cleared under its own lock to stay consistent with onServiceConnected.
        synchronized (client.serviceBrokerLock) {
            client.serviceBroker = null;
        }
        Handler handler = client.handler;
        handler.sendMessage(handler.obtainMessage(6, generation, 1));
    }
}
