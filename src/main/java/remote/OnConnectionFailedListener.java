/*
 * Single callback that receives the ConnectionResult of a failed connection.
 */
package remote;

import com.google.android.gms.common.ConnectionResult;

/** Hears when a client can't reach its service. */
public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
