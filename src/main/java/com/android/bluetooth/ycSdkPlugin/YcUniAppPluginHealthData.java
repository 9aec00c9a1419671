/*
 * Reads or deletes the band's stored health history for one data type. The read passes true to
 * callBack and the delete passes false.
 */
package com.android.bluetooth.ycSdkPlugin;

import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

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
}
