package com.example.sangongc.net.request;

import java.io.Serializable;

/**
 * Body of POST v1/cli/user/authc: real name and ID-card number.
 */
public class AuthcRequest implements Serializable {
    private String name;
    private String idCard;

    public AuthcRequest(String name, String idCard) {
        this.name = name;
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
