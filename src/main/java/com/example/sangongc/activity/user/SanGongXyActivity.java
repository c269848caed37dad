/*
 * Shows the bundled asset sangong_xy.pdf in a PDFView, opened with defaultPage(1). Both the back
 * icon and the close text finish the activity.
 */
package com.example.sangongc.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class SanGongXyActivity extends BaseActivity {

    /**
     * This private field hides the inherited left_view, so the click listener binds to the view
     * found in this layout.
     */
    private ImageView left_view;
    private TextView close_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_gong_xy);
        PDFView pdfView = findViewById(R.id.pdfView);
        left_view = findViewById(R.id.left_view);
        close_btn = findViewById(R.id.close_btn);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }
        });
        // The page-change listener is empty; load() starts rendering once the options are set.
        pdfView.fromAsset("sangong_xy.pdf")
                .defaultPage(1)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                    }
                })
                .load();
    }
}
