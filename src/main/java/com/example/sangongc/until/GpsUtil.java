package com.example.sangongc.until;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

/**
 * Checks of the device's location and Wi-Fi switches.
 */
public class GpsUtil {

    private GpsUtil() {
    }

    /**
     * True if the GPS location provider is enabled in the system settings.
     */
    public static boolean isOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        try {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * True if Wi-Fi is switched on (not necessarily connected). Needs ACCESS_WIFI_STATE; without
     * it, or without a Wi-Fi service, false is returned.
     */
    public static boolean isWifiOpened(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return false;
        }
        try {
            return wm.isWifiEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}
