package com.android.bluetooth.ycSdkPlugin;

import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.response.BleDataResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * What the band says of itself. Each answer carries the band's data, with the converted status as
 * code.
 */
public class YcUniAppPluginQuery {

    public static void getDeviceFeature(UniJSCallback callback) {
        YCBTClient.getDeviceFeature(callBack(callback));
    }

    public static void queryDeviceBasicInfo(UniJSCallback callback) {
        YCBTClient.getDeviceBasicInfo(callBack(callback));
    }

    public static void queryDeviceMacAddress(UniJSCallback callback) {
        YCBTClient.getDeviceMac(callBack(callback));
    }

    public static void queryDeviceModel(UniJSCallback callback) {
        YCBTClient.getDeviceModel(callBack(callback));
    }

    public static void queryDeviceMCU(UniJSCallback callback) {
        YCBTClient.getDeviceMcu(callBack(callback));
    }

    private static BleDataResponse callBack(UniJSCallback callback) {
        return (i, v, hashMap) -> callback.invoke(new JSONObject().fluentPut("code", BluetoothPlugin.convertPluginState(i)).fluentPut("data", hashMap));
    }
}
