/*
 * Extends BaseResponse with a data list of MessageN items; the getter returns it exactly as
 * stored.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MessageN;

import java.util.List;

public class MessageListResponse extends BaseResponse {
    List<MessageN> data;

    public List<MessageN> getData() {
        return data;
    }

    public void setData(List<MessageN> data) {
        this.data = data;
    }
}
