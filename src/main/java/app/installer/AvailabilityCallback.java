/*
 * Completes a Play services task when a module availability check answers, passing the status and
 * the possibly null availability response to TaskUtils.complete with the stored completion source.
 */
package app.installer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

import androidx.annotation.Nullable;
import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AvailabilityCallback extends ModuleInstallCallback{

    public final TaskCompletionSource completer;

    /**
     * The FeatureClient argument is accepted but not kept.
     */
    public AvailabilityCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        super();
        this.completer = taskCompletionSource;
    }

    @Override
    public final void onAvailability(Status status, @Nullable ModuleAvailabilityResponse moduleAvailabilityResponse) {
        TaskUtils.complete(status, moduleAvailabilityResponse, this.completer);
    }
}
