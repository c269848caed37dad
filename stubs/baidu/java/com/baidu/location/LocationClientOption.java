// Stand-in for the Baidu location SDK (not served): the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    /** The real SDK's modes (Hight_Accuracy spelled as there); all read the host's last known location here. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean isNeedAddress;
    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** Kept; the stand-in always fills the address fields. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** Kept; GPS is always read first. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept; the host's coordinates are taken as BD-09 (bd09ll) as they are. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 (e.g. 0) the client uses 1000. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
