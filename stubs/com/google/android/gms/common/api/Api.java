/*
 * Stand-in for Play services base's Api, which this SDK leaves off its class path: only the client,
 * options and client-builder types that the installer's ClientBuilderFactory uses.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import client.ClientSettings;
import remote.ConnectionCallbacks;
import remote.OnConnectionFailedListener;

/**
 * Unlike Play services, Api here has no constructor and its Client declares no methods such as
 * connect or isConnected.
 */
public final class Api {

    /** A client that an API builds to reach its service. */
    public interface Client {
    }

    public interface ApiOptions {
        /** Options of an API that takes none. */
        final class NoOptions implements ApiOptions {
        }
    }

    public abstract static class AbstractClientBuilder<C extends Client, O> {
        public abstract C buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener);
    }
}
