/*
 * Stand-in for Play services base's ListenerHolders, which this SDK leaves off its class path: makes
 * the key a listener is registered under.
 */
package com.google.android.gms.common.api.internal;

public final class ListenerHolders {

    /**
     * No null or empty checks here, unlike Play services, which throws on them.
     */
    public static <L> ListenerHolder.ListenerKey<L> createListenerKey(L listener, String listenerType) {
        return new ListenerHolder.ListenerKey<>(listener, listenerType);
    }
}
