package com.yucheng.ycbtsdk.response;

import com.yucheng.ycbtsdk.bean.AIDataBean;

/** Stand-in for the band SDK's answer type BleAIDiagnosisResponse (see YCBTClient). */
public interface BleAIDiagnosisResponse {
    void onAIDiagnosisResponse(AIDataBean result);
}
