/*
 * Callback handed the position of a clicked item in a station list.
 */
package com.example.sangongc.adapter;

public interface onClickMainStationList {
    void MainStationItemClick(int position);
}
