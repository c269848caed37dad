package com.example.sangongc.vo;

import java.util.List;

/**
 * Record calendar of a month: the "yyyy-MM-dd" days that have check-ins or records.
 */
public class RecordCalemdar {
    private List<String> days;

    public RecordCalemdar() {
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }
}
