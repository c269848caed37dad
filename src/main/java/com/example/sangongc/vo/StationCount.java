package com.example.sangongc.vo;

import java.util.List;

/**
 * Job counts per area of a city.
 */
public class StationCount {
    private List<StationCountN> list;

    public StationCount() {
    }

    public List<StationCountN> getList() {
        return list;
    }

    public void setList(List<StationCountN> list) {
        this.list = list;
    }
}
