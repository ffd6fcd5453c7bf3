/*
 * Lifecycle events for a displayed ad: shown, clicked and closed.
 */
package app.ads;

public interface AdLifecycleListener {

    void onShow();

    void onClick();

    void onClose();

}
