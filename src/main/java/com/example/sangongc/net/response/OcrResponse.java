/*
 * BaseResponse subclass whose data field holds a single OcrUpload value, which is null until set.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.OcrUpload;

public class OcrResponse extends BaseResponse {
    OcrUpload data;

    public OcrUpload getData() {
        return data;
    }

    public void setData(OcrUpload data) {
        this.data = data;
    }
}
