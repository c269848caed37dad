/*
 * A serializable holder for a mobile number and a code, both set by the constructor and
 * replaceable through setters.
 */
package com.example.sangongc.net.request;

import java.io.Serializable;

/**
 * Body of POST v1/cli/login: mobile number and SMS code.
 */
public class LoginRequest implements Serializable {
    private String mobile;
    private String code;

    /**
     * Nothing is checked here: null or malformed arguments are stored as given.
     */
    public LoginRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
