/*
 * Status, location and size of one download.
 */
package download;

/**
 * State of one download: 0 new, 1 running, 4 failed, 5 finished.
 */
public class DownloadInfo {
    public int status;
    public String filePath;
    public String fileName;
    public String directory;
    public long totalSize;
}
