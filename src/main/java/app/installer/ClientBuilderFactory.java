package app.installer;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import client.ClientSettings;
import remote.ConnectionCallbacks;
import remote.OnConnectionFailedListener;

public final class ClientBuilderFactory extends Api.AbstractClientBuilder {


    /**
     * Builds a new FeatureServiceClient on every call. The options argument must be a NoOptions, or the
     * cast throws ClassCastException.
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {

        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        return new FeatureServiceClient(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
