/*
 * Turns the active network from connectivityManager into a string code. The code comes first from
 * the connection type, and for mobile networks from the radio subtype.
 */
package app.core2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's connection as a numeric code: 0 none or unknown, 1 ethernet, 2 wifi, 3 mobile of
 * unknown generation, 4 2G, 5 3G, 6 4G, 7 5G. AdSdk sets connectivityManager at init.
 */
public final class NetworkType {
    /**
     * Stays null until it is set elsewhere. While it is null, every call returns "0".
     */
    public static ConnectivityManager connectivityManager;

    public static String getNetworkType() {
        // A missing manager, no active network or a network that isn't connected all give "0".
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        // Ethernet and Wi-Fi are answered at once and the subtype is never read. Any other type,
        // such as Bluetooth or VPN, gives "0".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return "1";
            case ConnectivityManager.TYPE_WIFI:
                return "2";
            case ConnectivityManager.TYPE_MOBILE:
                // Only mobile falls through to the subtype switch below.
                break;
            default:
                return "0";
        }
        // Each radio technology is grouped by generation. For example NETWORK_TYPE_HSPAP gives "5"
        // and NETWORK_TYPE_LTE gives "6".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "4";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "5";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "6";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "7";
            default:
                // A mobile subtype not listed above, including NETWORK_TYPE_UNKNOWN, is reported
                // as "3".
                return "3";
        }
    }
}
