/*
 * Gathers one clock-in's place (province, city, district, street address, latitude and longitude)
 * with the station it belongs to, filled field by field through setters.
 */
package com.example.sangongc.net.request;

import java.io.Serializable;

/**
 * Body of POST v1/cli/station/in (clock-in). All values are strings, coordinates included.
 */
public class StationInRequest implements Serializable {
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Nothing here parses or range-checks the coordinates, so text that is not a number is kept as
     * it is.
     */
    private String latitude;
    private String longitude;
    /**
     * The station id is kept as a string, not a number.
     */
    private String stationId;

    /**
     * The only constructor takes no arguments, so every field starts null until its setter is
     * called.
     */
    public StationInRequest() {
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
