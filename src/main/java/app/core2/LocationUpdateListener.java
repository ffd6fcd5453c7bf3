/*
 * Handles a location fix. It stores the coordinates on the shared LocationTracker and through
 * saveLocation, then records the fix time in preferences. It then removes the listener the tracker
 * holds, so updates through that listener stop after one fix. The provider and status callbacks do
 * nothing.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.ad.AdSdk;

public final class LocationUpdateListener implements LocationListener {
    public final LocationTracker tracker;

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        try {
            // Coordinates are kept as decimal strings, so a latitude of 31.2 becomes "31.2".
            this.tracker.latitude = String.valueOf(location.getLatitude());
            this.tracker.longitude = String.valueOf(location.getLongitude());
            LocationTracker.saveLocation(this.tracker.latitude, this.tracker.longitude);
            Context context = AdSdk.getContext();
            long currentTimeMillis = System.currentTimeMillis();
            // commit writes synchronously, and last_check_location holds the fix time in epoch
            // milliseconds.
            SharedPreferences.Editor edit = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
            edit.putLong("last_check_location", currentTimeMillis);
            edit.commit();
            LocationManager locationManager = this.tracker.locationManager;
            if (locationManager != null) {
                locationManager.removeUpdates(this.tracker.locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
