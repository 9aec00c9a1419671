package com.yucheng.ycbtsdk.bean;

/** Stand-in for the band SDK's scan result: one band in range, as stubs/band.json lists it. */
public class ScanDeviceBean {
    public String deviceName;
    public String deviceMac;
    public int deviceRssi;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }
}
