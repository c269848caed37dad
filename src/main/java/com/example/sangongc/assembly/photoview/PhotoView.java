package com.example.sangongc.assembly.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-size image view: shows the image fitted (FIT_CENTER) and zooms it with a two-finger pinch
 * (up to 4x, around the fingers). While zoomed the scale type is MATRIX; zooming back to the fit,
 * or setting a new image, returns to FIT_CENTER. A one-finger tap still reaches the click listener.
 */
public class PhotoView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private final float[] values = new float[9];
    /** Matrix scale of the fitted image, the lower limit of the zoom. */
    private float fitScale = 1f;
    /** True from the second finger down to the end of the gesture: no click then. */
    private boolean multiTouch;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        scaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (getScaleType() != ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    private float matrixScale(Matrix m) {
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null || factor <= 0f) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from the matrix FIT_CENTER draws with.
            zoomMatrix.set(getImageMatrix());
            fitScale = matrixScale(zoomMatrix);
            if (fitScale <= 0f) {
                fitScale = 1f;
            }
            setScaleType(ScaleType.MATRIX);
        }
        float current = matrixScale(zoomMatrix) / fitScale;
        float target = Math.max(1f, Math.min(MAX_ZOOM, current * factor));
        if (target <= 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        float step = target / current;
        zoomMatrix.postScale(step, step, focusX, focusY);
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (!multiTouch && (action == MotionEvent.ACTION_POINTER_DOWN || scaleDetector.isInProgress())) {
            multiTouch = true;
            // Drop the pending press so the pinch is not taken for a click.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (multiTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                multiTouch = false;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
