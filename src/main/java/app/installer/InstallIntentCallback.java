/*
 * Completes a task with an install intent reply: when the service answers, the status and the
 * possibly null ModuleInstallIntentResponse go to TaskUtils.complete with the stored completion
 * source.
 */
package app.installer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

import androidx.annotation.Nullable;
import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class InstallIntentCallback extends ModuleInstallCallback{

    public final TaskCompletionSource completer;

    /**
     * The FeatureClient argument is not stored; this callback keeps only the completion source it
     * will complete.
     */
    public InstallIntentCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        super();
        this.completer = taskCompletionSource;
    }

    /**
     * 安装意图结果回调。
     *
     * @param status                       返回码。
     * @param moduleInstallIntentResponse 结果，可能为空。
     */
    @Override
    public final void onIntentResponse(Status status, @Nullable ModuleInstallIntentResponse moduleInstallIntentResponse) {
        TaskUtils.complete(status, moduleInstallIntentResponse, this.completer);
    }
}
