package com.example.sangongc.assembly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen for an ID-card photo. The photo is shown scaled to fit the view; a fixed frame with
 * the ID-card aspect ratio sits in the middle and everything outside it is darkened.
 * savePic() returns the part of the photo inside the frame.
 */
public class CutCoverView extends View {

    /** ID card 85.6 mm x 54 mm. */
    private static final float FRAME_RATIO = 85.6f / 54f;
    /** Part of the view width (or height) the frame may take. */
    private static final float FRAME_SCALE = 0.85f;
    /** Longest side a decoded photo may have, to keep memory use down. */
    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap bitmap;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint coverPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();

    public CutCoverView(Context context) {
        super(context);
        init();
    }

    public CutCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(Math.max(1f, density));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.parseColor("#12C287"));
        cornerPaint.setStrokeWidth(Math.max(2f, 3 * density));
    }

    /**
     * Loads the photo at path (a local file). A large photo is sampled down while decoding, and
     * a rotation recorded in its EXIF data is applied. A path that cannot be decoded leaves the
     * view empty.
     */
    public void setBitmap(String path) {
        clearBitmap();
        if (path == null) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = decode(path, options);
        if (decoded == null) {
            invalidate();
            return;
        }
        int degrees = readRotation(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            if (rotated != decoded) {
                decoded.recycle();
            }
            decoded = rotated;
        }
        bitmap = decoded;
        invalidate();
    }

    /** Decodes the file through a plain stream; null if it is missing or not an image. */
    private Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private int readRotation(String path) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            ExifInterface exif = new ExifInterface(in);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the part of the photo inside the frame as a new bitmap, or null when no photo is
     * loaded. Before the view has been laid out, the frame is placed on the photo itself.
     */
    public Bitmap savePic() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        computeRects();
        if (imageRect.width() <= 0 || imageRect.height() <= 0) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        RectF visible = new RectF(frameRect);
        if (!visible.intersect(imageRect)) {
            return null;
        }
        Rect crop = new Rect(
                Math.round((visible.left - imageRect.left) * scale),
                Math.round((visible.top - imageRect.top) * scale),
                Math.round((visible.right - imageRect.left) * scale),
                Math.round((visible.bottom - imageRect.top) * scale));
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || crop.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        if (result == bitmap) {
            // createBitmap may hand back the source itself; the caller must get its own copy,
            // because clearBitmap() recycles the source.
            result = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return result;
    }

    /** Recycles the loaded photo and shows nothing. */
    public void clearBitmap() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        invalidate();
    }

    /**
     * Places the photo (fit centre) and the frame (centred, ID-card ratio) in view coordinates.
     * Without a size yet, the photo's own size stands for the view.
     */
    private void computeRects() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if ((viewWidth <= 0 || viewHeight <= 0) && bitmap != null) {
            viewWidth = bitmap.getWidth();
            viewHeight = bitmap.getHeight();
        }
        imageRect.setEmpty();
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float left = (viewWidth - w) / 2;
            float top = (viewHeight - h) / 2;
            imageRect.set(left, top, left + w, top + h);
        }
        float frameWidth = viewWidth * FRAME_SCALE;
        float frameHeight = frameWidth / FRAME_RATIO;
        if (frameHeight > viewHeight * FRAME_SCALE) {
            frameHeight = viewHeight * FRAME_SCALE;
            frameWidth = frameHeight * FRAME_RATIO;
        }
        float left = (viewWidth - frameWidth) / 2;
        float top = (viewHeight - frameHeight) / 2;
        frameRect.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        computeRects();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        }
        // Darkened outside of the frame: four bands around it.
        canvas.drawRect(0, 0, width, frameRect.top, coverPaint);
        canvas.drawRect(0, frameRect.bottom, width, height, coverPaint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, coverPaint);
        canvas.drawRect(frameRect.right, frameRect.top, width, frameRect.bottom, coverPaint);
        // Light frame with marked corners.
        canvas.drawRect(frameRect, framePaint);
        float corner = Math.min(frameRect.width(), frameRect.height()) / 8;
        float l = frameRect.left;
        float t = frameRect.top;
        float r = frameRect.right;
        float b = frameRect.bottom;
        canvas.drawLine(l, t, l + corner, t, cornerPaint);
        canvas.drawLine(l, t, l, t + corner, cornerPaint);
        canvas.drawLine(r, t, r - corner, t, cornerPaint);
        canvas.drawLine(r, t, r, t + corner, cornerPaint);
        canvas.drawLine(l, b, l + corner, b, cornerPaint);
        canvas.drawLine(l, b, l, b - corner, cornerPaint);
        canvas.drawLine(r, b, r - corner, b, cornerPaint);
        canvas.drawLine(r, b, r, b - corner, cornerPaint);
    }
}
