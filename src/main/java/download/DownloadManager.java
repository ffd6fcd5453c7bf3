/*
 * Holds the single, shared DownloadRegistry.
 */
package download;

public abstract class DownloadManager {
    public static final DownloadRegistry instance = new DownloadRegistry();
}
