package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for the Flutter engine's platform view factory: the engine calls {@link #create} with
 * the creation arguments Dart gave the view.
 */
public abstract class PlatformViewFactory {
    /** The stand-in's messages stay Java objects, so the codec goes unused. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
