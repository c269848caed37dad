package com.example.sangongc.assembly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only star rating: five stars drawn in code, showing 0 to 5 stars in steps of a half.
 * Full stars are orange, empty stars a grey outline, and a half star is orange on its left half.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = Color.parseColor("#F88424");
    private static final int EMPTY_FILL_COLOR = Color.parseColor("#EEEEEE");
    private static final int EMPTY_STROKE_COLOR = Color.parseColor("#AAADAC");

    /** Shown value, 0..5 in steps of 0.5. */
    private float star;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    private float defaultStarSize;
    private float starGap;

    public RatingBar(Context context) {
        super(context);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        defaultStarSize = 16 * density;
        starGap = 4 * density;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
        emptyFillPaint.setStyle(Paint.Style.FILL);
        emptyFillPaint.setColor(EMPTY_FILL_COLOR);
        emptyStrokePaint.setStyle(Paint.Style.STROKE);
        emptyStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        emptyStrokePaint.setStrokeWidth(Math.max(1f, density));
        emptyStrokePaint.setColor(EMPTY_STROKE_COLOR);
    }

    /**
     * Sets the number of stars, rounded to the nearest half and limited to 0..5
     * (e.g. 3 shows three stars, 3.5 three and a half).
     */
    public void setStar(float star) {
        if (Float.isNaN(star) || star < 0) {
            star = 0;
        }
        if (star > STAR_COUNT) {
            star = STAR_COUNT;
        }
        this.star = Math.round(star * 2) / 2f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * starGap)
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(defaultStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Stars as large as the height allows, but all five must fit in the width.
        float size = Math.min(height, (width - (STAR_COUNT - 1) * starGap) / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (height - size) / 2;
        float left = getPaddingLeft();
        for (int i = 0; i < STAR_COUNT; i++) {
            float x = left + i * (size + starGap);
            buildStar(x, top, size);
            if (star >= i + 1) {
                canvas.drawPath(starPath, fillPaint);
            } else {
                canvas.drawPath(starPath, emptyFillPaint);
                if (star >= i + 0.5f) {
                    canvas.save();
                    canvas.clipRect(x, top, x + size / 2, top + size);
                    canvas.drawPath(starPath, fillPaint);
                    canvas.restore();
                }
                canvas.drawPath(starPath, emptyStrokePaint);
            }
        }
    }

    /** Puts a five-pointed star, point up, inside the square (x, y, size) into starPath. */
    private void buildStar(float x, float y, float size) {
        starPath.reset();
        float cx = x + size / 2;
        float outer = size / 2 - emptyStrokePaint.getStrokeWidth() / 2;
        // Centre lowered a little so the star fills the square vertically.
        float cy = y + size / 2 + outer * 0.1f;
        float inner = outer * 0.382f;
        for (int k = 0; k < 10; k++) {
            float radius = (k % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + k * 36);
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }
}
