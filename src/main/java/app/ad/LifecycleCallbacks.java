package app.ad;

/**
 * The activity lifecycle callbacks that AdSdk registers on the host application.
 */
public final class LifecycleCallbacks extends app.util.ImageLoader.ActivityCallbacksAdapter {
}
