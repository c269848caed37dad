/*
 * BaseResponse subclass whose data holds one RecordDayPerson object, read and replaced through
 * plain accessors.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.RecordDayPerson;

public class RecordDayPersonResponse extends BaseResponse {

    RecordDayPerson data;

    public RecordDayPerson getData() {
        return data;
    }

    public void setData(RecordDayPerson data) {
        this.data = data;
    }
}
