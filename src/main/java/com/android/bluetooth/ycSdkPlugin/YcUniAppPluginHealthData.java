package com.android.bluetooth.ycSdkPlugin;

import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.response.BleDataResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The band's stored health history, by data type.
 */
public class YcUniAppPluginHealthData {

    public static void queryDeviceHealthData(int dataType, UniJSCallback callback) {
        YCBTClient.queryHealthHistory(dataType, callBack(callback, true));
    }

    public static void deleteDeviceHealthData(int dataType, UniJSCallback callback) {
        YCBTClient.deleteHealthHistory(dataType, callBack(callback, false));
    }

    private static BleDataResponse callBack(UniJSCallback callback, boolean isQuery) {
        return (i, v, hashMap) -> callback.invoke(new JSONObject().fluentPut("code", isQuery ? BluetoothPlugin.convertPluginState(i) : 0)
                .fluentPut("data", isQuery ? hashMap : BluetoothPlugin.convertPluginState(i)));
    }
}
