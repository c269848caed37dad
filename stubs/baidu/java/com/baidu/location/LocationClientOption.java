// Stand-in for the Baidu location SDK (not served): the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    /** The real SDK's modes (Hight_Accuracy spelled as there); all read the host's last known location here. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private int scanSpan;

    public LocationClientOption() {
    }

    /** Accepted; every mode reads the host's last known location. */
    public void setLocationMode(LocationMode locationMode) {
    }

    /** Accepted; the stand-in always fills the address fields. */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    /** Accepted; GPS is always read first. */
    public void setOpenGps(boolean openGps) {
    }

    /** Accepted; the host's coordinates are taken as BD-09 (bd09ll) as they are. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 (e.g. 0) the client uses 1000. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
