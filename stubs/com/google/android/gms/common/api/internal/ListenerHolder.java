/*
 * Stand-in for Play services base's ListenerHolder, which this SDK leaves off its class path: only
 * its ListenerKey, a listener with its type, equal when both are.
 */
package com.google.android.gms.common.api.internal;

import java.util.Objects;

/**
 * Unlike Play services' ListenerHolder, which holds and notifies a listener, this one only nests
 * ListenerKey.
 */
public final class ListenerHolder {

    public static final class ListenerKey<L> {
        public final L listener;
        public final String listenerType;

        ListenerKey(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ListenerKey && ((ListenerKey<?>) o).listener == listener
                    && ((ListenerKey<?>) o).listenerType.equals(listenerType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(listener), listenerType);
        }
    }
}
