/*
 * Process-wide SDK entry point, reached through the getInstance singleton. init runs once: it
 * checks the app id and key, stores the application context, warms the user agent, copies AppInfo
 * into AdSettings, installs the crash handler, and sets up image and network helpers. It then
 * resolves the OAID and finally enqueues the SDK init request. The OAID path runs
 * loadOaidSettings, then getOAID, then reportTasks, caching the OAID Base64-encoded in the
 * "valnolix_sp" preferences along with the time of the last fetch. The static appContext is shared
 * state that AssetImages reads through getContext.
 */
package app.ad;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import callback.OaidCallback;
import codec.Base64Codec;
import oaid.OaidProvider;
import net.jalvovia.ErrorType;
import net.jalvovia.RequestDispatcherFactory;
import net.jalvovia.RequestTask;
import app.core2.CrashHandler;
import app.core2.DeviceInfo;
import app.core2.ImageLoader;
import app.core2.LocationTracker;
import app.core2.NetworkHelper;
import app.core2.NetworkType;
import app.core2.PackageUtils;
import app.core2.PrefsUtils;
import app.core2.StringUtils;
import app.core2.TimeCache;
import app.core2.UserAgentCache;
import app.core2.UserAgentTask;
import task.SdkInitTask;
import task.TaskListener;
import app.util.Logger;
import tracking.TrackingManager;

public class AdSdk {
    /**
     * volatile so that a thread calling isInitialized sees the flag set by init without taking the
     * lock that init holds.
     */
    public static volatile boolean initialized;
    public static Context appContext;
    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    public static AdSdk instance;

    /**
     * Relies on initDeviceService having set NetworkType.connectivityManager; init does this
     * before loadOaidSettings can reach here.
     */
    public final void reportTasks() {
        NetworkInfo networkInfo = NetworkType.connectivityManager.getActiveNetworkInfo();
        // With no active network nothing is requested: there is no location update and no init
        // task.
        if (networkInfo != null) {
            LocationTracker.getInstance().requestLocation();
            // The listener only logs, so a failed task is not retried from here.
            RequestDispatcherFactory.get(appContext).enqueue(new SdkInitTask(new TaskListener() {

                @Override
                public void onStart(RequestTask task) {
                    Logger.info("task:==> start");
                }

                @Override
                public void onFailure(RequestTask task, ErrorType error) {
                    Logger.info("task:==> exception: " + error);
                }

                @Override
                public void onSuccess(RequestTask task) {
                    Logger.info("task:==> success");
                }
            }));
        }
    }

    /**
     * Runs only on Android 9 (API 28) and later; on older versions nothing happens, so reportTasks
     * is never reached through this path.
     */
    public final void getOAID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SharedPreferences sp = appContext.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE);
            // lastCheck is 0 when it was never stored, so the one-day test always passes on first
            // run; a check stored at 1000 ms with the clock now at 86401000 ms is exactly one day
            // old and triggers a fresh fetch.
            long lastCheck = sp.getLong("last_check_oaid", 0);
            // the OAID is fetched again only when none is stored or the last check is a day old
            if (StringUtils.isBlank(Base64Codec.decode(PrefsUtils.getPrefString(appContext, "last_oaid_encode"))) || System.currentTimeMillis() - lastCheck >= AdConstants.ONE_DAY_MILLIS) {
                Logger.info("start get oaid");
                // If the provider is unsupported, the method returns without calling reportTasks,
                // so the init request is not sent on this path.
                if (OaidProvider.getInstance(appContext).isSupported()) {
                    OaidProvider.getInstance(appContext).getOaid(new OaidCallback() {

                        @Override
                        public void onSuccess(String oaid) {
                            Logger.info("get oaid success");
                            Context context = AdSdk.getAppContext();
                            String encodedOaid = Base64Codec.encode(oaid);
                            SharedPreferences.Editor editor = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                            editor.putString("last_oaid_encode", encodedOaid);
                            editor.commit();
                            // The OAID and the check time are written in two separate commits to
                            // the same file, and reportTasks runs only after both.
                            SharedPreferences.Editor checkEditor = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                            checkEditor.putLong("last_check_oaid", System.currentTimeMillis());
                            checkEditor.commit();
                            AdSdk.this.reportTasks();
                        }

                        @Override
                        public void onError(Exception error) {
                            Logger.info("get oaid error");
                        }
                    });
                    return;
                }
                return;
            }
            reportTasks();
        }
    }

    /**
     * Being synchronized and checking the flag make repeat calls a no-op. With missing params the
     * flag stays false, so a later call with valid params can still initialize.
     */
    public synchronized void init(Context context, AppInfo appInfo) {
        if (initialized) {
            return;
        }
        // Timing is recorded even when the params check fails, so the logged duration covers
        // failed calls too.
        TimeCache.startTime = System.currentTimeMillis();
        if (context == null || appInfo == null || StringUtils.isBlank(appInfo.getAppId()) || StringUtils.isBlank(appInfo.getAppKey())) {
            Logger.warn("init fail, because less params");
        } else {
            appContext = PackageUtils.getAppContext(context);
            UserAgentCache userAgentCache = UserAgentCache.getInstance();
            if (TextUtils.isEmpty(userAgentCache.userAgent)) {
                // the user agent has to be read on the main thread
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    userAgentCache.updateUserAgent(appContext);
                } else {
                    // Off the main thread the read is posted and runs later, so the cached user
                    // agent may still be empty when init returns.
                    new Handler(Looper.getMainLooper()).post(new UserAgentTask(userAgentCache, appContext));
                }
            }
            DeviceInfo.getUserAgent(appContext);
            // Has to run before loadOaidSettings, which reads AdSettings.imeiRaw and canUseOaid as
            // filled here.
            applyAdSetting(appInfo);
            CrashHandler crashHandler = CrashHandler.INSTANCE;
            // The previous default handler is kept on the crash handler before the crash handler
            // takes its place.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            crashHandler.context = appContext.getApplicationContext();
            ImageLoader.init(appContext);
            // Has to come before loadOaidSettings, since reportTasks reads the connectivity
            // manager that is set here.
            initDeviceService();
            loadOaidSettings();
            TrackingManager.init(appContext);
            // The stored context must be an Application instance for this cast to succeed.
            registerLifecycle((Application) appContext);
            initialized = true;
        }
        TimeCache.endTime = System.currentTimeMillis();
        Logger.info("init use time -->" + (TimeCache.endTime - TimeCache.startTime));
    }

    /**
     * Three cases. A non-blank imeiRaw from the settings is written under the last_oaid_encode key
     * and reported at once. If OAID use is disabled, the report goes out with no fetch. Otherwise
     * getOAID decides whether to fetch first.
     */
    public final void loadOaidSettings() {
        if (!StringUtils.isBlank(AdSettings.imeiRaw)) {
            String encodedOaid = Base64Codec.encode(AdSettings.imeiRaw);
            SharedPreferences.Editor editor = appContext.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
            editor.putString("last_oaid_encode", encodedOaid);
            editor.commit();
            reportTasks();
        } else if (!AdSettings.canUseOaid) {
            reportTasks();
        } else {
            getOAID();
        }
    }

    /**
     * Same field as getContext; it stays null until init succeeds.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static AdSdk getInstance() {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A null config leaves every permission switch in AdSettings at its previous value.
     */
    public final void applyAdSetting(AppInfo appInfo) {
        AdSettings.debug = appInfo.isDebug();
        AdSettings.setTestMode(appInfo.isTest());
        AdSettings.setAppId(appInfo.getAppId());
        AdSettings.setAppKey(appInfo.getAppKey());
        AdSettings.applySettings(appInfo.getConfig());
    }

    /**
     * Double-checked locking: the connectivity manager is set only when the helper is first
     * created, inside the same lock.
     */
    public final void initDeviceService() {
        if (NetworkHelper.instance == null) {
            synchronized (NetworkHelper.class) {
                if (NetworkHelper.instance == null) {
                    NetworkHelper.instance = new NetworkHelper(appContext);
                    NetworkType.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    public final void registerLifecycle(Application application) {
        try {
            application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        } catch (Exception e) {
            // lifecycle tracking is optional
        }
    }
}
