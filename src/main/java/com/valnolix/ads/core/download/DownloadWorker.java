/*
 * Runs a single background download queue for APK files. Callers enqueue WorkerCallable tasks, and
 * a HandlerThread drains the queue one task at a time. Each download resumes a partial temp file
 * with an HTTP Range request and is renamed to its target path when complete. Progress appears in
 * one shared notification; each finished task gets its own notification, whose tap broadcasts back
 * to InstallReceiver to open the system installer. Failed tasks are re-queued until the retry
 * limit, and package-added broadcasts are matched to tasks by package name to dispatch install
 * events. MSG_INIT runs first on the handler thread, and currentTask and title are state shared
 * between the loop and its helpers.
 */
package com.valnolix.ads.core.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import tracking.TrackingManager;

import deeplink.AppInstalledEvent;

import app.core2.InstallUtils;
import app.core2.NetworkType;
import app.core2.PendingDeeplink;
import app.core2.PackageUtils;
import app.core2.StringUtils;
import app.core2.DeviceInfo;

import app.util.Logger;

import app.ad.AdSdk;

import task.WorkerCallable;

import res.UiResources;

import net.jalvovia.GetRequest;

public class DownloadWorker {
    static final String TAG = "DownloadWorker";

    /**
     * Channel id shared by the progress notification and the per-task notifications; on API 26+
     * the channel is created again before every notification is posted.
     */
    static final String CHANNEL_ID = "com.valnolix.ads";

    /**
     * Private broadcast action carried by a finished task's notification; InstallReceiver answers
     * it by installing the file of the task named in the "key" extra.
     */
    static final String ACTION_INSTALL_APK_START = "com.valnolix.ads.INSTALL_APK_START";

    /**
     * Sent once from the constructor; the looper handles messages in order, so this runs before
     * any MSG_WORK.
     */
    static final int MSG_INIT = 100;

    /**
     * Drains the queue; enqueue and retry remove pending copies before sending, so repeated calls
     * leave a single pending message.
     */
    static final int MSG_WORK = 101;

    /**
     * retry increments retryCount before comparing, so a task starting at 0 gets 10 attempts in
     * total: the first run plus 9 re-queues.
     */
    private static final int MAX_RETRY = 10;

    /**
     * Size of each network read; 200 reads, the debug-log interval, add up to at most 3,276,800
     * bytes.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Id of the shared progress notification; idGenerator starts at 10, so per-task ids do not
     * collide with it.
     */
    private static final int NOTIFICATION_ID = 1;

    //清理期限，超过3天的文件会被删除
    private static final long MAX_FILE_AGE_MS = 3 * 24 * 3600 * 1000L;

    /**
     * Source of per-task and failure-notice notification ids; the first value handed out is 10.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(10);
    /**
     * Pending tasks in FIFO order; offers, polls and the init work all synchronize on this object.
     */
    private final Queue<WorkerCallable> queue;
    /**
     * Every enqueued task by key, kept after completion so install and package-added broadcasts
     * can still find it; the code removes an entry only when its retries run out.
     */
    private final Map<String, WorkerCallable> tasks;
    private final NotificationManager notificationManager;
    private final Handler handler;
    private final HandlerThread handlerThread;
    private final Context context;
    /**
     * Task the handler thread is working on; set by processQueue's loop and cleared by
     * finishCurrent or failCurrent.
     */
    private WorkerCallable currentTask = null;


    /**
     * Built once through InstanceHolder; takes its context from AdSdk, starts a dedicated looper
     * thread and posts MSG_INIT to it.
     */
    private DownloadWorker() {
        this.queue = new LinkedBlockingQueue<>();
        this.tasks = new ConcurrentHashMap<>();
        context = AdSdk.getContext();
        // An init failure is only printed, so construction still completes.
        try {
            PendingDeeplink.init(context.getApplicationContext());
        } catch (Exception e){
            e.printStackTrace();
        }
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_INIT:
                        Logger.info("Init start.");
                        // Holding the queue lock makes enqueue calls from other threads wait until
                        // old files are pruned and receivers are registered.
                        synchronized (queue){
                            cleanOldFiles();
                            try {
                                IntentFilter intentFilter = new IntentFilter(ACTION_INSTALL_APK_START);
                                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                                // On API 33+ the not-exported flag is passed, so this receiver
                                // accepts the start action only from broadcasts sent inside this
                                // app.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    context.registerReceiver(new InstallReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
                                } else {
                                    context.registerReceiver(new InstallReceiver(), intentFilter);
                                }
                            } catch (Exception e) {
                                Logger.error("Failed registerReceiver InstallReceiver");
                                e.printStackTrace();
                            }
                            try {
                                // ACTION_PACKAGE_ADDED carries a package: URI, so this filter
                                // declares the "package" scheme; a filter with no data would not
                                // match such intents.
                                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                                intentFilter.addDataScheme("package");
                                context.registerReceiver(new InstallSuccessReceiver(), intentFilter);
                            } catch (Exception e) {
                                Logger.error("Failed registerReceiver InstallSuccessReceiver");
                                e.printStackTrace();
                            }
                        }
                        Logger.info("Init ok. "+queue.size());
                        break;
                    case MSG_WORK:
                        Logger.info("Start work.");
                        processQueue();
                        Logger.info("Queue clear.");
                        break;
                    default:
                            break;
                }
                super.handleMessage(msg);
            }
        };
        // Posted before any enqueue can send MSG_WORK, so the init branch always runs first on the
        // looper.
        handler.sendEmptyMessage(MSG_INIT);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the worker is built lazily
     * and only once, even across threads.
     */
    private static final class InstanceHolder {
        final static DownloadWorker instance = new DownloadWorker();
    }

    public static DownloadWorker getInstance(){
        return InstanceHolder.instance;
    }

    public static class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only the install action is handled; a key with no stored task is ignored.
                if (ACTION_INSTALL_APK_START.equals(intent.getAction())) {
                    String key = intent.getStringExtra("key");
                    WorkerCallable task = DownloadWorker.getInstance().getTask(key);
                    if (task != null) {
                        task.markInstalling();
                        PackageUtils.installApk(context, task.filePath);
                    }
                }
            }
        }
    }

    public static class InstallSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Logger.info("InstallSuccessReceiver." + action);
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    Uri data = intent.getData();
                    // For a URI such as package:com.example.app, the scheme-specific part is the
                    // bare package name.
                    String packageName = data.getSchemeSpecificPart();
                    DownloadWorker.getInstance().onPackageAdded(packageName);
                }
            }
        }
    }


    /*
     * 不保证apk一定存在
     */
    public List<WorkerCallable> findTasksByPackage(String packageName) {
        List<WorkerCallable> list = new ArrayList<>();
        for (WorkerCallable task : tasks.values()) {
            String taskPackage = task.packageName;
            if (StringUtils.isBlank(taskPackage)) {
                // 从apk文件中读取包名
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(task.filePath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    taskPackage = info.applicationInfo.packageName;
                } else {
                    taskPackage = "";
                }
                task.packageName = taskPackage;
            }
            // TextUtils.equals also matches two nulls.
            if (TextUtils.equals(packageName, taskPackage)) {
                list.add(task);
            }
        }
        return list;
    }

    /**
     * Runs on the handler thread until pollTask returns null. An existing target counts as already
     * done; otherwise it waits for a network, then resumes or restarts the temp file. A full
     * download is renamed to the target and finishCurrent runs. Every failure path calls
     * failCurrent, which re-queues the task, then continues with the next poll.
     */
    public void processQueue() {

        FileChannel channel = null;
        RandomAccessFile raf = null;
        HttpURLConnection connection;

        // Declared outside the task loop and shared across tasks; each accepted response code sets
        // startPosition and total again before they are used.
        long startPosition = 0;
        long now;
        long total = 0;
        long timestamp;

        int downloadedSize = 0;
        int chunkCount = 0;
        while ((currentTask = pollTask()) != null) {

            final File tempFile = new File(currentTask.tempPath);

            final File targetFile = new File(currentTask.filePath);

            // A target file that already exists skips the download and goes straight to the
            // finished notification.
            if(targetFile.exists()) {
                long ts = System.currentTimeMillis();
                Logger.info("Set modify time "+targetFile.getName()+":"+ts);
                targetFile.setLastModified(ts);//更新文件时间，用于区分哪些文件可以删除
                currentTask.markStarted();
                currentTask.markFinished();
                finishCurrent();
                continue;
            }
            updateTitle(true);

            // Checks every 10 seconds until a network is active; exceptions, interruption
            // included, are swallowed, so the loop ends only when a network is found.
            while (true) {
                try {
                    showProgress(title, "", -1, -1);
                    // 等待网络连接
                    if (NetworkType.connectivityManager.getActiveNetworkInfo() != null) {
                        break;
                    }
                    Logger.info("Wait network connection: "+currentTask.url);
                    Thread.sleep(10000);
                } catch (Throwable ignore) {
                }
            }

            GetRequest request = new GetRequest(currentTask.url, 10000);
            request.addHeader("User-Agent", DeviceInfo.getUserAgent(context));
            currentTask.markStarted();

            // 获取已经下载的文件大小, 如果文件不存在创建它
            if(tempFile.exists()) {
                startPosition = tempFile.length();
                Logger.info("Start download: "+currentTask.url+"; tempFile: "+tempFile.getName()+"; range: "+startPosition);
                request.addHeader("range", "bytes=" + startPosition + "-");
            } else {
                Logger.info("Start download: "+currentTask.url+"; tempFile: "+tempFile.getName());
                try {
                    // If the file cannot be created, the task goes back on the queue through
                    // failCurrent and the loop moves on.
                    if (!tempFile.createNewFile()) {
                        Logger.error("Failed in download(Failed in create file). url: " + currentTask.url+"; file: "+tempFile.getAbsolutePath());
                        failCurrent();
                        continue;
                    }
                } catch (IOException e) {
                    Logger.error("Failed in download(Exception in create file). url: " + currentTask.url+"; file: "+tempFile.getAbsolutePath());
                    e.printStackTrace();
                    failCurrent();
                    continue;
                }
            }

            try {
                updateTitle(false);
                showProgress(title, "", -1, -1);
                connection = request.openConnection(false);
                try {
                    // 支持断点续传分段下载
                    int responseCode = connection.getResponseCode();
                    // Partial content: writing continues at the temp file's current length, and
                    // total comes from Content-Range.
                    if (responseCode == HttpURLConnection.HTTP_PARTIAL) {//支持断点续传
                        raf = new RandomAccessFile(tempFile, "rw");
                        channel = raf.getChannel();
                        channel.position(startPosition = tempFile.length());
                        total = parseTotalLength(connection.getHeaderField(RESPONSE_HEADER_CONTENT_RANGE));

                    } else if (responseCode == HttpURLConnection.HTTP_OK) {//不支持断点续传，将从头开始下载
                        raf = new RandomAccessFile(tempFile, "rw");
                        channel = raf.getChannel();
                        channel.position(startPosition = 0);
                        try {
                            total = Long.parseLong(connection.getHeaderField(RESPONSE_HEADER_CONTENT_LENGTH));
                        } catch (NumberFormatException e) {
                            total = -1;
                        }
                    } else {
                        Logger.error("Failed in download(Response code). url: " + currentTask.url+"; code: "+responseCode);
                        failCurrent();
                        continue;
                    }

                    // 开始下载
                    InputStream is = connection.getInputStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length;
                    downloadedSize = 0;
                    chunkCount = 0;
                    timestamp = 0;
                    while ((length = is.read(buffer)) != -1) {
                        channel.write(ByteBuffer.wrap(buffer, 0, length));
                        downloadedSize += length;
                        chunkCount += 1;
                        // Logs a debug line every 200 reads.
                        if (chunkCount >= 200) {
                            Logger.debug(TAG, "Download: " + (downloadedSize / 1024) + "KBs");
                            chunkCount = 0;
                        }
                        now = System.currentTimeMillis();
                        // Progress updates at most once a second; timestamp starts at 0, so the
                        // first read always updates. Values are in KB: a start of 2,048,000 plus
                        // 512,000 downloaded, with a total of 10,240,000, shows 2500/10000.
                        if (timestamp + 1000 <= now) {
                            timestamp = now;
                            showProgress(title, "", (int) ((startPosition + downloadedSize)/1024)
                                    , total == -1 ? -1 : (int) (total/1024));
                        }
                    }
                } finally {
                    // 关闭连接
                    try {
                        if (connection.getInputStream() != null) {
                            connection.getInputStream().close();
                        }
                        if (connection.getErrorStream() != null) {
                            connection.getErrorStream().close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // disconnect runs even if closing a stream throws.
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                Logger.error("Failed in download(Exception). url: " + currentTask.url);
                e.printStackTrace();
                failCurrent();
                continue;
            } finally {
                // Runs after every attempt, success or failure, so the file handles are released
                // and the progress notification is removed.
                closeQuietly(channel);
                closeQuietly(raf);
                cancelNotification(NOTIFICATION_ID);
            }
            // The old target is deleted first so the rename does not run into an existing file.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            if(tempFile.renameTo(targetFile)) {
                Logger.info("Download OK. " + currentTask.url + " to "+currentTask.filePath);
                currentTask.markFinished();
                finishCurrent();
            } else {
                Logger.error("Failed in download(Rename). url: " + currentTask.url);
                failCurrent();
            }
        }
        Logger.info("Queue is empty.");
    }

    /**
     * Polls under the queue lock so it cannot interleave with enqueue or retry; an empty queue
     * returns null and ends processQueue.
     */
    private WorkerCallable pollTask(){
        synchronized (queue){
            return queue.poll();
        }
    }

    // 有应用安装时，用该安装包所属任务的标签分发安装完成事件
    public void onPackageAdded(String packageName) {
        for (WorkerCallable task : findTasksByPackage(packageName)) {
            // One event is dispatched per matching task, with that task's tags and
            // PendingDeeplink's slot id.
            TrackingManager.dispatch(task.tags, new AppInstalledEvent(PendingDeeplink.slotId));
        }
    }

    /**
     * Called from processQueue on the handler thread, so a re-queued task is normally picked up by
     * the loop already running. Once the limit is reached, a failure notice with a fresh id is
     * shown and the task leaves the map, so later install or package events ignore it.
     */
    private void retry(WorkerCallable callable) {
        callable.retryCount += 1;
        if (callable.retryCount < MAX_RETRY) {
            synchronized (queue) {
                queue.offer(callable);
                handler.removeMessages(MSG_WORK);
                handler.sendEmptyMessage(MSG_WORK);
            }
            Logger.info("Retry. url: "+callable.filePath);
        } else {
            showNotification(callable.title, "下载失败", idGenerator.getAndIncrement(), null, true);
            Logger.error("Stop retry. url: "+callable.filePath);
            tasks.remove(callable.key);
        }
    }

    /**
     * The directory sits in app-specific external storage and is created on demand.
     */
    public static File getDownloadDir(){
        File dir = new File(AdSdk.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "valnolix_sdk");
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Every file in one scan is compared against the same cut-off time.
     */
    private static class ExpiredFileFilter implements FileFilter {

        private long now;

        public ExpiredFileFilter(long now){
            this.now = now;
        }

        @Override
        public boolean accept(File file) {
            return file.lastModified()+MAX_FILE_AGE_MS < now;
        }
    }

    /**
     * Returns null if the directory is missing or cannot be listed.
     */
    public static File[] listApkFiles() {
        File dir = getDownloadDir();
        if(dir.exists()) {
            return dir.listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".apk");
                        }
                    });
        }
        return null;
    }

    /**
     * Launches the system installer; the intent carries FLAG_ACTIVITY_NEW_TASK, so a non-activity
     * context works.
     */
    public static void startInstall(Context context, File apkFile){
        Logger.info("Install apk "+apkFile.getAbsolutePath());
        Intent intent = buildInstallIntent(context, apkFile);
        context.startActivity(intent);
    }

    public static void installTask(WorkerCallable task){
        task.markInstalling();
        File f = new File(task.filePath);
        DownloadWorker.startInstall(AdSdk.getContext(), f);
    }

    /**
     * Deletes every entry older than the cut-off, not only APKs, and ignores whether each delete
     * succeeds.
     */
    public static void cleanOldFiles(){
        File dir = getDownloadDir();

        if(!dir.exists()){
            dir.mkdirs();
        }
        Logger.info("directory prepared.");
        final long now = System.currentTimeMillis();
        File[] files = dir.listFiles(new ExpiredFileFilter(now));
        if(null!=files) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * On API 24+ the file is shared as a content URI from FileProvider with a read grant; the
     * authority must match a provider the app declares. Older versions use a plain file URI.
     */
    private static Intent buildInstallIntent(Context context, File file) {
        final Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ValnoLixFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        return intent;
    }

    /**
     * Close errors are dropped, so cleanup in a finally block cannot replace the earlier outcome.
     */
    private static void closeQuietly(Closeable obj) {
        try {
            if (obj != null) obj.close();
        } catch (IOException ignore) {
        }
    }

    public Notification showNotification(String title, String content, int notificationId, PendingIntent intent, boolean autoCancel) {
        return showNotification(title, content, -1, -1, notificationId, intent, autoCancel);
    }

    /**
     * A progress of -1 shows no bar; a total of -1 shows an indeterminate bar and omits the /total
     * part. For example, 2500 of 10000 appends " 2500/10000KB" to the content.
     */
    public Notification showNotification(String title, String content, int progress, int total, int notificationId, PendingIntent intent, boolean autoCancel) {
        final Notification.Builder builder = new Notification.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载进度通知", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
        }

        if (progress != -1) {
            content = content + " " + progress + (total == -1 ? "" : ("/" + total)) + "KB";
            builder.setProgress(total, progress, total == -1);
        }
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(autoCancel)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(context.getApplicationInfo().icon);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        return notification;
    }

    public void cancelNotification(int notificationId) {
        if(null == notificationManager) {
            return;
        }
        notificationManager.cancel(notificationId);
    }

    /**
     * Reuses one notification id, so each call replaces the previous progress notification.
     */
    public Notification showProgress(String title, String content, int progress, int total) {
        return showNotification(title, content, progress, total, NOTIFICATION_ID, null, true);
    }

    private String title = null;

    /**
     * Picks one of four strings: waiting or downloading, alone or queued. The queued count
     * includes the current task, so 2 waiting tasks show 3.
     */
    private void updateTitle(boolean waiting) {
        final WorkerCallable task = currentTask;
        if(task==null)
            return;
        if (queue.isEmpty()) {
            title = waiting ? context.getString(UiResources.Strings.titleWaiting, task.getName()) : context.getString(UiResources.Strings.titleDownloading, task.getName());
        } else {
            title = waiting ? context.getString(UiResources.Strings.titleWaitingQueued, task.getName(), queue.size() + 1) :
                    context.getString(UiResources.Strings.titleDownloadingQueued, task.getName(), queue.size() + 1);
        }
    }

    /**
     * Under the queue lock, so it waits while MSG_INIT is running; it assigns the notification id,
     * records the task by key, and re-sends MSG_WORK.
     */
    public void enqueue(WorkerCallable callable) {
        synchronized (queue) {
            callable.notificationId = idGenerator.getAndIncrement();
            queue.offer(callable);
            tasks.put(callable.key, callable);
            updateTitle(false);
            reset();
            Logger.info("New download. size: "+queue.size()+"\r\n"+callable);
            handler.removeMessages(MSG_WORK);
            handler.sendEmptyMessage(MSG_WORK);
        }
    }

    /**
     * An unknown key returns null; a null key makes the concurrent map throw, which is caught and
     * also yields null.
     */
    WorkerCallable getTask(String key) {
        try {
            if(tasks.containsKey(key)) {
                return tasks.get(key);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private long parseTotalLength(String contentRangeStr) {
        if (contentRangeStr == null) return -1;

        String totalLengthStr;

        int position = contentRangeStr.lastIndexOf('/');
        totalLengthStr = contentRangeStr.substring(position + 1).trim();
        try {
            return Long.parseLong(totalLengthStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static final String RESPONSE_HEADER_CONTENT_RANGE = "content-range";
    private static final String RESPONSE_HEADER_CONTENT_LENGTH = "Content-Length";

    private void reset(){
    }


    /**
     * currentTask is cleared before the task goes back on the queue.
     */
    private void failCurrent(){
        final WorkerCallable callable = currentTask;
        currentTask = null;
        retry(callable);
    }

    /**
     * Builds an explicit broadcast to InstallReceiver that carries the task key. The request code
     * is the task's notification id, so each task gets its own PendingIntent. On API 31+ an
     * explicit mutability flag is required, so FLAG_IMMUTABLE is used. This notification stays
     * until the user taps it. Auto-install starts right away when it is enabled.
     */
    private void finishCurrent(){
        //notify
        //auto install if enable
        final Intent intent = new Intent(context, InstallReceiver.class);
        intent.putExtra("key", currentTask.key);
        intent.setAction(ACTION_INSTALL_APK_START);//must action
        intent.setPackage(context.getPackageName());

        // >android11
        PendingIntent pendingIntent = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ?
                PendingIntent.getBroadcast(context, currentTask.notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(context, currentTask.notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        showNotification(currentTask.title, "下载已完成，点击安装", currentTask.notificationId, pendingIntent, false);
        if(InstallUtils.isAutoInstallEnabled(context)) {
            installTask(currentTask);
        }
        currentTask = null;
    }
}
