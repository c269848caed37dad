/*
 * Caches one message row's time and content labels, its four image views and the image_layout
 * container, all looked up once when the row is inflated.
 */
package com.example.sangongc.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageListHolder {
    public TextView message_time;
    public TextView message_content;
    public ImageView push_img1;
    public ImageView push_img2;
    public ImageView push_img3;
    public ImageView push_img4;
    public LinearLayout image_layout;
}
