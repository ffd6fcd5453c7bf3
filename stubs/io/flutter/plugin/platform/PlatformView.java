package io.flutter.plugin.platform;

import android.view.View;

/**
 * Stand-in for the Flutter engine's platform view: an Android view that the engine embeds in
 * Flutter's view tree. The defaults do nothing.
 */
public interface PlatformView {
    View getView();

    void dispose();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    default void onInputConnectionLocked() {
    }

    default void onInputConnectionUnlocked() {
    }
}
