/*
 * Service client for the identity credential service. It supplies the descriptor and start action
 * that identify the service, plus the minimum APK version and the feature list it requires. It
 * also turns the bound IBinder into a callable interface. The constructor passes every argument
 * unchanged to BaseServiceClient.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Client for the GMS identity credential service.
 */
public final class ClientApi extends BaseServiceClient {

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // The descriptor passed here matches getServiceDescriptor. If the binder belongs to this
        // process and its local object is a ServiceConnection2, that object is used directly;
        // otherwise a ServiceStub is created to proxy calls over the binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
        return queryLocalInterface instanceof ServiceConnection2 ? (ServiceConnection2) queryLocalInterface : new ServiceStub(iBinder);
    }


    @Override
    public final Feature[] getFeatures() {
        return ScopeRunner.IDENTITY_CREDENTIAL_FEATURES;
    }

    @Override
    public final int getMinApkVersion() {
        return 17895000;
    }

    @Override
    public final String getServiceDescriptor() {
        // This string must stay identical to the one used in createServiceInterface, or the local
        // interface lookup will not find the service.
        return "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.identitycredentials.service.START";
    }

    /**
     * Returning true marks this client as depending on Play services being present.
     */
    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public final boolean isConnectionAsync() {
        return true;
    }

    public ClientApi(Context context, Looper looper, int clientHandle,
              ContextHolder clientSettings, ConnectionCallbacks callbacks, ConnectionFailedListener onFailedListener,
              int apiLevel) {
        super(context, looper, clientHandle, clientSettings, callbacks, onFailedListener, apiLevel);
    }

}
