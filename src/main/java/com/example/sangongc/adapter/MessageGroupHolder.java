/*
 * Holds the title, time, unread count, avatar and content views looked up for one message group
 * row.
 */
package com.example.sangongc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageGroupHolder {
    public TextView msg_title;
    public TextView msg_time;
    public TextView msg_num;
    public ImageView avatar_view;
    public TextView msg_content;
}
