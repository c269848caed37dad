// Stand-in for the Baidu search SDK (not served): reverse geocoding against the places table, answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Posts one ReverseGeoCodeResult to the listener on the main looper. Returns false (and
     * answers nothing) when the option has no location.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.getLocation() == null) {
            return false;
        }
        final LatLng point = option.getLocation();
        final int radius = option.getRadius();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, radius));
                }
            }
        });
        return true;
    }
}
