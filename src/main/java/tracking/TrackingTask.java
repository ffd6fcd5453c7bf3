/*
 * Runs one tracking hit on a pool thread. It resolves the URL template against the shared event,
 * sends it, and on success clears any pending-retry entry for that template. A failure starts the
 * retry loop, and the template stays in pendingRetries if every retry fails.
 */
package tracking;

import app.util.Logger;

public final class TrackingTask implements Runnable {
    public final TrackingRequest request;
    public final String url;
    public final TrackingEvent event;

    @Override
    public final void run() {
        try {
            String finalUrl = this.request.resolveUrl(this.url, this.event);
            this.request.sendRequest(finalUrl);

            if (this.request.pendingRetries.containsKey(this.url)) {
                this.request.pendingRetries.remove(this.url);
            }

        } catch (Exception e) {
            // Retry up to three times, one second apart; keep the request pending if all fail
            int attempt = 0;
            while (attempt < 3) {
                try {
                    // Each retry re-resolves the URL and so gets a fresh _UUID_. An interrupted
                    // sleep also counts as a failed attempt, and up to three one-second sleeps
                    // hold this thread before it gives up.
                    Thread.sleep(1000L);
                    this.request.sendRequest(this.request.resolveUrl(this.url, this.event));
                    this.request.pendingRetries.remove(this.url);
                    Logger.info("Retry success for: " + this.url);
                    return;
                } catch (Exception retryError) {
                    attempt++;
                    Logger.warn("Retry " + attempt + " failed for: " + this.url);
                }
            }
            this.request.pendingRetries.put(this.url, this.event);
        }

    }

    public TrackingTask(TrackingRequest request, String url, TrackingEvent event) {
        this.request = request;
        this.url = url;
        this.event = event;
    }
}
