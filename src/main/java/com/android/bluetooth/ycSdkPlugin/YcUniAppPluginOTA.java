/*
 * Starts a firmware upgrade from the file path in the argument and turns every client answer into
 * a JS answer with code 0.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.response.BleDataResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;

/**
 * Firmware upgrade. The band's progress reaches the callback kept alive as {code 0, data
 * {progress}}; the end answers it with the converted status.
 */
public class YcUniAppPluginOTA {

    public static void deviceUpgrade(Context context, Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.firmwareUpgrade(json.getString("path"), new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                JSONObject responseData = new JSONObject().fluentPut("code", 0);
                // A non-null map is a progress report and keeps the callback alive for more. A
                // null map marks the end: its status is converted and sent with a plain invoke.
                if (hashMap != null) {
                    callback.invokeAndKeepAlive(responseData.fluentPut("data", hashMap));
                } else {
                    callback.invoke(responseData.fluentPut("data", BluetoothPlugin.convertPluginState(i)));
                }
            }
        });
    }
}
