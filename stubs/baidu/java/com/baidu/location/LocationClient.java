// Stand-in for the Baidu location SDK (not served): fixes from the host's LocationManager, delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Between start() and stop() the registered listeners get a fix on the main looper right after
 * start() and then every scan span (at least 1000 ms). A fix is the host's last known GPS
 * location, else its last known network location. When the host has neither, nothing is
 * delivered and the client tries again at the next scan span.
 */
public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            // A listener may have stopped (and even restarted) the client meanwhile.
            if (started) {
                handler.removeCallbacks(scan);
                handler.postDelayed(scan, scanSpan());
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts the fixes: the first soon, then every scan span. Does nothing when already started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.removeCallbacks(scan);
        handler.post(scan);
    }

    /** Ends the fixes, also from inside onReceiveLocation; start() may follow. */
    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(once);
    }

    /** Asks for one extra fix soon. Returns 0 when started, 1 (and does nothing) otherwise. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(once);
        return 0;
    }

    private long scanSpan() {
        return Math.max(option.getScanSpan(), MIN_SCAN_SPAN);
    }

    private void deliver() {
        BDLocation location = readFix();
        if (location == null) {
            return;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            if (!started) {
                return;
            }
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation readFix() {
        Object service = context == null ? null : context.getSystemService(Context.LOCATION_SERVICE);
        if (!(service instanceof LocationManager)) {
            return null;
        }
        LocationManager manager = (LocationManager) service;
        Location fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            return null;
        }
        return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getBearing());
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
