package deeplink;

import events.CustomEvent;

/**
 * Sent when the ad's app has been installed.
 */
public class DeeplinkWorker extends CustomEvent {
    public DeeplinkWorker(String queryId) {
        super(queryId, "app_end_install");
    }
}
