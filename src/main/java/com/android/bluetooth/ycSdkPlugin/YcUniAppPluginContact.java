package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.response.BleDataResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The band's contacts, given as a JSON array of {name, phone}.
 */
public class YcUniAppPluginContact {

    public static void updateJieLiDeviceContacts(Context context, Object jsonStr, UniJSCallback callback) {
        YCBTClient.updateJieLiContacts(JSON.parseArray(jsonStr.toString()), callBack(callback, false));
    }

    public static void queryJieLiDeviceContacts(Context context, UniJSCallback callback) {
        YCBTClient.queryJieLiContacts(callBack(callback, true));
    }

    public static void updateDeviceContacts(Context context, Object jsonStr, UniJSCallback callback) {
        YCBTClient.updateContacts(JSON.parseArray(jsonStr.toString()), callBack(callback, false));
    }

    private static BleDataResponse callBack(UniJSCallback callback, boolean isQuery) {
        return (i, v, hashMap) -> callback.invoke(new JSONObject().fluentPut("code", isQuery ? BluetoothPlugin.convertPluginState(i) : 0)
                .fluentPut("data", isQuery ? hashMap : BluetoothPlugin.convertPluginState(i)));
    }
}
