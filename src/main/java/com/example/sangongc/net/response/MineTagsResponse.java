/*
 * BaseResponse subclass carrying a list of MineTags in data, which is null until the setter
 * assigns it.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MineTags;

import java.util.List;

public class MineTagsResponse extends BaseResponse {
    List<MineTags> data;

    public List<MineTags> getData() {
        return data;
    }

    public void setData(List<MineTags> data) {
        this.data = data;
    }
}
