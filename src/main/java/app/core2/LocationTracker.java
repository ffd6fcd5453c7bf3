/*
 * Keeps the device latitude and longitude as strings, seeded either from the AuthInfo in
 * AdSettings.idConfig or from Base64-decoded preferences. getInstance builds the single instance
 * lazily. requestLocation then refreshes the pair at most once per 24 hours, and only when
 * location use is allowed, no idConfig is set and both location permissions are held. A last known
 * fix is written through saveLocation, which stores the encoded values and a geocoded country
 * code. Without such a fix, a single network-provider update is requested and delivered to
 * locationListener.
 */
package app.core2;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import app.ad.AdSdk;
import app.ad.AdSettings;
import app.ad.AuthInfo;
import codec.Base64Codec;
import app.util.Logger;

import java.util.List;

/**
 * Holds the device coordinates as strings. They are cached in memory and persisted Base64-encoded
 * in the "valnolix_sp" preferences.
 */
public final class LocationTracker {

    public static volatile LocationTracker instance;

    /**
     * Passed to requestSingleUpdate; it is built with this tracker, so a fix it receives can reach
     * the same fields.
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener(this);

    public String latitude;
    public String longitude;

    public LocationManager locationManager;

    public LocationTracker() {
        AuthInfo idConfig = AdSettings.idConfig;
        // With idConfig set, the values come from its getAppSecret and getAppId as they stand.
        // requestLocation then never replaces them, because isLocationRequestValid returns false.
        latitude = idConfig == null ? loadSavedLatitude() : idConfig.getAppSecret();
        longitude = idConfig == null ? loadSavedLongitude() : idConfig.getAppId();
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    public static String loadSavedLatitude() {
        // Pairs with saveLocation, which writes the same key Base64-encoded.
        return Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_latitude_encode"));
    }

    public static String loadSavedLongitude() {
        return Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_longitude_encode"));
    }

    public final void requestLocation() {
        try {
            if (!isLocationRequestValid()) {
                return;
            }
            Context context = AdSdk.getContext();
            long lastCheckLocation = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).getLong("last_check_location", 0L);
            // 86400000 ms is 24 hours. A check made within that window is skipped only while both
            // coordinates are non-blank, so a missing value forces a new lookup.
            if (System.currentTimeMillis() - lastCheckLocation < 86400000L && !StringUtils.isBlank(latitude) && !StringUtils.isBlank(longitude)) {
                return;
            }
            Logger.info("start requestUserLocation");

            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // The check time is stamped only when a last known fix is found, so calls that fall
            // back to a single update do not start the 24-hour window.
            Location bestLastKnownLocation = findBestLocation();
            if (bestLastKnownLocation != null) {
                latitude = String.valueOf(bestLastKnownLocation.getLatitude());
                longitude = String.valueOf(bestLastKnownLocation.getLongitude());
                LocationTracker.saveLocation(latitude, longitude);
                SharedPreferences.Editor editor = AdSdk.getContext().getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                editor.putLong("last_check_location", System.currentTimeMillis());
                editor.commit();
            } else if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.M) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
            } else {
                if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                }
            }
        } catch (Exception e) {
            // Any exception in this method is printed and dropped, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    private boolean isLocationRequestValid() {
        if (AdSdk.getContext() == null) {
            return false;
        }
        if (!AdSettings.canUseLocation) {
            return false;
        }
        if (AdSettings.idConfig != null) {
            return false;
        }
        Context context = AdSdk.getContext();
        // Both coarse and fine permission are required to pass this gate.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private Location findBestLocation() {
        Location bestLocation = null;
        // getProviders(true) lists enabled providers only. The first non-null fix is kept, and a
        // later fix replaces it only when both timestamps are positive and the later one is newer:
        // times 0 then 5000 keep the first, while 3000 then 5000 pick the second.
        for (String name : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(name);
            if (location != null) {
                if (bestLocation == null) {
                    bestLocation = location;
                } else if (location.getTime() > 0L && bestLocation.getTime() > 0L && location.getTime() > bestLocation.getTime()) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }

    public static void saveLocation(String latitude, String longitude) {
        // Each key is committed through its own editor, so the coordinates are stored before the
        // geocoding step can fail.
        SharedPreferences.Editor latitudeEditor = AdSdk.getContext().getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
        latitudeEditor.putString("last_latitude_encode", Base64Codec.encode(latitude));
        latitudeEditor.commit();
        SharedPreferences.Editor longitudeEditor = AdSdk.getContext().getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
        longitudeEditor.putString("last_longitude_encode", Base64Codec.encode(longitude));
        longitudeEditor.commit();
        String countryCode = "";
        try {
            Geocoder geoCoder = new Geocoder(AdSdk.getContext());
            // With no address, last_country_code is left as it was. A parse failure or a geocoder
            // exception lands in the empty catch with the same effect, after both coordinates are
            // already saved.
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            if (addresses.size() > 0) {
                countryCode = addresses.get(0).getCountryCode();
                SharedPreferences.Editor countryEditor = AdSdk.getContext().getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                countryEditor.putString("last_country_code", countryCode);
                countryEditor.commit();
            }
            Logger.info(" onLocationChanged latitude=" + latitude + "&longitude=" + longitude + "&countryCode=" + countryCode);
        } catch (Exception ignored) {
        }

    }

}
