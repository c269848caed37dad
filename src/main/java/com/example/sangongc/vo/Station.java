/*
 * Wraps the list of parent categories as a single object; each StationA holds its child StationB
 * posts.
 */
package com.example.sangongc.vo;

import java.util.List;

/**
 * Post categories (industry to station tree).
 */
public class Station {
    private List<StationA> list;

    public Station() {
    }

    public List<StationA> getList() {
        return list;
    }

    public void setList(List<StationA> list) {
        this.list = list;
    }
}
