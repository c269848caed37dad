/*
 * BaseResponse subclass that is also Serializable, holding a single UserInfo object in data behind
 * plain accessors.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.UserInfo;

import java.io.Serializable;

public class UserResponse extends BaseResponse  implements Serializable {
    UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
