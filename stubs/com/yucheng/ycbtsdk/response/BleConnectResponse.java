package com.yucheng.ycbtsdk.response;

/** Stand-in for the band SDK's answer type BleConnectResponse (see YCBTClient). */
public interface BleConnectResponse {
    void onConnectResponse(int code);
}
