/*
 * Shows the latest fix as latitude and longitude. The first startLocation only binds
 * LocationService. onServiceConnected then registers the callback and calls startLocation again,
 * which, with the service now known, asks it for fixes. Fixes are posted to the TextView's thread,
 * and onDestroy stops the requests, unregisters and unbinds.
 */
package com.elnorex.phonelocation.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.LocationService;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;

public class HomeFragment extends Fragment implements ServiceConnection, View.OnClickListener {
    private TextView locationText;
    private ILocationService locationService;
    /**
     * Set from bindService's result; it keeps a click during a pending connection from binding
     * twice and tells onDestroy whether to unbind.
     */
    private boolean bound = false;

    private final ILocationServiceCallback callback = new ILocationServiceCallback.Stub() {
        @Override
        public void onLocationChanged(final double latitude, final double longitude) {
            // post moves the update onto the view's thread, whichever thread the service calls
            // from.
            locationText.post(new Runnable() {
                @Override
                public void run() {
                    // String concatenation prints the doubles, so 31.25 and 121.5 show as "31.25,
                    // 121.5".
                    locationText.setText(latitude + ", " + longitude);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        locationText = (TextView) view.findViewById(R.id.location_text);
        view.findViewById(R.id.locate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) getActivity()).requestLocation();
    }

    /** Binds LocationService once; once it is connected, asks it for fixes. */
    public void startLocation() {
        try {
            if (locationService != null) {
                locationService.startRequest();
            } else if (!bound) {
                // bindService returns false when the service can't be bound, leaving bound false
                // so the next click tries again.
                bound = getActivity().bindService(new Intent(getActivity(), LocationService.class), this,
                        Context.BIND_AUTO_CREATE);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        locationService = ILocationService.Stub.asInterface(service);
        try {
            locationService.registerCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        startLocation();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the reference is cleared; bound stays true, so startLocation does nothing until the
        // system reconnects and onServiceConnected runs again.
        locationService = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Null when the connection never completed or was lost; then only the unbind below
            // runs.
            if (locationService != null) {
                locationService.stopRequest();
                locationService.unregisterCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (bound) {
            getActivity().unbindService(this);
        }
    }
}
