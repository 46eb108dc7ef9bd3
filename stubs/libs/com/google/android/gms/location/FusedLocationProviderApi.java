// Stand-in for Play services' com.google.android.gms.location.FusedLocationProviderApi, because a
// Robolectric run has no Play services app or fused provider. Updates come from Android's own
// LocationManager (GPS and network providers), so a test can feed them via ShadowLocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, List<android.location.LocationListener>> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Registers one LocationManager listener per provider that exists. Updates arrive on the
     * calling thread's looper, or the main looper when the caller has none.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager locationManager = locationManager(client);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        List<android.location.LocationListener> added = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    listener.onLocationChanged(location);
                }
            };
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, forwarder, looper);
            added.add(forwarder);
        }
        registrations.put(listener, added);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        List<android.location.LocationListener> forwarders = registrations.remove(listener);
        if (forwarders == null) {
            return;
        }
        LocationManager locationManager = locationManager(client);
        for (android.location.LocationListener forwarder : forwarders) {
            locationManager.removeUpdates(forwarder);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
