package com.yucheng.ycbtsdk.response;

import com.yucheng.ycbtsdk.bean.ScanDeviceBean;

/** Stand-in for the band SDK's answer type BleScanResponse (see YCBTClient). */
public interface BleScanResponse {
    void onScanResponse(int code, ScanDeviceBean device);
}
