/*
 * Extends BaseResponse with one RecordCalemdar object in data; the getter returns the stored
 * reference directly.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.RecordCalemdar;

public class RecordCalendarResponse extends BaseResponse{
    RecordCalemdar data;

    public RecordCalemdar getData() {
        return data;
    }

    public void setData(RecordCalemdar data) {
        this.data = data;
    }
}
