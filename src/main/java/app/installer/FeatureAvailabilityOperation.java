/*
 * Remote call that, when run against a connected FeatureServiceClient, sends the stored
 * ApiFeatureRequest to its service with a StatusOnlyCallback, so the task completes from the reply
 * status with a null result.
 */
package app.installer;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import remote.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FeatureAvailabilityOperation implements RemoteCall{
    public final FeatureClient client;
    public final ApiFeatureRequest request;

    public FeatureAvailabilityOperation(FeatureClient featureClient, ApiFeatureRequest apiFeatureRequest) {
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
        ModuleInstallCallback statusOnlyCallback = new StatusOnlyCallback(this.client, completer);
        featureServiceClient.getService().invoke(statusOnlyCallback, this.request, null);
    }

}
