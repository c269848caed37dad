/*
 * Holds one child post: an Integer id, null until set, and its display name, with no further
 * logic.
 */
package com.example.sangongc.vo;

/**
 * A child post.
 */
public class StationB {
    private Integer id;
    private String name;

    public StationB() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
