/*
 * Asks the band about itself: its features, basic info, MAC address, model and MCU. Each method
 * makes one YCBTClient query with no argument to parse, and passes true to
 * BluetoothPlugin.callBack, as all reads in these files do.
 */
package com.android.bluetooth.ycSdkPlugin;

import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

/**
 * What the band says of itself. Each answer carries the band's data, with the converted status as
 * code.
 */
public class YcUniAppPluginQuery {

    public static void getDeviceFeature(UniJSCallback callback) {
        YCBTClient.getDeviceFeature(callBack(callback, true));
    }

    public static void queryDeviceBasicInfo(UniJSCallback callback) {
        YCBTClient.getDeviceBasicInfo(callBack(callback, true));
    }

    public static void queryDeviceMacAddress(UniJSCallback callback) {
        YCBTClient.getDeviceMac(callBack(callback, true));
    }

    public static void queryDeviceModel(UniJSCallback callback) {
        YCBTClient.getDeviceModel(callBack(callback, true));
    }

    public static void queryDeviceMCU(UniJSCallback callback) {
        YCBTClient.getDeviceMcu(callBack(callback, true));
    }
}
