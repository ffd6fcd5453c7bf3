/*
 * Remote call that, when run against a connected FeatureServiceClient, sends the stored
 * ApiFeatureRequest to its service with an InstallResponseCallback, so the task completes with the
 * install response.
 */
package app.installer;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import remote.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FeatureRequestOperation implements RemoteCall {

    public final FeatureClient client;
    public final ApiFeatureRequest request;

    public FeatureRequestOperation(FeatureClient featureClient, ApiFeatureRequest apiFeatureRequest) {
        this.client = featureClient;
        this.request = apiFeatureRequest;
    }

    /**
     * Both arguments arrive as Object and are cast, so a different client or completion type
     * throws ClassCastException; null is passed as the third invoke argument.
     */
    @Override
    public final void accept(Object clientBase, Object taskCompletionSource) throws RemoteException {
        FeatureServiceClient featureServiceClient = (FeatureServiceClient) clientBase;
        TaskCompletionSource completer = (TaskCompletionSource) taskCompletionSource;
        ModuleInstallCallback installResponseCallback = new InstallResponseCallback(this.client, completer);

        featureServiceClient.getService().invoke(installResponseCallback, this.request, null);
    }
}
