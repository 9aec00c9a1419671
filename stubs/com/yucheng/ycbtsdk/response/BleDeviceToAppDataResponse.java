package com.yucheng.ycbtsdk.response;

import java.util.HashMap;

/** Stand-in for the band SDK's answer type BleDeviceToAppDataResponse (see YCBTClient). */
public interface BleDeviceToAppDataResponse {
    void onDataResponse(int code, HashMap data);
}
