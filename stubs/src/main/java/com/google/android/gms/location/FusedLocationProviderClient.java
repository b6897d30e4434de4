// Stand-in for the fused location provider's FusedLocationProviderClient (play-services-location
// needs the Google Play services app, which no machine here has). It answers with the device's
// location as Android's LocationManager knows it (each provider's last known location), in a
// Task of the served play-services-tasks.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest location any provider knows, or null when none knows one. */
    public Task<Location> getLastLocation() {
        return locate(new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}, false);
    }

    /**
     * The location of the first enabled provider that has one, satellite first for high accuracy,
     * or null when none has; a task already cancelled by cancellationToken fails.
     */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken) {
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Tasks.forCanceled();
        }
        String[] providers = request.priority == Priority.PRIORITY_HIGH_ACCURACY
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        return locate(providers, true);
    }

    private Task<Location> locate(String[] providers, boolean firstEnabled) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("no location permission granted"));
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location found = null;
        try {
            for (String provider : providers) {
                if (firstEnabled && !manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                if (firstEnabled) {
                    return Tasks.forResult(location);
                }
                if (found == null || location.getTime() > found.getTime()) {
                    found = location;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(found);
    }
}
