/*
 * Provides network addresses and app-store versions. The static helpers need no instance.
 * getIpAddress uses the stored context to reach the Wi-Fi service. getInstance only returns the
 * static instance field, and the constructor does not set that field. getAppStoreVersion keeps its
 * lookups in DeviceInfo's static fields.
 */
package app.core2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.ad.AdSdk;
import app.util.Logger;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkHelper {
  public final Context context;
  public static volatile NetworkHelper instance;
  public synchronized static NetworkHelper getInstance() {
    return instance;
  }

  public NetworkHelper(Context context) {
    this.context = context;
  }



  /**
   * 获取IPV6地址
   */
  public static String getLocalIpV6() {
    // Returns the first non-loopback IPv6 address in interface enumeration order, which may be
    // link-local. It returns null when none exists and "" on any exception, including a null
    // enumeration.
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
           en.hasMoreElements();) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
             enumIpAddr.hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
      Logger.e("------getLocalIpV6   e ", "");
      return "";
    }
    return null;
  }

  /**
   * Huawei is checked first, so the vivo store is looked up only on other devices. A blank lookup
   * result is not treated as cached, so it is retried on the next call. Other devices get "".
   */
  public static String getAppStoreVersion() {
    String version = "";
    if (DeviceInfo.isHuaweiDevice()) {
      if (!StringUtils.isBlank(DeviceInfo.huaweiAppStoreVersion)) {
        version = DeviceInfo.huaweiAppStoreVersion;
      } else {
        version = PackageUtils.getVersionName(AdSdk.getContext(),
            "com.huawei.appmarket");
        DeviceInfo.huaweiAppStoreVersion = version;
      }
      return version;
    }
    if (DeviceInfo.isVivoOs()) {
      if (!StringUtils.isBlank(DeviceInfo.vivoAppStoreVersion)) {
        version = DeviceInfo.vivoAppStoreVersion;
      } else {
        version = PackageUtils.getVersionName(AdSdk.getContext(),
            "com.bbk.appstore");
        DeviceInfo.vivoAppStoreVersion = version;
      }
      return version;
    }
    return version;
  }

  public static String hmsVersion = "";

  public final String getIpAddress() {
    String result = null;
    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    int ipAddress = wifiInfo.getIpAddress();
    if (ipAddress != 0) {
      result = ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff)
          + "." + (ipAddress >> 24 & 0xff));
    }

    if (result == null) {
      try {
        // This fallback returns the first non-loopback address of any family straight away, so it
        // may be IPv6. Exceptions are ignored, giving "".
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
             en.hasMoreElements();) {
          NetworkInterface intf = en.nextElement();
          for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
               enumIpAddr.hasMoreElements();) {
            InetAddress inetAddress = enumIpAddr.nextElement();
            if (!inetAddress.isLoopbackAddress()) {
              return inetAddress.getHostAddress();
            }

          }
        }
      } catch (Exception ex) {

      }
    }

    if (result == null) {
      return "";
    }
    return result;

  }
}
