/*
 * Defines the binder interface that sends a feature request to the module-install service, along
 * with its client-side proxy. Proxy.invoke packs the callback, the request and an optional
 * listener into one transaction and returns without waiting. The service answers later through the
 * callback binder.
 */
package app.installer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

/**
 * The module-install service as the operations call it: it takes a feature request and answers on
 * the callback.
 */
public interface FeatureService extends IInterface {
    /**
     * Written first in every transaction as the interface token, and also used by
     * FeatureServiceClient as the bind intent's action.
     */
    String DESCRIPTOR = "app.installer.FeatureService";
    /**
     * The only transaction code, the first value the binder allows for user calls.
     */
    int INVOKE = IBinder.FIRST_CALL_TRANSACTION;

    void invoke(ModuleInstallCallback callback, ApiFeatureRequest request, @Nullable IBinder listener) throws RemoteException;

    /** Writes each call into a one-way transaction on the service's binder. */
    final class Proxy implements FeatureService {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void invoke(ModuleInstallCallback callback, ApiFeatureRequest request, @Nullable IBinder listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                // The token must come first so the receiving side can check it. The following
                // writes must stay in the order the service reads them.
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback);
                // Written with writeTypedObject, so a null request becomes a null marker and does
                // not throw.
                data.writeTypedObject(request, 0);
                data.writeStrongBinder(listener);
                // With FLAG_ONEWAY and a null reply parcel, the call returns without waiting for
                // the service or for any result. Results arrive only through the callback.
                remote.transact(INVOKE, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycled in finally so the pooled parcel goes back even when transact throws.
                data.recycle();
            }
        }
    }
}
