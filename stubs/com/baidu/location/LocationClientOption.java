/*
 * Stand-in for the Baidu location SDK type of the same name (the SDK jar is not served): only the
 * members the project calls. The stand-in LocationClient uses openGps and scanSpan; the other
 * settings are kept as given.
 */
package com.baidu.location;

/** Settings of a LocationClient. */
public class LocationClientOption {
    boolean openGps = false;
    String addrType = "";
    String coorType = "";
    /** Milliseconds between two reports; below 1000 only one report is made. */
    int scanSpan = 0;
    boolean cacheDisabled = false;
    int poiNumber = 0;
    int poiDistance = 0;
    boolean poiExtraInfo = false;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(int poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
