/*
 * Receives the module-install service's replies over binder. It checks each incoming transaction
 * by code, reads a Status and, for three of the codes, a typed response. It then calls one of four
 * no-op methods that a subclass overrides. The service must write the status first, then the
 * response, using the same code constants. Unknown codes return false without reading the parcel.
 */
package app.installer;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import app.core.BinderStub;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

/**
 * Binder callback of the module-install operations. The service calls it with a status and a
 * response; each call is decoded here and handed to its method, which a subclass overrides.
 */
public class ModuleInstallCallback extends BinderStub {
    /**
     * Passed to BinderStub as this binder's interface descriptor. It must equal the descriptor the
     * caller writes.
     */
    public static final String DESCRIPTOR = "app.installer.WorkerCallable";
    /**
     * Transaction codes that each select one callback. They must match the codes the service uses.
     */
    public static final int ON_AVAILABILITY = 1;
    public static final int ON_INSTALL_RESPONSE = 2;
    public static final int ON_INTENT_RESPONSE = 3;
    public static final int ON_STATUS_ONLY = 4;

    public ModuleInstallCallback() {
        super(DESCRIPTOR);
    }

    @Override
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Every case reads the Status before the response, because that is the order the sender
        // writes them.
        switch (code) {
            case ON_AVAILABILITY:
                // readTypedObject returns null when a null marker was written, which is why the
                // responses are @Nullable.
                onAvailability(data.readTypedObject(Status.CREATOR), data.readTypedObject(ModuleAvailabilityResponse.CREATOR));
                return true;
            case ON_INSTALL_RESPONSE:
                onInstallResponse(data.readTypedObject(Status.CREATOR), data.readTypedObject(ModuleInstallResponse.CREATOR));
                return true;
            case ON_INTENT_RESPONSE:
                onIntentResponse(data.readTypedObject(Status.CREATOR), data.readTypedObject(ModuleInstallIntentResponse.CREATOR));
                return true;
            case ON_STATUS_ONLY:
                onStatusOnly(data.readTypedObject(Status.CREATOR));
                return true;
            default:
                // No data is read for an unknown code, and false reports it as not handled.
                return false;
        }
    }

    /**
     * The empty bodies let a subclass override only the reply its operation expects.
     */
    public void onAvailability(Status status, @Nullable ModuleAvailabilityResponse moduleAvailabilityResponse) {
    }

    public void onInstallResponse(Status status, @Nullable ModuleInstallResponse moduleInstallResponse) {
    }

    public void onIntentResponse(Status status, @Nullable ModuleInstallIntentResponse moduleInstallIntentResponse) {
    }

    public void onStatusOnly(Status status) {
    }
}
