package com.example.sangongc.overlayutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared drawing of one route line on a map: a line through the start, every step's way points
 * and the end, a green start marker and a red end marker (optionally numbered).
 */
public abstract class RouteOverlay {

    private static final int START_COLOR = 0xFF2BB24C;
    private static final int END_COLOR = 0xFFE8453C;
    private static final int LINE_Z_INDEX = 10;
    private static final int MARKER_Z_INDEX = 20;

    private final BaiduMap baiduMap;
    private final Context context;
    private final int lineColor;
    /** List position of the station at the end, numbered on its marker; null for a plain dot. */
    private final Integer position;
    private RouteLine<? extends RouteStep> routeLine;

    protected RouteOverlay(BaiduMap baiduMap, Context context, int lineColor, Integer position) {
        this.baiduMap = baiduMap;
        this.context = context;
        this.lineColor = lineColor;
        this.position = position;
    }

    protected void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
        this.routeLine = routeLine;
    }

    /** Adds the line and the start and end markers to the map. Does nothing before setData. */
    public void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        List<LatLng> points = getPoints();
        if (points.size() >= 2) {
            baiduMap.addOverlay(new PolylineOptions().points(points).width(dp(5))
                    .color(lineColor).zIndex(LINE_Z_INDEX));
        }
        // The points begin at the start and end at the end (or their nearest way points).
        LatLng start = points.isEmpty() ? null : points.get(0);
        LatLng end = points.isEmpty() ? null : points.get(points.size() - 1);
        if (start != null) {
            baiduMap.addOverlay(new MarkerOptions().position(start).icon(dot(START_COLOR, null))
                    .anchor(0.5f, 0.5f).zIndex(MARKER_Z_INDEX));
        }
        if (end != null) {
            baiduMap.addOverlay(new MarkerOptions().position(end).icon(dot(END_COLOR, position == null ? null : String.valueOf(position + 1)))
                    .anchor(0.5f, 0.5f).zIndex(MARKER_Z_INDEX));
        }
    }

    /** Start, every step's way points in order, then the end. */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        LatLng start = location(routeLine.getStarting());
        if (start != null) {
            points.add(start);
        }
        List<? extends RouteStep> steps = routeLine.getAllStep();
        if (steps != null) {
            for (RouteStep step : steps) {
                if (step == null || step.getWayPoints() == null) {
                    continue;
                }
                for (LatLng point : step.getWayPoints()) {
                    if (point != null) {
                        points.add(point);
                    }
                }
            }
        }
        LatLng end = location(routeLine.getTerminal());
        if (end != null) {
            points.add(end);
        }
        return points;
    }

    private static LatLng location(RouteNode node) {
        return node == null ? null : node.getLocation();
    }

    /** A round marker icon with a white rim and an optional white label. */
    private BitmapDescriptor dot(int color, String label) {
        int size = dp(label == null ? 18 : 26);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - dp(2), paint);
        if (label != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(13));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(label, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2f, paint);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private int dp(float value) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return Math.max(1, (int) (value * density + 0.5f));
    }
}
