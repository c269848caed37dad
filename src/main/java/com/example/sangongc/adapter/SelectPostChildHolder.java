/*
 * Holds the name text, arrow image and background layout of one post row.
 */
package com.example.sangongc.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SelectPostChildHolder {
	public TextView name;
	public ImageView post_list_jt;
	public RelativeLayout select_post_list_item_layout;
}
