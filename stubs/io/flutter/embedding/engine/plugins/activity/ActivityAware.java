package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for the Flutter engine's hook that tells a plugin its host Activity.
 */
public interface ActivityAware {
    /**
     * Flutter's ActivityAware also has the detach and reattach callbacks; only attach exists here.
     */
    void onAttachedToActivity(ActivityPluginBinding binding);
}
