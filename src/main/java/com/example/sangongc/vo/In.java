/*
 * A serializable-free record of one past clock-in: a timestamp, its day, an address and a
 * coordinate pair, all kept as strings.
 */
package com.example.sangongc.vo;

/**
 * A clock-in: created "yyyy-MM-dd HH:mm:ss", inDate "yyyy-MM-dd".
 */
public class In {
    private String created;
    private String inDate;
    private String address;
    /**
     * Like StationInRequest, coordinates stay strings, and nothing here parses them.
     */
    private String latitude;
    private String longitude;

    /**
     * Fields start null and are filled only through the setters.
     */
    public In() {
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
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
}
