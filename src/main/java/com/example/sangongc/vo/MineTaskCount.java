/*
 * Holds five counters of the user's tasks, one field per status, filled through setters and read
 * back as is. Nothing here adds them up or checks them.
 */
package com.example.sangongc.vo;

/**
 * Number of the user's tasks per status (1 starting, 2 not started, 3 applied, 4 refused, 5 ended).
 */
public class MineTaskCount {
    /**
     * Every counter is Integer, not int, so a field never set is null rather than 0. Unboxing it
     * into an int throws a NullPointerException.
     */
    private Integer startingNumber;
    private Integer notStartNumber;
    private Integer applyNumber;
    private Integer refuseNumber;
    private Integer endNumber;

    public MineTaskCount() {
    }

    public Integer getStartingNumber() {
        return startingNumber;
    }

    public void setStartingNumber(Integer startingNumber) {
        this.startingNumber = startingNumber;
    }

    public Integer getNotStartNumber() {
        return notStartNumber;
    }

    public void setNotStartNumber(Integer notStartNumber) {
        this.notStartNumber = notStartNumber;
    }

    public Integer getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(Integer applyNumber) {
        this.applyNumber = applyNumber;
    }

    public Integer getRefuseNumber() {
        return refuseNumber;
    }

    public void setRefuseNumber(Integer refuseNumber) {
        this.refuseNumber = refuseNumber;
    }

    public Integer getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(Integer endNumber) {
        this.endNumber = endNumber;
    }
}
