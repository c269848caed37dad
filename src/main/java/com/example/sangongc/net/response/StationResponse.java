/*
 * Adds a single Station object as data to BaseResponse, exposed unchanged by its getter.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.Station;

public class StationResponse   extends BaseResponse{
    Station  data;

    public Station getData() {
        return data;
    }

    public void setData(Station data) {
        this.data = data;
    }
}
