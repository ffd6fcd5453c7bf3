/*
 * Handles an install reply for a ModuleInstallApi. It saves any non-null response into the shared
 * AtomicReference so that other holders of the reference can read it. It then completes the task
 * with a null result and, depending on the outcome, registers a listener key on the FeatureClient.
 */
package app.installer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import java.util.concurrent.atomic.AtomicReference;

import androidx.annotation.Nullable;
import install.ModuleInstallApi;
import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class InstallResponseHolderCallback extends ModuleInstallCallback{
    public final TaskCompletionSource completer;
    public final FeatureClient client;
    public final AtomicReference responseRef;
    public final ModuleInstallApi owner;

    public InstallResponseHolderCallback(FeatureClient featureClient, AtomicReference atomicReference, TaskCompletionSource taskCompletionSource, ModuleInstallApi moduleInstallApi) {
        super();
        this.client = featureClient;
        this.responseRef = atomicReference;
        this.completer = taskCompletionSource;
        this.owner = moduleInstallApi;
    }

    @Override
    public final void onInstallResponse(Status status, @Nullable ModuleInstallResponse moduleInstallResponse) {
        // A null response leaves the reference's earlier value in place instead of clearing it.
        if (moduleInstallResponse != null) {
            this.responseRef.set(moduleInstallResponse);
        }
        TaskUtils.complete(status, null, this.completer);
        // The owner's listener key is registered with code 27306 when the status failed or the
        // response says the modules are already installed; a successful reply for modules not yet
        // installed registers nothing.
        if (!status.isSuccess() || (moduleInstallResponse != null && moduleInstallResponse.areModulesAlreadyInstalled())) {
            this.client.registerListener(ListenerHolders.createListenerKey(this.owner, ModuleInstallApi.class.getSimpleName()), 27306);
        }
    }

}
