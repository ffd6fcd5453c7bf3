/*
 * The install event, named "app_end_install", that is sent once the ad's app has been installed.
 */
package deeplink;

import events.CustomEvent;

/**
 * Sent when the ad's app has been installed.
 */
public class AppInstalledEvent extends CustomEvent {
    public AppInstalledEvent(String queryId) {
        super(queryId, "app_end_install");
    }
}
