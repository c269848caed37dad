/*
 * Extends BaseResponse with a data list of MyTask items; getData returns the stored list itself,
 * which is null until set.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MyTask;

import java.util.List;

public class GetMyTaskResponse extends BaseResponse {
    List<MyTask> data;

    public List<MyTask> getData() {
        return data;
    }

    public void setData(List<MyTask> data) {
        this.data = data;
    }
}
