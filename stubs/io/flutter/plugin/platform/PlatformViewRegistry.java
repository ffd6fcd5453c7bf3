package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's platform view registry: view-type ids to factories.
 */
public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** False if the view type is already taken. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
