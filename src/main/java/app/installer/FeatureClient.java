/*
 * Keeps the listeners registered on the module-install API, each under its method key.
 */
package app.installer;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The module-install API that the operations and callbacks belong to; it keeps the listeners registered on it. */
public class FeatureClient {
    /** Each registered listener's key, with the method key it was registered under. */
    public final Map<ListenerHolder.ListenerKey<?>, Integer> listeners = new ConcurrentHashMap<>();

    /**
     * A key registered again replaces its earlier method key. The concurrent map allows
     * registration from any thread.
     */
    public void registerListener(ListenerHolder.ListenerKey<?> listenerKey, int methodKey) {
        listeners.put(listenerKey, methodKey);
    }
}
