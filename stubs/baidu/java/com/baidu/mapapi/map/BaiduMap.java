// Stand-in for the Baidu map SDK (not served): the map behind a TextureMapView: status (centre, zoom; Web Mercator), overlays, my-location data and listeners, all called back on the main looper.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps centre, zoom (3 to 21) and overlays in plain fields under one lock and converts them
 * through Web Mercator world pixels of 256·2^zoom. Moves made in code apply at once and are
 * reported later on the main looper, while gestures from the view report to the listener straight
 * away. Unlike the Baidu SDK, which renders map tiles through its native engine, this stub paints
 * only a plain background with tile borders, the overlays in zIndex order and a dot or custom
 * bitmap for my location.
 */
public class BaiduMap {

    public interface OnMapStatusChangeListener {

        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {

        void onMapLoaded();
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    private static final double TILE_SIZE = 256d;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final int BACKGROUND_COLOR = 0xFFF2EFE9;
    private static final int GRID_COLOR = 0xFFE3DED4;

    private final TextureMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Paint gridPaint = new Paint();
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Guarded by lock. The map starts over central Hangzhou at zoom 12.
    private double centerLatitude = 30.274;
    private double centerLongitude = 120.155;
    private float zoom = 12f;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    private volatile OnMapStatusChangeListener statusListener;
    private volatile OnMapClickListener mapClickListener;
    private volatile OnMarkerClickListener markerClickListener;
    private volatile OnMapLoadedCallback loadedCallback;
    private volatile boolean loadPosted;
    private volatile boolean loadDelivered;
    private volatile boolean destroyed;

    private volatile boolean myLocationEnabled;
    private volatile MyLocationConfiguration myLocationConfiguration;
    private volatile MyLocationData myLocationData;

    private final Runnable deliverLoaded = new Runnable() {
        @Override
        public void run() {
            OnMapLoadedCallback callback = loadedCallback;
            if (destroyed || loadDelivered || callback == null) {
                return;
            }
            loadDelivered = true;
            callback.onMapLoaded();
        }
    };

    BaiduMap(TextureMapView view) {
        this.view = view;
        gridPaint.setColor(GRID_COLOR);
        gridPaint.setStrokeWidth(1f);
    }

    // ---------------------------------------------------------------- status

    /** Applies the change at once (any thread); listeners hear of it later on the main looper (reason 3). */
    public void setMapStatus(MapStatusUpdate update) {
        moveInCode(update);
    }

    /** Same as setMapStatus: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        moveInCode(update);
    }

    public MapStatus getMapStatus() {
        synchronized (lock) {
            return currentStatus();
        }
    }

    /** Never null; before the view has a size it assumes the size of the screen. */
    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called once, posted to the main looper after the view is first laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (callback != null && loadPosted && !loadDelivered) {
            mainHandler.post(deliverLoaded);
        }
    }

    private void moveInCode(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus status;
        synchronized (lock) {
            apply(update);
            status = currentStatus();
        }
        view.postInvalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                OnMapStatusChangeListener listener = statusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    private void apply(MapStatusUpdate update) {
        switch (update.kind) {
            case MapStatusUpdate.SCROLL_BY:
                panBy(update.xPixel, update.yPixel);
                break;
            case MapStatusUpdate.NEW_STATUS:
                if (update.status != null) {
                    if (update.status.target != null) {
                        setCenter(update.status.target.latitude, update.status.target.longitude);
                    }
                    if (!Float.isNaN(update.status.zoom)) {
                        zoom = clampZoom(update.status.zoom);
                    }
                }
                break;
            default:
                break;
        }
    }

    private MapStatus currentStatus() {
        return new MapStatus(new LatLng(centerLatitude, centerLongitude), zoom);
    }

    private void setCenter(double latitude, double longitude) {
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return;
        }
        centerLatitude = clampLatitude(latitude);
        centerLongitude = longitude;
    }

    /** World pixels of the centre; the caller holds the lock. */
    private double[] centerWorld() {
        return toWorld(centerLatitude, centerLongitude, zoom);
    }

    /** Moves the centre by pixels; the caller holds the lock. */
    private void panBy(double dx, double dy) {
        double[] c = centerWorld();
        setCenterFromWorld(c[0] + dx, c[1] + dy);
    }

    private void setCenterFromWorld(double x, double y) {
        double[] ll = fromWorld(x, y, zoom);
        setCenter(ll[0], ll[1]);
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static double clampLatitude(double latitude) {
        return Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
    }

    // ---------------------------------------------------------------- Web Mercator

    private static double worldSize(float z) {
        return TILE_SIZE * Math.pow(2d, z);
    }

    /** World pixels {x, y} of a point at zoom z (origin at 180W, 85N). */
    private static double[] toWorld(double latitude, double longitude, float z) {
        double size = worldSize(z);
        double sin = Math.sin(Math.toRadians(clampLatitude(latitude)));
        double x = (longitude + 180d) / 360d * size;
        double y = (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * size;
        return new double[]{x, y};
    }

    /** {latitude, longitude} of world pixels at zoom z; longitude wrapped into [-180, 180). */
    private static double[] fromWorld(double x, double y, float z) {
        double size = worldSize(z);
        double longitude = x / size * 360d - 180d;
        longitude = ((longitude + 180d) % 360d + 360d) % 360d - 180d;
        double n = Math.PI * (1d - 2d * y / size);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new double[]{latitude, longitude};
    }

    private int[] viewSize() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            width = dm.widthPixels > 0 ? dm.widthPixels : 1080;
            height = dm.heightPixels > 0 ? dm.heightPixels : 1920;
        }
        return new int[]{width, height};
    }

    LatLng screenToLatLng(double x, double y) {
        int[] size = viewSize();
        synchronized (lock) {
            double[] c = centerWorld();
            double[] ll = fromWorld(c[0] + x - size[0] / 2d, c[1] + y - size[1] / 2d, zoom);
            return new LatLng(ll[0], ll[1]);
        }
    }

    /** View pixels {x, y} of a point (the copy of the world nearest the centre). */
    double[] latLngToScreen(LatLng latLng) {
        int[] size = viewSize();
        synchronized (lock) {
            double[] c = centerWorld();
            double[] p = toWorld(latLng.latitude, latLng.longitude, zoom);
            double world = worldSize(zoom);
            double dx = p[0] - c[0];
            if (dx > world / 2d) {
                dx -= world;
            } else if (dx < -world / 2d) {
                dx += world;
            }
            return new double[]{size[0] / 2d + dx, size[1] / 2d + p[1] - c[1]};
        }
    }

    // ---------------------------------------------------------------- overlays

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay(this);
        synchronized (lock) {
            overlays.add(overlay);
        }
        view.postInvalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<Overlay>();
        if (options == null) {
            return added;
        }
        for (OverlayOptions option : options) {
            if (option != null) {
                added.add(option.createOverlay(this));
            }
        }
        synchronized (lock) {
            overlays.addAll(added);
        }
        view.postInvalidate();
        return added;
    }

    /** Removes every marker and line (the my-location layer stays). */
    public void clear() {
        synchronized (lock) {
            overlays.clear();
        }
        view.postInvalidate();
    }

    /** Stand-in extra: what the map shows now (Marker and Polyline objects), in the order they were added. */
    public List<Overlay> getOverlays() {
        synchronized (lock) {
            return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
        }
    }

    /** Overlays in drawing order: by zIndex, then in the order they were added. */
    private List<Overlay> drawOrder() {
        List<Overlay> list;
        synchronized (lock) {
            list = new ArrayList<Overlay>(overlays);
        }
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return list;
    }

    // ---------------------------------------------------------------- my location

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.postInvalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.postInvalidate();
    }

    // ---------------------------------------------------------------- called by TextureMapView (main thread)

    void onViewSized() {
        if (!loadPosted) {
            loadPosted = true;
            mainHandler.post(deliverLoaded);
        }
    }

    void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        clear();
    }

    void gestureStart() {
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            MapStatus status = getMapStatus();
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    /** Moves the centre by pixels (the content follows the finger the other way). */
    void gesturePan(float dx, float dy) {
        synchronized (lock) {
            panBy(dx, dy);
        }
        gestureChanged();
    }

    /** Scales the map about a view point, which keeps the same LatLng under it. */
    void gestureZoom(float scale, float focusX, float focusY) {
        if (scale <= 0f || Float.isNaN(scale) || Float.isInfinite(scale)) {
            return;
        }
        int[] size = viewSize();
        synchronized (lock) {
            float newZoom = clampZoom(zoom + (float) (Math.log(scale) / Math.log(2d)));
            double[] c = centerWorld();
            double fx = c[0] + focusX - size[0] / 2d;
            double fy = c[1] + focusY - size[1] / 2d;
            double s = Math.pow(2d, newZoom - zoom);
            zoom = newZoom;
            setCenterFromWorld(fx * s - (focusX - size[0] / 2d), fy * s - (focusY - size[1] / 2d));
        }
        gestureChanged();
    }

    private void gestureChanged() {
        view.invalidate();
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChange(getMapStatus());
        }
    }

    void gestureFinish() {
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    /** A tap: the topmost marker under it goes to the marker listener, otherwise the point to onMapClick. */
    void tap(float x, float y, float slop) {
        List<Overlay> list = drawOrder();
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay overlay = list.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).hit(x, y, slop)) {
                OnMarkerClickListener listener = markerClickListener;
                if (listener != null) {
                    listener.onMarkerClick((Marker) overlay);
                    return;
                }
                break;
            }
        }
        OnMapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapClick(screenToLatLng(x, y));
        }
    }

    void draw(Canvas canvas, float density) {
        int width = canvas.getWidth() > 0 ? canvas.getWidth() : view.getWidth();
        int height = canvas.getHeight() > 0 ? canvas.getHeight() : view.getHeight();
        canvas.drawColor(BACKGROUND_COLOR);
        // Faint tile borders, so that moves of the map can be seen.
        double tile;
        double left;
        double top;
        synchronized (lock) {
            tile = TILE_SIZE * Math.pow(2d, zoom - Math.floor(zoom));
            double[] c = centerWorld();
            left = c[0] - view.getWidth() / 2d;
            top = c[1] - view.getHeight() / 2d;
        }
        for (double x = tile - (left % tile + tile) % tile; x < width; x += tile) {
            canvas.drawLine((float) x, 0f, (float) x, height, gridPaint);
        }
        for (double y = tile - (top % tile + tile) % tile; y < height; y += tile) {
            canvas.drawLine(0f, (float) y, width, (float) y, gridPaint);
        }
        for (Overlay overlay : drawOrder()) {
            overlay.draw(canvas);
        }
        MyLocationData data = myLocationData;
        if (myLocationEnabled && data != null) {
            double[] p = latLngToScreen(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration configuration = myLocationConfiguration;
            Bitmap custom = configuration != null && configuration.customMarker != null
                    ? configuration.customMarker.getBitmap() : null;
            if (custom != null) {
                canvas.drawBitmap(custom, (float) p[0] - custom.getWidth() / 2f, (float) p[1] - custom.getHeight() / 2f, null);
            } else {
                locationPaint.setColor(Color.WHITE);
                canvas.drawCircle((float) p[0], (float) p[1], 9f * density, locationPaint);
                locationPaint.setColor(0xFF2F80ED);
                canvas.drawCircle((float) p[0], (float) p[1], 7f * density, locationPaint);
            }
        }
    }
}
