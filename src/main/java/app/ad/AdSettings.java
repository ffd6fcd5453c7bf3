/*
 * Static store of SDK-wide configuration: app id and key, debug and test flags, permission
 * switches and device identifiers. AdSdk.applyAdSetting fills it during init. applySettings copies
 * a SettingsData snapshot into the fields and derives MD5 hex strings of the raw OAID and IMEI
 * values. Other code reads the public fields directly.
 */
package app.ad;

import java.util.List;

import app.core2.LocationTracker;
import app.util.Md5Utils;
import app.util.Logger;

public class AdSettings {
    public static String appId;
    public static String appKey;
    /**
     * Starts true and is replaced by AppInfo's test flag when init runs, and that flag starts
     * false.
     */
    public static boolean testMode = true;
    public static boolean debug = false;
    /**
     * Every permission switch starts true and stays so when init passes no SettingsData.
     */
    public static boolean canUseLocation = true;
    public static boolean canReadPhoneState = true;
    public static boolean canUseAndroidId = true;
    public static boolean canUseOaid = true;
    public static boolean canUseWifiState = true;
    public static boolean canUseWriteExternal = true;
    public static boolean canUseAppList = true;
    public static boolean canUseMacAddress = true;
    public static AuthInfo idConfig;
    public static String oaidRaw = "";
    public static String oaidEncoded = "";
    public static String oaidValue = "";
    public static String macAddressValue = "";
    public static String imeiRaw = "";
    public static String imeiEncoded = "";
    public static List<String> appPackages;

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * With null settings only the first log line runs, and every field keeps its previous value.
     */
    public static void applySettings(SettingsData settingData) {
        Logger.info("--- AdSetting init" + (settingData != null));
        if (settingData != null) {
            canUseLocation = settingData.canUseLocation();
            canReadPhoneState = settingData.canReadPhoneState();
            canUseAndroidId = settingData.canUseAndroidId();
            canUseOaid = settingData.canUseOaid();
            canUseWifiState = settingData.canUseWifiState();
            canUseWriteExternal = settingData.canUseWriteExternal();
            canUseAppList = settingData.canUseAppList();
            canUseMacAddress = settingData.canUseMacAddress();
            idConfig = settingData.getAuthInfo();
            // A location is saved only when auth info is present; the secret is passed first, then
            // the id.
            if (idConfig != null) {
                LocationTracker.saveLocation(idConfig.getAppSecret(), idConfig.getAppId());
            }
            oaidRaw = settingData.getOaidRaw();
            // Each hash is recomputed from the raw value read just above, so raw and hashed values
            // always come from the same SettingsData.
            oaidEncoded = Md5Utils.md5Hex(oaidRaw);
            oaidValue = settingData.getOaidValue();
            macAddressValue = settingData.getMacAddressValue();
            imeiRaw = settingData.getImeiRaw();
            imeiEncoded = Md5Utils.md5Hex(imeiRaw);
            appPackages = settingData.getAppPackages();
            Logger.info("---权限：readPhoneState：" + canReadPhoneState + "     isCanUseLocation："
                    + canUseLocation + "     isCanUseAndroidId：" + canUseAndroidId
                    + "     isCanUseOaid：" + canUseOaid + "     isCanUseMacAddress："
                    + canUseMacAddress + "     isCanUseWifiState：" + canUseWifiState
                    + "     isCanUseWriteExternal：" + canUseWriteExternal + "     isCanAppList：" + canUseAppList);
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
