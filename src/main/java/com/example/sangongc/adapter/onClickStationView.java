/*
 * Callback StationAdapter invokes on a label click, passing the parent and label indexes.
 */
package com.example.sangongc.adapter;

import com.donkingliang.labels.LabelsView;

public interface onClickStationView {
    void LabelsSelect(int stationAIndex, int stationBIndex, LabelsView labels);
}
