/*
 * Carries one job post's display data (names, address, coordinates as strings, pay, working hours
 * and descriptions) plus a distance that a caller sets before sorting. Plain getters and setters
 * hold the state. The only logic is compare, which reads only its two arguments and never its own
 * fields, so any instance, even an empty one, can serve as the Comparator for a list of stations.
 */
package com.example.sangongc.vo;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

/**
 * A station (job post) shown on the main map and list.
 * Also its own Comparator: nearest first by distance, a null distance sorts last.
 */
public class MainStation implements Comparator<MainStation> {
    private Long id;
    private String stationName;
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private Integer dictionaryStationId;
    private BigDecimal unitPrice;
    private Date timeStart;
    private Date timeEnd;
    private String timeQuantum;
    private String description;
    private String stationDescription;
    /**
     * Boxed, so it stays null until a caller sets it, and compare reads that null as an unknown
     * distance.
     */
    private Integer distance;

    public MainStation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getDictionaryStationId() {
        return dictionaryStationId;
    }

    public void setDictionaryStationId(Integer dictionaryStationId) {
        this.dictionaryStationId = dictionaryStationId;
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

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    @Override
    public int compare(MainStation a, MainStation b) {
        // A null station is handled like one with a null distance, so a list holding null entries
        // sorts without a NullPointerException.
        Integer da = a == null ? null : a.getDistance();
        Integer db = b == null ? null : b.getDistance();
        // Worked case: distances 300, null and 120 sort to 120, 300, null. Two nulls compare equal
        // (0), so a stable sort such as Collections.sort keeps them in their original order.
        if (da == null) {
            return db == null ? 0 : 1;
        }
        if (db == null) {
            return -1;
        }
        // Both present: plain ascending Integer order, so equal distances give 0 and also keep
        // their order.
        return da.compareTo(db);
    }
}
