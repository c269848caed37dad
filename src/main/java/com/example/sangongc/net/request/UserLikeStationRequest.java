/*
 * Serializable request holding stationIds as a single String. The constructor supplies it and the
 * setter can replace it; there is no no-argument constructor.
 */
package com.example.sangongc.net.request;

import java.io.Serializable;

public class UserLikeStationRequest implements Serializable {
    String stationIds;

    public UserLikeStationRequest(String stationIds) {
        this.stationIds = stationIds;
    }

    public String getStationIds() {
        return stationIds;
    }

    public void setStationIds(String stationIds) {
        this.stationIds = stationIds;
    }
}
