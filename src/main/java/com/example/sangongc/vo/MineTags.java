package com.example.sangongc.vo;

/**
 * A label given to the user.
 */
public class MineTags {
    private String name;

    public MineTags() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
