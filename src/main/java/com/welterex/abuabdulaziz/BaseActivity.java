/*
 * Base activity that delivers the device position to one listener supplied by the caller, as
 * latitude and longitude strings. setupLocationManager stores the listener. If permission is
 * missing it asks for it and stops. Otherwise it reports the last known GPS fix and registers for
 * further GPS updates. When the permission result comes back granted, onRequestPermissionsResult
 * calls setupLocationManager again with the stored listener, so a caller makes one call and gets
 * positions whether or not permission was already held.
 */
package com.welterex.abuabdulaziz;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult, so this request is told apart from
     * others the subclass may make.
     */
    private static final int LOCATION_REQUEST = 1;
    /**
     * Kept so the permission callback can resume setup with the same listener.
     */
    private OnGetLocationListener locationListener;

    public interface OnGetLocationListener {
        void OnGetLocation(String lat, String lon);
    }

    // Hands on the last known location at once, then each new one; asks for the permission first
    // where it is not granted and starts again once it is.
    public void setupLocationManager(final OnGetLocationListener listener) {
        locationListener = listener;
        // Only fine location is checked here; coarse location is requested alongside it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null)
            listener.OnGetLocation(String.valueOf(last.getLatitude()), String.valueOf(last.getLongitude()));
        // A minimum time and distance of 0 ask for every update the GPS provider produces.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.OnGetLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] belongs to fine location, the first permission requested; an empty
        // array, as on a cancelled request, restarts nothing.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setupLocationManager(locationListener);
    }
}
