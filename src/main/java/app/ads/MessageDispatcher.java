/*
 * Receives an Android Message and leaves its handling to the implementer.
 */
package app.ads;

import android.os.Message;

public interface MessageDispatcher {
    void dispatchMessage(Message message);
}
