/*
 * Completes a task with an install reply: when the service answers, the status and the possibly
 * null ModuleInstallResponse go to TaskUtils.complete with the stored completion source.
 */
package app.installer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import androidx.annotation.Nullable;
import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class InstallResponseCallback extends ModuleInstallCallback {
    public final TaskCompletionSource completer;

    /**
     * The FeatureClient argument is not stored; only the completion source is kept.
     */
    public InstallResponseCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        super();
        this.completer = taskCompletionSource;
    }

    /**
     * 安装请求结果回调。
     *
     * @param status 返回码。
     * @param moduleInstallResponse 安装结果，可能为空。
     */
    @Override
    public final void onInstallResponse(Status status, @Nullable ModuleInstallResponse moduleInstallResponse) {
        TaskUtils.complete(status, moduleInstallResponse, this.completer);
    }
}
