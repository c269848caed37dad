/*
 * Caches the index, name, unit price, period and distance text views and the item layout of one
 * MainStationListAdapter row.
 */
package com.example.sangongc.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class MainStationHolder {
    public TextView station_index;
    public TextView station_name;
    public TextView station_yq;
    public TextView station_time;
    public TextView station_jl;
    public LinearLayout station_item_layout;
}
