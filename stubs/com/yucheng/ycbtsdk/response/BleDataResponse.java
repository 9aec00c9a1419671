package com.yucheng.ycbtsdk.response;

import java.util.HashMap;

/** Stand-in for the band SDK's answer type BleDataResponse (see YCBTClient). */
public interface BleDataResponse {
    void onDataResponse(int code, float ratio, HashMap data);
}
