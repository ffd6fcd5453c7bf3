/*
 * Tests the module-install client layer under Robolectric. It covers a client bound to an
 * in-process Binder service, operations that send a feature request over that binding, and
 * callbacks that settle their TaskCompletionSource when a binder call arrives. The call helper
 * writes parcels the way the service side answers, so callbacks can also be driven directly
 * without any service.
 */
package app.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import client.ClientSettings;
import install.ModuleInstallApi;
import remote.ConnectionCallbacks;
import remote.OnConnectionFailedListener;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallerTest {
    /**
     * Status code 17 serves throughout as the failing status; it is carried into ApiException and
     * checked by value.
     */
    static final Status FAILED = new Status(17);

    /** Sends one binder call to a callback, the way the service does. */
    static void call(IBinder callback, String descriptor, int code, Status status, Parcelable response) throws RemoteException {
        // writeTypedObject records whether each object is present, so status and response may be
        // null; rewinding lets the receiver read from the interface token.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeTypedObject(status, 0);
        data.writeTypedObject(response, 0);
        data.setDataPosition(0);
        // No reply parcel is passed, so nothing comes back from the callback.
        callback.transact(code, data, null, 0);
    }

    /** The service side: records the request and answers on the callback with the code it is told. */
    static final class FakeService extends Binder {
        /**
         * These hold the recorded request, the callback code to answer with and the response to
         * send; tests set the last two before each operation.
         */
        ApiFeatureRequest request;
        int answer;
        Parcelable response;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface throws SecurityException on a wrong token. The callback binder and
            // then the request must be read in the order the client writes them.
            data.enforceInterface(FeatureService.DESCRIPTOR);
            IBinder callback = data.readStrongBinder();
            request = data.readTypedObject(ApiFeatureRequest.CREATOR);
            // The answer goes out inside this transaction, so each task is already settled when
            // the operation's accept returns.
            call(callback, ModuleInstallCallback.DESCRIPTOR, answer, Status.RESULT_SUCCESS, response);
            return true;
        }
    }

    @Test
    public void operationsHandTheirRequestToTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeService service = new FakeService();
        // Binding to svc.pkg/Svc hands back this service, matching the package given in
        // ClientSettings below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("svc.pkg", "Svc"), service);
        boolean[] connected = new boolean[1];
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            public void onConnected(Bundle hint) { connected[0] = true; }
            public void onConnectionSuspended(int cause) { connected[0] = false; }
        };
        // Any connection failure fails the test through this listener.
        OnConnectionFailedListener failed = result -> { throw new AssertionError(result); };
        FeatureServiceClient client = (FeatureServiceClient) new ClientBuilderFactory().buildClient(app,
                Looper.getMainLooper(), new ClientSettings("svc.pkg"), new Api.ApiOptions.NoOptions(), callbacks, failed);
        FeatureClient featureClient = new FeatureClient();
        ApiFeatureRequest request = new ApiFeatureRequest(Collections.singletonList(new Feature("ads", 2)));
        // Before connect there is no bound service, so accept throws DeadObjectException.
        assertThrows(DeadObjectException.class,
                () -> new FeatureRequestOperation(featureClient, request).accept(client, new TaskCompletionSource<>()));
        client.connect();
        // Idling the main looper delivers the bind and the onConnected callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);

        service.answer = ModuleInstallCallback.ON_INSTALL_RESPONSE;
        // The service replies with an install response for session 7, which must become the task's
        // result; the request's first feature name must have been recorded as ads.
        service.response = new ModuleInstallResponse(7, false);
        TaskCompletionSource<Object> install = new TaskCompletionSource<>();
        new FeatureRequestOperation(featureClient, request).accept(client, install);
        assertEquals("ads", service.request.features.get(0).getName());
        assertEquals(7, ((ModuleInstallResponse) install.getTask().getResult()).sessionId);

        // A status-only answer must settle availability successfully with a null result.
        service.answer = ModuleInstallCallback.ON_STATUS_ONLY;
        TaskCompletionSource<Object> availability = new TaskCompletionSource<>();
        new FeatureAvailabilityOperation(featureClient, request).accept(client, availability);
        assertTrue(availability.getTask().isSuccessful());
        assertNull(availability.getTask().getResult());
    }

    @Test
    public void callbacksSettleTheirTaskFromABinderCall() throws Exception {
        FeatureClient featureClient = new FeatureClient();
        TaskCompletionSource<Object> available = new TaskCompletionSource<>();
        // Calling the callback binder directly skips the service; the availability response must
        // become the result.
        call(new AvailabilityCallback(featureClient, available), ModuleInstallCallback.DESCRIPTOR,
                ModuleInstallCallback.ON_AVAILABILITY, Status.RESULT_SUCCESS, new ModuleAvailabilityResponse(true, 2));
        assertTrue(((ModuleAvailabilityResponse) available.getTask().getResult()).modulesAvailable);

        TaskCompletionSource<Object> intent = new TaskCompletionSource<>();
        call(new InstallIntentCallback(featureClient, intent), ModuleInstallCallback.DESCRIPTOR,
                ModuleInstallCallback.ON_INTENT_RESPONSE, FAILED, null);
        // The failed status reaches the task as an ApiException that keeps code 17.
        assertEquals(17, ((ApiException) intent.getTask().getException()).getStatusCode());

        TaskCompletionSource<Object> status = new TaskCompletionSource<>();
        // The status callback answers on the platform IStatusCallback descriptor and first
        // transaction code, not on the module-install ones.
        call(new StatusCallback(featureClient, status), IStatusCallback.DESCRIPTOR,
                IBinder.FIRST_CALL_TRANSACTION, FAILED, null);
        assertFalse(status.getTask().isSuccessful());
        TaskCompletionSource<Object> bool = new TaskCompletionSource<>();
        // onResult is called directly, and a successful status must yield true.
        new BooleanStatusCallback(featureClient, bool).onResult(Status.RESULT_SUCCESS);
        assertEquals(true, bool.getTask().getResult());
    }

    @Test
    public void holderCallbackKeepsTheResponseAndKeysItsListenerWhenNoUpdatesFollow() throws Exception {
        FeatureClient featureClient = new FeatureClient();
        ModuleInstallApi owner = new ModuleInstallApi() { };
        AtomicReference<Object> ref = new AtomicReference<>();
        TaskCompletionSource<Object> pending = new TaskCompletionSource<>();
        call(new InstallResponseHolderCallback(featureClient, ref, pending, owner), ModuleInstallCallback.DESCRIPTOR,
                ModuleInstallCallback.ON_INSTALL_RESPONSE, Status.RESULT_SUCCESS, new ModuleInstallResponse(3, false));
        // A successful install response is stored in the shared reference, the pending task gets a
        // null result, and no listener is registered.
        assertEquals(3, ((ModuleInstallResponse) ref.get()).sessionId);
        assertNull(pending.getTask().getResult());
        assertTrue(featureClient.listeners.isEmpty());

        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        Object earlier = ref.get();
        // A failing call with no response keeps the earlier stored response and fails its task. It
        // also leaves a listener entry under the owner's ModuleInstallApi key mapped to 27306.
        call(new InstallResponseHolderCallback(featureClient, ref, done, owner), ModuleInstallCallback.DESCRIPTOR,
                ModuleInstallCallback.ON_INSTALL_RESPONSE, FAILED, null);
        assertSame(earlier, ref.get());
        assertFalse(done.getTask().isSuccessful());
        assertEquals(Integer.valueOf(27306),
                featureClient.listeners.get(ListenerHolders.createListenerKey(owner, "ModuleInstallApi")));
    }
}
