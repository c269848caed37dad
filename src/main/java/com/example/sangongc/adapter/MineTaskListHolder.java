/*
 * Caches the name, address, period, date-line and status views of one task row.
 */
package com.example.sangongc.adapter;

import android.widget.TextView;

class MineTaskListHolder {
    public TextView station_name;
    public TextView station_address;
    public TextView station_date;
    public TextView station_join_time;
    public TextView station_status;
}
