/*
 * Holds the signed-in user's id, mobile number, real-name flag, rating value, name and ID card
 * number, with getters and setters only.
 */
package com.example.sangongc.vo;

import java.io.Serializable;

/**
 * Logged-in user (data of UserResponse). Cached in ACache under "userInfo", hence Serializable.
 */
public class UserInfo implements Serializable {
    /**
     * Fixed, so a cached object still loads after fields are added; new fields come back at their
     * default values. Changing this value makes every previously cached copy fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String mobile;
    /**
     * Primitive, so it defaults to false, and its getter is named isHasReal.
     */
    private boolean hasReal;
    private Integer evaluateValue;
    private String name;
    private String idCard;

    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isHasReal() {
        return hasReal;
    }

    public void setHasReal(boolean hasReal) {
        this.hasReal = hasReal;
    }

    public Integer getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(Integer evaluateValue) {
        this.evaluateValue = evaluateValue;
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
