/*
 * Once a client calls startRequest, the service receives GPS fixes on the main looper and forwards
 * each latitude and longitude to every callback registered through its binder. This goes on until
 * stopRequest removes the service as listener.
 */
package com.elnorex.phonelocation;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

/** Takes GPS fixes from LocationManager and hands each to every registered callback. */
public class LocationService extends Service implements LocationListener {
    /**
     * RemoteCallbackList drops a callback when its client process dies, so a dead client needs no
     * unregister.
     */
    private final RemoteCallbackList<ILocationServiceCallback> callbacks = new RemoteCallbackList<>();

    private final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(ILocationServiceCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        // Zero minimum time and zero minimum distance ask for every fix the provider produces.
        @Override
        public void startRequest() {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0, 0, LocationService.this, Looper.getMainLooper());
        }

        @Override
        public void stopRequest() {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(LocationService.this);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onLocationChanged(Location location) {
        // beginBroadcast and finishBroadcast must be paired and can't nest; catching each
        // RemoteException keeps one failing client from skipping the rest or the finish.
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).onLocationChanged(location.getLatitude(), location.getLongitude());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }
}
