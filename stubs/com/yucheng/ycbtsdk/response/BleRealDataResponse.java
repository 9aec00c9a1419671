package com.yucheng.ycbtsdk.response;

import java.util.HashMap;

/** Stand-in for the band SDK's answer type BleRealDataResponse (see YCBTClient). */
public interface BleRealDataResponse {
    void onRealDataResponse(int dataType, HashMap data);
}
