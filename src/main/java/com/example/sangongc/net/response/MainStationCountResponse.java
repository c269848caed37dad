/*
 * BaseResponse subclass that carries one StationCount object in data, exposed through a plain
 * getter and setter.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.StationCount;

public class MainStationCountResponse extends BaseResponse {
     StationCount data;


    public StationCount getData() {
        return data;
    }

    public void setData(StationCount data) {
        this.data = data;
    }
}
