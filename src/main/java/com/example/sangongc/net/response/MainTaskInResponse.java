/*
 * Adds a data list of MainTaskIn items to BaseResponse; the getter returns the stored list itself,
 * which is null until set.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MainTaskIn;

import java.util.List;

public class MainTaskInResponse extends BaseResponse {
    List<MainTaskIn> data;

    public List<MainTaskIn> getData() {
        return data;
    }

    public void setData(List<MainTaskIn> data) {
        this.data = data;
    }
}
