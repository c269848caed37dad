/*
 * Adds one MineTaskCount object as data to BaseResponse, with a plain getter and setter that keep
 * no copy.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MineTaskCount;

public class MineTaskCountResponse extends BaseResponse {
    MineTaskCount  data;

    public MineTaskCount getData() {
        return data;
    }

    public void setData(MineTaskCount data) {
        this.data = data;
    }
}
