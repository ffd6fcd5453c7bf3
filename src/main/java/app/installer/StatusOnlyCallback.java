/*
 * Module install callback for replies that carry only a status; it completes the stored task
 * through TaskUtils.complete with a null result.
 */
package app.installer;

import com.google.android.gms.common.api.Status;

import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusOnlyCallback extends ModuleInstallCallback{

    public final TaskCompletionSource completer;

    /**
     * The FeatureClient argument is not stored.
     */
    public StatusOnlyCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        super();
        this.completer = taskCompletionSource;
    }

    @Override
    public final void onStatusOnly(Status status) {
        TaskUtils.complete(status, null, this.completer);
    }
}
