package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;

/**
 * Reply of v1/sendCode. data is not read by anyone.
 */
public class SendCodeResponse extends BaseResponse {
    Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
