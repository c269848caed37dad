package com.example.sangongc.vo;

import java.util.List;

/**
 * Check-ins and work records of one person on one day.
 */
public class RecordDayPerson {
    private List<In> ins;
    private List<Record> records;

    public RecordDayPerson() {
    }

    public List<In> getIns() {
        return ins;
    }

    public void setIns(List<In> ins) {
        this.ins = ins;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }
}
