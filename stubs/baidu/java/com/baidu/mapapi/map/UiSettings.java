// Stand-in for the Baidu map SDK (not served): gesture switches of a map; the map view honours the scroll and zoom ones.
package com.baidu.mapapi.map;

public final class UiSettings {

    private volatile boolean scrollGesturesEnabled = true;
    private volatile boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    /** Accepted; the stand-in neither rotates nor tilts. */
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    /** Accepted; the stand-in neither rotates nor tilts. */
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
