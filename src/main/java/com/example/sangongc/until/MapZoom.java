package com.example.sangongc.until;

/**
 * Chooses a Baidu map zoom level (scale 3..21) that shows a given distance on screen.
 */
public class MapZoom {

    /** Upper distance bounds in metres, paired with the zoom level used up to that bound. */
    private static final int[] MAX_METRES = {
            200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000
    };
    private static final float[] ZOOMS = {
            18f, 17f, 16f, 15f, 14f, 13f, 12f, 11f, 10f, 9f, 8f, 7f
    };
    /** Zoom level for anything farther than the last bound. */
    private static final float FARTHEST_ZOOM = 6f;

    private MapZoom() {
    }

    /**
     * Returns the zoom level for a distance in metres: 18 up to 200 m, 16 up to 1 km, 14 up to
     * 5 km, 12 up to 20 km, 10 up to 100 km, 7 up to 1000 km and 6 beyond. A larger distance never
     * gives a larger zoom. Zero or negative distances give 18.
     */
    public static float getMapZoom(int metres) {
        for (int i = 0; i < MAX_METRES.length; i++) {
            if (metres <= MAX_METRES[i]) {
                return ZOOMS[i];
            }
        }
        return FARTHEST_ZOOM;
    }
}
