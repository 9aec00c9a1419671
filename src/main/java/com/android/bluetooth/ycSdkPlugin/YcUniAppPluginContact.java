/*
 * Passes the band's contact list to YCBTClient as a parsed JSON array, with separate calls for
 * JieLi bands. The query passes true to callBack and the updates pass false.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

/**
 * The band's contacts, given as a JSON array of {name, phone}.
 */
public class YcUniAppPluginContact {

    public static void updateJieLiDeviceContacts(Context context, Object jsonStr, UniJSCallback callback) {
        // JSON.parseArray reads the argument's toString, so either a JS array or its JSON text can
        // be passed.
        YCBTClient.updateJieLiContacts(JSON.parseArray(jsonStr.toString()), callBack(callback, false));
    }

    public static void queryJieLiDeviceContacts(Context context, UniJSCallback callback) {
        YCBTClient.queryJieLiContacts(callBack(callback, true));
    }

    public static void updateDeviceContacts(Context context, Object jsonStr, UniJSCallback callback) {
        YCBTClient.updateContacts(JSON.parseArray(jsonStr.toString()), callBack(callback, false));
    }
}
