/*
 * Holds one area's name, its job count, and the latitude and longitude of its marker, all as plain
 * fields with getters and setters.
 */
package com.example.sangongc.vo;

/**
 * Job count of one area, with the area's marker position.
 */
public class StationCountN {
    private String name;
    private Integer number;
    /**
     * Coordinates are strings, so a map caller parses them to numbers itself. A null or empty
     * value then fails in that parse, not here.
     */
    private String latitude;
    private String longitude;

    public StationCountN() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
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
}
