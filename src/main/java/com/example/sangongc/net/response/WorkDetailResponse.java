/*
 * Extends BaseResponse with one WorkDetail object as data, returned as stored by getData.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.WorkDetail;

public class WorkDetailResponse extends BaseResponse {
    WorkDetail   data;

    public WorkDetail getData() {
        return data;
    }

    public void setData(WorkDetail data) {
        this.data = data;
    }
}
