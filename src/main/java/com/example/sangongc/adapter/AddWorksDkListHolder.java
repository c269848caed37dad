/*
 * Caches a row's date and address text views for AddWorksDkListAdapter.
 */
package com.example.sangongc.adapter;

import android.widget.TextView;

class AddWorksDkListHolder {
    public TextView dk_date;
    public TextView dk_address;

}
