/*
 * BaseResponse subclass whose data is a single Integer, which is null when unset.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;

public class MainMessageCountResponse extends BaseResponse {

    Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
