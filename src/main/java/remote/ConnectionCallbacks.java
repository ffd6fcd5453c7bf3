/*
 * Callback pair through which a client reports connection changes; a suspension passes a cause
 * code such as CAUSE_SERVICE_DISCONNECTED.
 */
package remote;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** Hears when a client's service connects or drops. */
public interface ConnectionCallbacks {
    int CAUSE_SERVICE_DISCONNECTED = 1;

    void onConnected(@Nullable Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
