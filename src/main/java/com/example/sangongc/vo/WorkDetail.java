/*
 * Holds the full detail of one station for the user: the station's identity, place and working
 * terms, the user's own membership (its id, status and join date), the number of check-in days,
 * the accumulated totals per category and an evaluation. It only stores values. Nothing here
 * computes totals from totalRecord or checks them against totalInDays.
 */
package com.example.sangongc.vo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Detail of a station for the user: id is the station id, personId the membership id.
 * lastMonth is "yyyy-MM".
 */
public class WorkDetail {
    /**
     * id and personId are both Long but name different things, so passing one where the other is
     * expected compiles and fails only at run time.
     */
    private Long id;
    private Long personId;
    private Integer status;
    private String stationName;
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private String timeQuantum;
    private String description;
    private String stationDescription;
    private BigDecimal unitPrice;
    /**
     * timeStart, timeEnd and joinDate are java.util.Date values, and their getters return the
     * stored objects, so a caller that changes one also changes this detail.
     */
    private Date timeStart;
    private Date timeEnd;
    private Date joinDate;
    /**
     * Boxed, so an unset count is null rather than zero, and reading it into an int throws.
     */
    private Integer totalInDays;
    /**
     * Stored as given. Each TotalRecord's amount is its number times its price, and a reader that
     * needs a grand total sums those amounts itself.
     */
    private List<TotalRecord> totalRecord;
    private Evaluate evaluate;
    /**
     * Kept as text, so stepping to another month means parsing it first with a yyyy-MM pattern. A
     * value in another shape, such as one with a day appended, fails that parse.
     */
    private String lastMonth;

    public WorkDetail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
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

    public Date getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }

    public Integer getTotalInDays() {
        return totalInDays;
    }

    public void setTotalInDays(Integer totalInDays) {
        this.totalInDays = totalInDays;
    }

    public List<TotalRecord> getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(List<TotalRecord> totalRecord) {
        this.totalRecord = totalRecord;
    }

    public Evaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }
}
