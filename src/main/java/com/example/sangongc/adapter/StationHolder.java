/*
 * Caches a station row's parent name view and child label view.
 */
package com.example.sangongc.adapter;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

class StationHolder {
	public TextView parent_text;
	public LabelsView labels;
}
