/*
 * Holds one snapshot of app and device details as plain values: app version code and name,
 * channel, OS and hardware, SIM and phone identifiers, carrier, location, display size, memory and
 * CPU data. A caller builds it once through the all-argument constructor, can change any field
 * later with its setter, and each getter returns the stored value as it is. Every value except the
 * timestamp is a String, so numbers such as coordinates, screen sizes or CPU frequencies keep
 * whatever text form the caller gave them. Because the class is Serializable, a whole instance can
 * be written out and read back.
 */
package com.example.sangongc.net.interceptor;

import java.io.Serializable;

public class CommonParam implements Serializable {
    /**
     * Java serialization checks this value against the one recorded in a stream. Changing it makes
     * instances written earlier fail to deserialize with InvalidClassException, so keep it fixed
     * across compatible changes.
     */
    private static final long serialVersionUID = 7700933161492569519L;
    //  apk  操作系统
    private String  os    = "android";
    //  版本号
    private String versionInt;
    //  版本名
    private String versionString;
    //  时间戳
    private long  date  = System.currentTimeMillis();
    //渠道id
    private String channelId;
    //品牌
    private String   brand;
    //sysm类型
    private String sysmType;
    //系统版本号
    private String sysmVersion;
    //手机标识
    private String   imei;
    //手机卡标识
    private String   imsi;
    //手机号
    private String   currentPhone;
    //运营商
    private String operators;
    //地址
    private String locationAddress;
    //经度
    private String longitude;
    //纬度
    private String latitude;
    //mac地址
    private String   mac;
    //像素x
    private String displaySizeX;
    //像素Y
    private String displaySizeY;
    //手机内存
    private String memory;
    //CPU型号
    private String cpuName;
    //CPU最小频率
    private String cpuMinOften;
    //CPU最大频率
    private String cpuMaxOften;



    /**
     * os starts as "android" from its initializer. The constructor has no os argument, so only
     * setOs changes it.
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersionInt() {
        return versionInt;
    }

    public void setVersionInt(String versionInt) {
        this.versionInt = versionInt;
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    /**
     * date is in milliseconds since the Unix epoch and is taken when the instance is constructed,
     * not when it is read or sent. A long-lived instance keeps reporting its creation time unless
     * setDate refreshes it. An instance read back through deserialization keeps the stored date,
     * because field initializers do not run for a Serializable class in that case.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBrand() {
        return brand;
    }

    public String getSysmType() {
        return sysmType;
    }

    public String getSysmVersion() {
        return sysmVersion;
    }

    public String getimei() {return  imei;}

    public String getIMSI() {return  imsi;}

    public String getCurrentPhone() {return  currentPhone;}

    public String getOperators() {return  operators;}

    public String getLocationAddress() {return  locationAddress;}

    public String getLongitude() {return longitude;}

    public String getLatitude() {return latitude;}

    public String getmac(){return mac;}

    public String getDisplaySizeX(){return displaySizeX;}

    public String getDisplaySizeY(){return displaySizeY;}

    public String getMemory(){return memory;}

    public String getCpuName(){return cpuName;}

    public String getCpuMinOften(){return cpuMinOften;}

    public String getCpuMaxOften(){return cpuMaxOften;}

    public void setBrand(String brand) { this.brand = brand;}

    public void setSysmType(String sysmType) {this.sysmType = sysmType;}

    public void setSysmVersion(String sysmVersion) {this.sysmVersion = sysmVersion;}

    public void setImei(String imei) { this.imei = imei;}

    public void setIMSI(String imsi) { this.imsi = imsi;}

    public void setCurrentPhone(String currentPhone){this.currentPhone = currentPhone;}

    public void setOperators(String operators){this.operators = operators;}

    public void setLocationAddress(String locationAddress){this.locationAddress = locationAddress;}

    public void setLongitude(String longitude){this.longitude = longitude;}

    public void setLatitude(String latitude){this.latitude = latitude;}

    public void setMac(String mac){this.mac = mac;}

    public void setDisplaySizeX(String displaySizeX){ this.displaySizeX = displaySizeX;}

    public void setDisplaySizeY(String displaySizeY){this.displaySizeY = displaySizeY;}

    public void setMemory(String memory){this.memory = memory;}

    public void setCpuName(String cpuName){this.cpuName = cpuName;}

    public void setCpuMinOften(String cpuMinOften){this.cpuMinOften = cpuMinOften;}

    public void setCpuMaxOften(String cpuMaxOften){this.cpuMaxOften = cpuMaxOften;}


    /**
     * This is the only constructor, and it has no no-argument form. It takes twenty values by
     * position, and all of them are typed String, so two swapped arguments still compile; keep
     * call sites in this order, where longitude comes before latitude. Values are stored as given,
     * nulls included, with no checks or trimming; os and date keep their initializer values.
     */
    public CommonParam(String versionInt, String versionString,
                       String channelId,
                       String brand,String sysmType,String sysmVersion,
                       String imei,String imsi,String currentPhone,
                       String operators,String locationAddress,String longitude,
                       String latitude,String mac,String displaySizeX,
                       String displaySizeY,String memory,String cpuName,
                       String cpuMinOften,String cpuMaxOften
    ) {
        this.versionInt = versionInt;
        this.versionString = versionString;
        this.channelId = channelId;

        this.brand = brand;
        this.sysmType = sysmType;
        this.sysmVersion = sysmVersion;

        this.imei = imei;
        this.imsi = imsi;
        this.currentPhone = currentPhone;

        this.operators = operators;
        this.locationAddress = locationAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mac = mac;

        this.displaySizeX = displaySizeX;
        this.displaySizeY = displaySizeY;
        this.memory = memory;

        this.cpuName = cpuName;
        this.cpuMinOften = cpuMinOften;
        this.cpuMaxOften = cpuMaxOften;
    }
}
