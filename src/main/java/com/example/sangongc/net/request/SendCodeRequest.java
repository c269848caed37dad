/*
 * A serializable pair of strings, a mobile number and a code type, set together by the
 * constructor.
 */
package com.example.sangongc.net.request;

import java.io.Serializable;

/**
 * Body of POST v1/sendCode: mobile number and code type (e.g. "CLIENT_LOGIN").
 */
public class SendCodeRequest implements Serializable {
    private String mobile;
    /**
     * Any string is accepted, null included; the value is never compared against known types here.
     */
    private String type;

    public SendCodeRequest(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
