// Stand-in for android-pdfview (com.joanzapata.pdfview, not served): reads the asset, counts its pages and shows "page / count" as text.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain PDF "renderer": it does not draw the pages. load() reads the asset, counts the page
 * objects and shows the current page number as "page / count" (also set as content description).
 */
public class PDFView extends View {

    /** "/Type /Page" but not "/Type /Pages". */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** Page to show first, counted from 1. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Reads the asset and shows the page number. The listener is called before load returns,
         * only when the asset could be read.
         */
        public void load() {
            byte[] data;
            try {
                data = readAsset(assetName);
            } catch (IOException e) {
                showText("");
                return;
            }
            int pageCount = countPages(data);
            int currentPage = Math.max(1, Math.min(defaultPage, pageCount));
            showText(currentPage + " / " + pageCount);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }

    private byte[] readAsset(String name) throws IOException {
        try (InputStream in = getContext().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /** Counts the "/Type /Page" objects (at least one). */
    private static int countPages(byte[] data) {
        Matcher m = PAGE.matcher(new String(data, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (m.find()) {
            pages++;
        }
        return Math.max(pages, 1);
    }

    private void showText(String text) {
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = getContentDescription();
        if (text != null && text.length() > 0) {
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }
}
