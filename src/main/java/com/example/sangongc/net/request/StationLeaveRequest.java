/*
 * Serializable request holding one taskPersonId; the Long wrapper lets it stay null until it is
 * set.
 */
package com.example.sangongc.net.request;

import java.io.Serializable;

public class StationLeaveRequest implements Serializable {
    Long taskPersonId;

    public Long getTaskPersonId() {
        return taskPersonId;
    }

    public void setTaskPersonId(Long taskPersonId) {
        this.taskPersonId = taskPersonId;
    }
}
