package com.yucheng.ycbtsdk;

import com.yucheng.ycbtsdk.bean.AIDataBean;
import com.yucheng.ycbtsdk.bean.HealthNormBean;
import com.yucheng.ycbtsdk.response.BleAIDiagnosisResponse;

/**
 * Stand-in for the band SDK's ECG analysis (see YCBTClient): once an ECG has ended it gives the
 * diagnosis and health norm that band.json holds under ecg; before that, no diagnosis.
 */
public class AITools {
    private static final AITools instance = new AITools();

    public static AITools getInstance() {
        return instance;
    }

    public void init() {
        YCBTClient.ecgEnded = false;
    }

    public void getAIDiagnosisResult(BleAIDiagnosisResponse response) {
        response.onAIDiagnosisResponse(YCBTClient.ecgEnded ? YCBTClient.band.getJSONObject("ecg").getObject("diagnosis", AIDataBean.class) : null);
    }

    public HealthNormBean getHealthNorm() {
        return YCBTClient.band.getJSONObject("ecg").getObject("norm", HealthNormBean.class);
    }
}
