package com.example.sangongc.net.request;

import java.io.Serializable;

/**
 * Body of POST v1/cli/station/join: the station to join.
 */
public class JoinStationRequest implements Serializable {
    private Long stationId;

    public JoinStationRequest(Long stationId) {
        this.stationId = stationId;
    }

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }
}
