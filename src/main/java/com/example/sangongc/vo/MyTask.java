/*
 * Holds one of the user's tasks at a station: its status, the station's names, address and
 * coordinates, a distance, the user's join, apply and leave dates, the job's working times,
 * descriptions and unit price. It has no logic. Each field is written and read only through its
 * own setter and getter, and no field is checked against the status.
 */
package com.example.sangongc.vo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A task (station membership) of the user. id is the station id.
 * Status: 1 进行中, 2 未开始, 3 待处理, 4 被拒绝, 5 已结束.
 */
public class MyTask {
    private Long id;
    private Integer status;
    private String stationName;
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * inRange and hasTodayIn are boxed as well. Until set they are null, and testing one directly
     * in a condition unboxes null and throws a NullPointerException.
     */
    private Integer inRange;
    private Boolean hasTodayIn;
    /**
     * A boxed distance, null until set, as in MainStation. MyTask does not implement a comparator,
     * so sorting a task list needs an ordering supplied from outside.
     */
    private Integer distance;
    /**
     * Date objects are mutable and the getters hand back the stored object itself, so changing a
     * returned Date also changes this task.
     */
    private Date joinDate;
    private Date applyDate;
    private Date leaveDate;
    private Date timeStart;
    private Date timeEnd;
    private String timeQuantum;
    private String description;
    private String stationDescription;
    /**
     * BigDecimal keeps the price exact, so multiplying it by a count adds no binary rounding.
     * Compare values with compareTo, because equals also checks scale (8.0 is not equal to 8.00).
     */
    private BigDecimal unitPrice;

    public MyTask() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getInRange() {
        return inRange;
    }

    public void setInRange(Integer inRange) {
        this.inRange = inRange;
    }

    public Boolean getHasTodayIn() {
        return hasTodayIn;
    }

    public void setHasTodayIn(Boolean hasTodayIn) {
        this.hasTodayIn = hasTodayIn;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Date getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public Date getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(Date leaveDate) {
        this.leaveDate = leaveDate;
    }

    public Date getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Date timeStart) {
        this.timeStart = timeStart;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStationDescription() {
        return stationDescription;
    }

    public void setStationDescription(String stationDescription) {
        this.stationDescription = stationDescription;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }
}
