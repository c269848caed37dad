package com.example.sangongc.vo;

import java.util.List;

/**
 * A parent post category. xz (选中) is a client-only selection flag, false by default.
 */
public class StationA {
    private String name;
    private List<StationB> children;
    private boolean xz;

    public StationA() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StationB> getChildren() {
        return children;
    }

    public void setChildren(List<StationB> children) {
        this.children = children;
    }

    public boolean getXz() {
        return xz;
    }

    public void setXz(boolean xz) {
        this.xz = xz;
    }
}
