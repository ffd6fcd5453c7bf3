/*
 * Gathers device and environment details through static methods that keep their results in public
 * static fields shared by the whole process. The user agent, IMEI and MAC address lookups first
 * read a private SharedPreferences file, "valnolix_sp", whose values are stored encoded with
 * Base64Codec. IMEI and MAC lookups also store a timestamp, so a stored value is reused for 24
 * hours before the platform is asked again. Vendor checks compare Build fields and, for vivo, a
 * system property read by reflection. sdkVersion and density start at zero and are filled on first
 * use.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import codec.Base64Codec;
import app.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;

public abstract class DeviceInfo {

  public static int sdkVersion = 0;

  public static float density = 0;
  public static String cpuModel = "";

  /**
   * Reads through UserAgentCache: the stored "userAgent_encode" preference is decoded only while
   * the cached string is empty. Nothing here writes that preference.
   */
  public static String getUserAgent(Context context) {
    final UserAgentCache userAgentCache = UserAgentCache.getInstance();
    if (TextUtils.isEmpty(userAgentCache.userAgent)) {

      String userAgent = Base64Codec.decode(context.getSharedPreferences("valnolix_sp",
          Context.MODE_PRIVATE).getString("userAgent_encode", ""));
      userAgentCache.userAgent = userAgent;
    }
    return userAgentCache.userAgent;
  }

  public static int screenHeight;

  public static int screenWidth;

  /**
   * Compares manufacturer and brand case-insensitively, so a brand of "honor" also counts as
   * HUAWEI.
   */
  public static boolean isHuaweiDevice() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI")
        || Build.BRAND.equalsIgnoreCase("HONOR")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Falls back to the ro.vivo.os.version property when Build fields do not say VIVO. Any
   * reflection failure is only logged and leaves version empty, so the method returns false.
   */
  public static boolean isVivoOs() {
    if (Build.MANUFACTURER.equalsIgnoreCase("VIVO")
        || Build.BRAND.equalsIgnoreCase("VIVO")) {
      return true;
    } else {
      String version = "";
      try {
        final Class<?> c = Class.forName("android.os.SystemProperties");
        final Method get = c.getDeclaredMethod("get", String.class);
        // get is a static method, so the receiver passed to invoke is ignored.
        version = (String) get.invoke(c, "ro.vivo.os.version");
        if (!StringUtils.isBlank(version)) {
          Logger.log("HmOS version = " + version);
        } else {
          version = "";
        }
      } catch (final ClassNotFoundException e) {
        Logger.log("getversion ClassNotFoundException");
      } catch (final NoSuchMethodException e) {
        Logger.log("getversion NoSuchMethodException");
      } catch (final Exception e) {
        Logger.log("getversion otherException e = " + e.toString());
      } catch (Throwable th) {
        Logger.log("getversion  error  = " + th.toString());
      }
      if (!TextUtils.isEmpty(version)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The static imei field is the in-memory cache: preferences and the telephony service are
   * consulted only while it is blank. Any Throwable, such as a SecurityException without
   * phone-state permission, resets it to "".
   */
  public static String getImei(Context context) {
    try {
      if (StringUtils.isBlank(imei)) {
        String encodedImei = context.getSharedPreferences("valnolix_sp",
            Context.MODE_PRIVATE).getString("last_imei_encode", "");
        String imei = Base64Codec.decode(encodedImei);

        long lastCheckTime = context.getSharedPreferences("valnolix_sp",
            Context.MODE_PRIVATE).getLong("last_check_imei", 0L);
        long currtime = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 = 86,400,000 ms fits in an int. With the default lastCheckTime of 0,
        // the first call is always stale. A check at time t followed by a call at t + 23 h returns
        // the stored value even if it is blank. A call at t + 25 h queries again.
        if ((currtime - lastCheckTime) < 1000 * 60 * 60 * 24) {
          DeviceInfo.imei = imei;
          return DeviceInfo.imei;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        String queriedImei = "";

        // From Q on, neither branch runs, so an empty IMEI is stored and reused for the next 24
        // hours.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queriedImei = telephonyManager.getImei();
          } else {
            queriedImei = telephonyManager.getDeviceId();
          }
        }
        // The queried value and its timestamp are written with two separate synchronous commits,
        // value first.
        DeviceInfo.imei = queriedImei;
        String encodeStr = Base64Codec.encode(queriedImei);
        SharedPreferences.Editor editor = context.getSharedPreferences("valnolix_sp",
            Context.MODE_PRIVATE).edit();
        editor.putString("last_imei_encode", encodeStr);
        editor.commit();

        currtime = System.currentTimeMillis();
        SharedPreferences.Editor editor2 = context.getSharedPreferences("valnolix_sp",
            Context.MODE_PRIVATE).edit();
        editor2.putLong("last_check_imei", currtime);
        editor2.commit();

      }

    } catch (Throwable e) {
      e.printStackTrace();
      imei = "";
    }

    return imei;

  }

  public static String oaid = "";
  public static String imei;
  public static String osVersion = "";
  public static String language = "";
  public static String macAddress = "";
  public static String model = "";
  public static String brand = "";
  public static String imeiMd5;
  public static String oaidMd5;
  public static String huaweiAppStoreVersion = "";
  public static String vivoAppStoreVersion = "";

  /**
   * A non-blank macAddress returns at once. Otherwise the stored value is used inside the 24-hour
   * window, or the SDK level picks one source: WifiInfo below M, the sysfs file from M up to N,
   * and the wlan0 interface from N on. Even an empty result is stored with a fresh timestamp, so
   * it is reused for a day.
   */
  public static String getMacAddress(Context context) {
    if (!StringUtils.isBlank(macAddress)) {
      return macAddress;
    } else {

      String macEncStr = context.getSharedPreferences("valnolix_sp",
          Context.MODE_PRIVATE).getString("last_mac_encode", "");
      String mac = Base64Codec.decode(macEncStr);

      long lastCheckTime = context.getSharedPreferences("valnolix_sp",
          Context.MODE_PRIVATE).getLong("last_check_mac", 0L);
      long currtime = System.currentTimeMillis();
      if ((currtime - lastCheckTime) < 1000 * 60 * 60 * 24) {
        macAddress = mac;
        return macAddress;
      }
      String address = "";
      if (getSdkVersion() < Build.VERSION_CODES.M) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
          try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
              address = wifiInfo.getMacAddress();
              if (!StringUtils.isBlank(address)) {
                // Six two-hex-digit groups separated by slash, whitespace, colon or hyphen, e.g.
                // "AA:BB:CC:DD:EE:FF". One retry is made after NUL characters are stripped.
                String reg = "^([0-9a-fA-F]{2})(([/\\s:-][0-9a-fA-F]{2})" +
                    "{5})$";
                if (!address.matches(reg)) {
                  address = address.replaceAll("\0", "");
                  if (!address.matches(reg)) {
                    address = "";
                  }
                }
              } else {
                address = "";
              }
            } else {
              address = "";
            }
          } catch (Exception e) {
            e.printStackTrace();
            address = "";
          }
        } else {
          address = "";
        }
      } else if (getSdkVersion() >= Build.VERSION_CODES.M && getSdkVersion() < Build
          .VERSION_CODES.N) {
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder(1000);
        try {
          reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
          char[] data = new char[1024];
          int numRead;
          while (-1 != (numRead = reader.read(data))) {
            buf.append(String.valueOf(data, 0, numRead));
          }
          // Keeps the first 17 characters, the length of "xx:xx:xx:xx:xx:xx", which drops the
          // trailing newline. A shorter file makes substring throw, and the catch gives "".
          address = buf.toString().substring(0, 17);
        } catch (Exception ex) {
          ex.printStackTrace();
          address = "";
        } finally {
          if (reader != null) {
            try {
              reader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else {
        if (getSdkVersion() >= Build.VERSION_CODES.N) { // Android 版本号
          try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
              while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Only the first interface named wlan0 is used. The loop breaks after it whether
                // or not it has a hardware address.
                if (ni != null && "wlan0".equalsIgnoreCase(ni.getName())) {
                  byte[] macByte = ni.getHardwareAddress();
                  if (macByte != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte m : macByte) {
                      // Formatter treats a negative byte as unsigned in hex, so byte -86 becomes
                      // "AA:". The trailing colon is removed below, and an empty array gives "".
                      sb.append(String.format("%02X:", m));
                    }
                    if (!StringUtils.isBlank(sb.toString())) {
                      sb.deleteCharAt(sb.length() - 1);
                    }
                    address = sb.toString();
                  } else {
                    address = "";
                  }
                  break;

                }
              }
            }
          } catch (Exception e) {
            // On failure, address keeps its initial "".
            e.printStackTrace();
          }
        }
      }
      if (!StringUtils.isBlank(address)) {
        macAddress = address;
      } else {
        macAddress = "";
      }
      macEncStr = Base64Codec.encode(macAddress);
      SharedPreferences.Editor editor = context.getSharedPreferences("valnolix_sp",
          Context.MODE_PRIVATE).edit();
      editor.putString("last_mac_encode", macEncStr);
      editor.commit();

      currtime = System.currentTimeMillis();
      SharedPreferences.Editor editor2 = context.getSharedPreferences("valnolix_sp",
          Context.MODE_PRIVATE).edit();
      editor2.putLong("last_check_mac", currtime);
      editor2.commit();

      return macAddress;
    }

  }

  /**
   * Zero marks "not read yet", so Build.VERSION.SDK_INT is copied only once.
   */
  public static int getSdkVersion() {
    if (DeviceInfo.sdkVersion == 0) {
      DeviceInfo.sdkVersion = Build.VERSION.SDK_INT;
    }
    return sdkVersion;
  }


  /**
   * Not cached: the settings provider is queried on every call.
   */
  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  /**
   * Maps the SIM's MCC+MNC string: 1 for 46000 or 46002, 2 for 46001, 3 for 46003. Any other code,
   * a null operator or an exception gives 4.
   */
  public static int getSimOperatorType(Context context) {
    int typeNumber = 4;//表示未知
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String operator = tm.getSimOperator();
      if ("46000".equals(operator) || "46002".equals(operator)) {
        //表示中国移动
        typeNumber = 1;
      } else if ("46001".equals(operator)) {
        //表示中国联通
        typeNumber = 2;
      } else if ("46003".equals(operator)) {
        //表示中国电信
        typeNumber = 3;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return typeNumber;
  }

  /**
   * Caches densityDpi, e.g. 480, not a scale factor. If reading it throws, 1.5f is returned and
   * nothing is cached, so the next call tries again.
   */
  public static float getDensity(Context context) {
    try {
      if (density == 0) {
        density = context.getResources().getDisplayMetrics().densityDpi;
      }
    } catch (Exception e) {
      return 1.5f;
    }
    return density;
  }
}
