/*
 * Generic shape of a remote operation; accept may throw RemoteException to its caller.
 */
package remote;

import android.os.RemoteException;

/** A call that an operation makes on a connected client; it settles the completion source it is given. */
public interface RemoteCall<C, T> {
    void accept(C client, T taskCompletionSource) throws RemoteException;
}
