/*
 * BaseResponse subclass whose data holds a list of MessageGroup entries, read and replaced through
 * plain accessors.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MessageGroup;

import java.util.List;

public class MessageGroupResponse extends BaseResponse {

    List<MessageGroup> data;

    public List<MessageGroup> getData() {
        return data;
    }

    public void setData(List<MessageGroup> data) {
        this.data = data;
    }
}
