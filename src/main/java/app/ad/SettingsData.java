/*
 * Holds the switches and device values the SDK consults before using privacy-sensitive data. A
 * host subclasses it and overrides only what it wants to change, as ExampleActivity does for
 * location.
 */
package app.ad;

import java.util.List;

/**
 * The settings a host app hands in through AppInfo.Builder.setConfig. Every use is allowed and no
 * value is supplied until the app overrides the method that gives it.
 */
public class SettingsData {
    public boolean canUseLocation() {
        return true;
    }

    public boolean canReadPhoneState() {
        return true;
    }

    public boolean canUseAndroidId() {
        return true;
    }

    public boolean canUseOaid() {
        return true;
    }

    public boolean canUseWifiState() {
        return true;
    }

    public boolean canUseWriteExternal() {
        return true;
    }

    public boolean canUseAppList() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    /**
     * Null by default, so a host that overrides nothing supplies no auth info.
     */
    public AuthInfo getAuthInfo() {
        return null;
    }

    public String getOaidRaw() {
        return "";
    }

    public String getOaidValue() {
        return "";
    }

    public String getMacAddressValue() {
        return "";
    }

    public String getImeiRaw() {
        return "";
    }

    /**
     * Returns null by default, not an empty list.
     */
    public List<String> getAppPackages() {
        return null;
    }
}
