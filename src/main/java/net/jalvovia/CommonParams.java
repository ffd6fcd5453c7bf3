/*
 * Builds, once per process, a static map of device, app, network and identifier values, and turns
 * maps into URL query strings. buildCommonParams fills the map on its first call with a non-null
 * context and returns the same instance on later calls, so every caller shares one map. Each
 * identifier block runs only when its AdSettings flag is set and, for phone state and location,
 * when the permissions are granted. appendParams then merges such a map into a URL.
 */
package net.jalvovia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.ad.AdConstants;
import app.ad.AdSdk;
import app.ad.AdSettings;
import app.core2.DeviceInfo;
import app.core2.LocationTracker;
import app.core2.NetworkHelper;
import app.core2.NetworkType;
import app.core2.PackageUtils;
import app.core2.PrefsUtils;
import app.core2.StringUtils;
import app.core2.TimeCache;
import codec.Base64Codec;
import app.util.Md5Utils;
import app.util.Logger;

public abstract class CommonParams {
	/**
	 * Shared cache filled by buildCommonParams; empty means it has not been built yet or the last
	 * build failed.
	 */
	public static final HashMap commonParams = new HashMap();

	/**
	 * params must not be null. A blank URL gives "" and an empty map returns the URL unchanged.
	 */
	public static String appendParams(String full, HashMap params) {
		if (StringUtils.isBlank(full)) {
			return "";
		}
		if (params.size() == 0) {
			return full;
		}
		if (full.endsWith("?")) {
			full = full + toQueryString(params);
		} else {
			if (full.indexOf('?') != -1) {
				full = full + "&" + toQueryString(params);
			} else {
				if (full.endsWith("/")) {
					full = full + "?" + toQueryString(params);
				} else {
					full = full + "/?" + toQueryString(params);
				}
			}
		}
		return full;
	}

	/**
	 * Returns the shared map, which is empty when there is no context. Once the map is non-empty,
	 * later calls skip the whole build.
	 */
	public static HashMap buildCommonParams() {
		Context context = AdSdk.getContext();
		if (context == null) {
			return commonParams;
		}
		try {
			// Only an empty map is built, so values such as networkType or ip keep their
			// first-call values until the map is cleared.
			if (commonParams.isEmpty()) {
				// This and endTime mark the start and end of the build, and their
				// difference is logged in milliseconds.
				TimeCache.startTime = System.currentTimeMillis();
				commonParams.put("ua", DeviceInfo.getUserAgent(context));
				commonParams.put("appId", AdSettings.getAppId());
				commonParams.put("appVersion", PackageUtils.getCachedVersionName(context));
				commonParams.put("sdkVersion", AdConstants.SDK_VERSION);
				commonParams.put("appName", PackageUtils.getAppLabelLocalized(context));
				commonParams.put("packageName", PackageUtils.getPackageName(context));

				NetworkHelper helper;
				// Reads the instance under the class lock; its getIpAddress is then called outside
				// the lock.
				synchronized (NetworkHelper.class) {
					helper = NetworkHelper.instance;
				}
				commonParams.put("ip", helper.getIpAddress());
				commonParams.put("ipv6", NetworkHelper.getLocalIpV6());

				commonParams.put("deviceType", "1");
				// Each device field is cached in DeviceInfo after the first fallback, so later
				// builds reuse it instead of reading Build again.
				if (StringUtils.isBlank(DeviceInfo.brand)) {
					DeviceInfo.brand = Build.BRAND;
				}
				commonParams.put("brand", DeviceInfo.brand);
				if (StringUtils.isBlank(DeviceInfo.model)) {
					DeviceInfo.model = Build.MODEL;
				}
				commonParams.put("model", DeviceInfo.model);
				commonParams.put("operatorType", String.valueOf(DeviceInfo.getSimOperatorType(context)));
				commonParams.put("networkType", NetworkType.getNetworkType());
				commonParams.put("os", "1");
				if (StringUtils.isBlank(DeviceInfo.osVersion)) {
					DeviceInfo.osVersion = Build.VERSION.RELEASE;
				}
				commonParams.put("osVersion", DeviceInfo.osVersion);
				// Zero means not measured yet; the width and height are taken once from the
				// display metrics.
				if (DeviceInfo.screenWidth == 0) {
					DeviceInfo.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				}
				commonParams.put("deviceWidth", String.valueOf(DeviceInfo.screenWidth));
				if (DeviceInfo.screenHeight == 0) {
					DeviceInfo.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
				}
				commonParams.put("deviceHeight", String.valueOf(DeviceInfo.screenHeight));
				commonParams.put("screenDensity", String.valueOf(DeviceInfo.getDensity(context)));

				if (StringUtils.isBlank(DeviceInfo.language)) {
					DeviceInfo.language = Locale.getDefault().getLanguage();
				}
				commonParams.put("language", DeviceInfo.language);
				String id = null, idMd5 = null, hardwareId = null, hardwareIdMd5 = null;
				// The oaid value is AdSettings.imeiRaw when that is set, or else DeviceInfo.oaid,
				// which is restored from the stored preference when blank.
				if (AdSettings.canUseOaid) {
					if (StringUtils.isBlank(AdSettings.imeiRaw)) {
						if (StringUtils.isBlank(DeviceInfo.oaid)) {
							DeviceInfo.oaid = Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_oaid_encode"));
						}
						id = DeviceInfo.oaid;
					} else {
						id = AdSettings.imeiRaw;
					}
					// The hash is AdSettings.imeiEncoded when that is set; otherwise it is the
					// cached MD5 hex of DeviceInfo.oaid, computed once.
					if (StringUtils.isBlank(AdSettings.imeiEncoded)) {
						if (StringUtils.isBlank(DeviceInfo.oaidMd5)) {
							if (StringUtils.isBlank(DeviceInfo.oaid)) {
								DeviceInfo.oaid = Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_oaid_encode"));
							}
							idMd5 = DeviceInfo.oaid;
							if (!StringUtils.isBlank(idMd5)) {
								DeviceInfo.oaidMd5 = Md5Utils.md5Hex(idMd5);
							}
						}
						idMd5 = DeviceInfo.oaidMd5;
					} else {
						idMd5 = AdSettings.imeiEncoded;
					}
					// Both oaid keys are written only when the plain id is non-blank.
					if (!StringUtils.isBlank(id)) {
						commonParams.put("oaid", id);
						commonParams.put("oaidMd5", idMd5);
					}
				}
				// Needs both the flag and a granted permission.
				if (AdSettings.canReadPhoneState && context.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
					// The value is AdSettings.oaidRaw when set, or else read from the device. Its
					// MD5 is cached in DeviceInfo.imeiMd5 after the first computation.
					if (StringUtils.isBlank(AdSettings.oaidRaw)) {
						hardwareId = DeviceInfo.getImei(NetworkHelper.getInstance().context);
					} else {
						hardwareId = AdSettings.oaidRaw;
					}
					if (StringUtils.isBlank(AdSettings.oaidEncoded)) {
						if (StringUtils.isBlank(DeviceInfo.imeiMd5)) {
							DeviceInfo.imeiMd5 = Md5Utils.md5Hex(hardwareId);
						}
						hardwareIdMd5 = DeviceInfo.imeiMd5;
					} else {
						hardwareIdMd5 = AdSettings.oaidEncoded;
					}
					if (!StringUtils.isBlank(hardwareId)) {
						commonParams.put("imei", hardwareId);
						commonParams.put("imeiMd5", hardwareIdMd5);
					}
				}
				// hardwareId is reused for the address. The AdSettings value comes first and the device
				// value is the fallback.
				if (AdSettings.canUseMacAddress || AdSettings.canUseWifiState) {
					hardwareId = AdSettings.oaidValue;
					if (StringUtils.isBlank(hardwareId)) {
						hardwareId = DeviceInfo.getMacAddress(NetworkHelper.getInstance().context);
					}
					if (!StringUtils.isBlank(hardwareId)) {
						commonParams.put("mac", hardwareId);
					}
				}
				// The value is AdSettings.macAddressValue when set, or else the device's Android
				// ID. Its MD5 is recomputed on every build.
				if (AdSettings.canUseAndroidId) {
					if (StringUtils.isBlank(AdSettings.macAddressValue)) {
						// id and idMd5 are reused here. The oaid entries were already stored and
						// do not change.
						id = DeviceInfo.getAndroidId(context);
					} else {
						id = AdSettings.macAddressValue;
					}
					if (!StringUtils.isBlank(id)) {
						commonParams.put("androidId", id);
						idMd5 = Md5Utils.md5Hex(id);
						commonParams.put("androidIdMd5", idMd5);
					}
				}
				if (AdSettings.canUseLocation && context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
						&& context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					boolean hasCoordinates = true;
					LocationTracker.getInstance().requestLocation();
					// Coordinates are dropped only when both stored values decode to blank. If
					// just one is stored, both keys are still written, the other one blank.
					if (StringUtils.isBlank(Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_longitude_encode")))
							&& StringUtils.isBlank(Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_latitude_encode")))) {
						hasCoordinates = false;
					}
					if (hasCoordinates) {
						commonParams.put("lng", Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_longitude_encode")));
						commonParams.put("lat", Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_latitude_encode")));
						// The country code is stored as a plain string, so unlike the coordinates
						// it is not decoded.
						commonParams.put("country", PrefsUtils.getPrefString(AdSdk.getContext(), "last_country_code"));
					}
				}
				TimeCache.endTime = System.currentTimeMillis();
				Logger.info("create extra params use ==>" + (TimeCache.endTime - TimeCache.startTime));
			}
		} catch (Exception e) {
			// Any failure, including a null NetworkHelper.instance, ends the build here.
			e.printStackTrace();
			// A half-filled map is dropped, so the next call builds it again.
			commonParams.clear();
		}
		return commonParams;
	}

	/**
	 * Joins key=value pairs in the map's iteration order. Values are percent-encoded, so '&', '='
	 * and spaces become %26, %3D and %20, and a null value is written as "null".
	 */
	public static String toQueryString(Map params) {
		// Adds "&" only between pairs, so {a=1, b=2} gives "a=1&b=2" with no trailing separator.
		StringBuffer buffer = new StringBuffer();
		int index = 0;
		Iterator iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			buffer.append(key);
			buffer.append("=");
			buffer.append(Uri.encode((String) params.get(key)));
			if (index < params.size() - 1) {
				buffer.append("&");
			}
			index++;
		}
		return buffer.toString();
	}
}
