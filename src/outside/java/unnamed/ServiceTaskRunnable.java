/*
 * Runnable that answers one request through a shared AtomicReference, with the request chosen by
 * type. Types 0 to 4 read a test flag of string, long, int, double or boolean kind for the host
 * SessionController's app id. They store the result in the reference and notify a thread waiting
 * on that reference. Type 5 and any other type instead build AppMetadata and queue a
 * ServiceCallTask on the measurement client, handing it the same reference. Both constructors
 * store the same three values.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTaskRunnable implements Runnable {
    public final int type;
    public final EventLogger eventLogger;
    public final AtomicReference atomicReference;

    public ServiceTaskRunnable(EventLogger eventLogger, AtomicReference atomicReference, int i) {
        this.type = i;
        // Every branch stores the same fields, so type only matters in run. eventLogger.getClass()
        // throws NullPointerException when eventLogger is null.
        switch (i) {
            case 1:
                this.atomicReference = atomicReference;
                eventLogger.getClass();
                this.eventLogger = eventLogger;
                return;
            case 2:
                this.atomicReference = atomicReference;
                eventLogger.getClass();
                this.eventLogger = eventLogger;
                return;
            case 3:
                this.atomicReference = atomicReference;
                eventLogger.getClass();
                this.eventLogger = eventLogger;
                return;
            case 4:
                this.atomicReference = atomicReference;
                eventLogger.getClass();
                this.eventLogger = eventLogger;
                return;
            default:
                this.atomicReference = atomicReference;
                eventLogger.getClass();
                this.eventLogger = eventLogger;
                return;
        }
    }

    /**
     * Stores the three values as given, without the null check that the other constructor makes.
     */
    public ServiceTaskRunnable(EventLogger eventLogger, AtomicReference atomicReference, int i, boolean z) {
        this.type = i;
        this.eventLogger = eventLogger;
        this.atomicReference = atomicReference;
    }

    @Override
    public final void run() {
        SessionPrefs sessionPrefs;
        int i = this.type;
        EventLogger eventLogger = this.eventLogger;
        AtomicReference atomicReference = this.atomicReference;
        switch (i) {
            case 0:
                // Setting the value and notifying while holding the reference's monitor lets a
                // caller waiting on that object wake with the result. notify sits in finally, so
                // the waiter still wakes if reading the flag throws, and in that case the
                // reference keeps its old value.
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((SessionController) eventLogger.host).config.readStringFlag(((SessionController) eventLogger.host).identity().getAppId(), MeasurementFlags.TEST_STRING));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            // Types 1 to 4 repeat the type 0 pattern for long, int, double and boolean flags.
            case 1:
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((SessionController) eventLogger.host).config.readLongFlag(((SessionController) eventLogger.host).identity().getAppId(), MeasurementFlags.TEST_LONG));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 2:
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((SessionController) eventLogger.host).config.readIntFlag(((SessionController) eventLogger.host).identity().getAppId(), MeasurementFlags.TEST_INT));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 3:
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((SessionController) eventLogger.host).config.readDoubleFlag(((SessionController) eventLogger.host).identity().getAppId(), MeasurementFlags.TEST_DOUBLE));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 4:
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((SessionController) eventLogger.host).config.readBooleanFlag(((SessionController) eventLogger.host).identity().getAppId(), MeasurementFlags.TEST_BOOLEAN));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 5:
                // Type 5 makes sure the prefs are initialized, then loads the stored default
                // parameters as the payload for its call.
                sessionPrefs = ((SessionController) eventLogger.host).prefs;
                SessionController.ensureInitialized(sessionPrefs);
                Bundle bundle = sessionPrefs.defaultParameters.load();
                MeasurementClient client = ((SessionController) eventLogger.host).serviceClient();
                // Both checks run before any metadata is built or any call is queued.
                client.assertOnWorker();
                client.assertInitialized();
                AppMetadata appMetadata = client.buildAppMetadata(false);
                // On this path the reference is handed to the ServiceCallTask and is neither set
                // nor notified here, so any waiter depends on that task.
                client.runOnService(new ServiceCallTask(client, atomicReference, appMetadata, bundle, 15, false));
                return;
            default:
                MeasurementClient client2 = ((SessionController) eventLogger.host).serviceClient();
                // The default case differs from type 5 only in its payload and code: it sends
                // ClientSettings for ClientKind.SGTM_CLIENT instead of the parameters bundle, and
                // 16 instead of 15.
                ClientSettings settings = ClientSettings.forClient(ClientKind.SGTM_CLIENT);
                client2.assertOnWorker();
                client2.assertInitialized();
                AppMetadata appMetadata2 = client2.buildAppMetadata(false);
                client2.runOnService(new ServiceCallTask(client2, atomicReference, appMetadata2, settings, 16, false));
                return;
        }
    }
}
