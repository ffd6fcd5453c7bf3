package app.installer;

import android.content.Context;
import android.os.Looper;

import client.ClientSettings;
import remote.ConnectionCallbacks;
import remote.OnConnectionFailedListener;

public final class ClientBuilderFactory extends com.google.android.gms.common.api.a_2.a_3 {


    /**
     * Builds a new FeatureServiceClient on every call. The options argument must be a d_3, or the
     * cast throws ClassCastException.
     */
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 d(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectFailedListener) {

        com.google.android.gms.common.api.a_2.d_2.d_3 noOptions = (com.google.android.gms.common.api.a_2.d_2.d_3) options;
        return new FeatureServiceClient(context, looper, clientSettings, connectionCallbacks, onConnectFailedListener);
    }
}
