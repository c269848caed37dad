// Stand-in for the Baidu map SDK (not served): a map view holding a BaiduMap: draws a plain background, lines, markers and the my-location dot; drag pans, pinch zooms, a tap hits a marker or the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private BaiduMap map;
    private int touchSlop;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean dragging;
    private boolean pinching;
    private boolean gestureStarted;
    private boolean multiTouch;
    private float startSpan;
    private float startFocusX;
    private float startFocusY;
    private float lastSpan;
    private float lastFocusX;
    private float lastFocusY;

    public TextureMapView(Context context) {
        super(context);
        init(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Context app = context.getApplicationContext();
        BitmapDescriptorFactory.lastContext = app != null ? app : context;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only redraws in this stub, whereas the Baidu SDK view resumes the map here along with the
     * activity.
     */
    public void onResume() {
        invalidate();
    }

    /**
     * An empty body in this stub, whereas the Baidu SDK view pauses the map here along with the
     * activity.
     */
    public void onPause() {
    }

    /** Stops all later callbacks and removes the overlays. */
    public void onDestroy() {
        map.onDestroy();
    }

    /** Accepted; the stand-in draws no controls. */
    public void showScaleControl(boolean show) {
    }

    /** Accepted; the stand-in draws no controls. */
    public void showZoomControls(boolean show) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onViewSized();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas, getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        UiSettings settings = map.getUiSettings();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                resetGesture();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                if (event.getPointerCount() >= 2 && settings.isZoomGesturesEnabled()) {
                    pinching = true;
                    startSpan = lastSpan = span(event);
                    startFocusX = lastFocusX = focusX(event);
                    startFocusY = lastFocusY = focusY(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float fx = focusX(event);
                    float fy = focusY(event);
                    if (!gestureStarted) {
                        if (Math.abs(span - startSpan) < touchSlop && Math.hypot(fx - startFocusX, fy - startFocusY) < touchSlop) {
                            return true;
                        }
                        startGesture();
                    }
                    if (lastSpan > 0f && span > 0f) {
                        map.gestureZoom(span / lastSpan, fx, fy);
                    }
                    if (settings.isScrollGesturesEnabled()) {
                        map.gesturePan(lastFocusX - fx, lastFocusY - fy);
                    }
                    lastSpan = span;
                    lastFocusX = fx;
                    lastFocusY = fy;
                } else if (!pinching) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!dragging) {
                        if (Math.hypot(x - downX, y - downY) < touchSlop) {
                            return true;
                        }
                        moved = true;
                        if (!settings.isScrollGesturesEnabled()) {
                            return true;
                        }
                        dragging = true;
                        if (!gestureStarted) {
                            startGesture();
                        }
                    }
                    map.gesturePan(lastX - x, lastY - y);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() - 1 < 2) {
                    pinching = false;
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = downX = event.getX(keep);
                    lastY = downY = event.getY(keep);
                    dragging = gestureStarted;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gestureStarted) {
                    map.gestureFinish();
                } else if (!multiTouch && !moved) {
                    map.tap(event.getX(), event.getY(), 4f * getResources().getDisplayMetrics().density);
                }
                resetGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gestureStarted) {
                    map.gestureFinish();
                }
                resetGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture() {
        gestureStarted = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        map.gestureStart();
    }

    private void resetGesture() {
        moved = false;
        dragging = false;
        pinching = false;
        gestureStarted = false;
        multiTouch = false;
    }

    private static float focusX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2f;
    }

    private static float focusY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
