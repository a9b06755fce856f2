/*
 * Forwards each event, with its name, source, arguments and timestamp, to a remote
 * EventHandlerProxy. A RemoteException from the remote side does not reach the caller; it is
 * logged as a warning.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerForwarder implements AppEventListener {
    public final AppMeasurementDynamiteService service;
    public final EventHandlerProxy delegate;

    public EventListenerForwarder(AppMeasurementDynamiteService service, EventHandlerProxy delegate) {
        this.service = service;
        this.delegate = delegate;
    }

    @Override
    public void onEvent(String name, String source, Bundle args, long timestamp) {
        try {
            this.delegate.onEvent(name, source, args, timestamp);
        } catch (RemoteException e) {
            // When the service has no SessionController the exception is dropped silently.
            // Otherwise its logger is initialized before the warning is written.
            SessionController sc = service.a;
            if (sc != null) {
                SessionLogger logger = sc.logger;
                SessionController.ensureInitialized(logger);
                logger.warning.log(e, "Event listener threw exception");
            }
        }
    }
}
