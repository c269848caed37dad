package com.example.sangongc.net;

import java.io.Serializable;

/**
 * Envelope of every server reply: {"code": int, "msg": String, "data": ...}.
 * Subclasses in net/response add their own typed data field.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;

    public BaseResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
