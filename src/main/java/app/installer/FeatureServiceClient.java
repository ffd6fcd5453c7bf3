/*
 * Binds to the module-install service by action and package. It stores a Proxy once the binder
 * arrives and clears it when the connection drops. Operations must call connect() first and then
 * call getService() after onConnected. Until then, and after a disconnect, getService() throws
 * DeadObjectException. Binding failures go to onConnectionFailedListener, while connects and drops
 * go to connectionCallbacks.
 */
package app.installer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import client.ClientSettings;
import remote.ConnectionCallbacks;
import remote.OnConnectionFailedListener;

/**
 * Client of the module-install service: binds to it and hands its binder to the operations as a
 * {@link FeatureService}. The callbacks hear when it connects, drops or can't be bound.
 */
public final class FeatureServiceClient implements Api.Client, ServiceConnection {
    public final Context context;
    public final ClientSettings clientSettings;
    public final ConnectionCallbacks connectionCallbacks;
    public final OnConnectionFailedListener onConnectionFailedListener;
    /**
     * Volatile because the connection callbacks write it and operations may read it from other
     * threads.
     */
    public volatile FeatureService service;

    public FeatureServiceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        this.context = context;
        this.clientSettings = clientSettings;
        this.connectionCallbacks = connectionCallbacks;
        this.onConnectionFailedListener = onConnectionFailedListener;
    }

    public void connect() {
        // The action is the service descriptor, and setPackage limits the match to the configured
        // package.
        Intent intent = new Intent(FeatureService.DESCRIPTOR).setPackage(clientSettings.servicePackage);
        // A true return only means binding has started. The result arrives later through
        // onServiceConnected.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            onConnectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public FeatureService getService() throws DeadObjectException {
        // Read once into a local, so a concurrent disconnect can't turn it null between the check
        // and the return.
        FeatureService connected = service;
        if (connected == null) {
            // Thrown as a RemoteException subtype, so callers handle "not connected" the same way
            // as a failed call.
            throw new DeadObjectException();
        }
        return connected;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new FeatureService.Proxy(binder);
        // The null argument means no connection hint bundle is passed.
        connectionCallbacks.onConnected(null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared first so getService() fails before the suspended callback runs.
        service = null;
        connectionCallbacks.onConnectionSuspended(ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
    }
}
