/*
 * Each method turns one JS call into one YCBTClient command, reading its state, type or on/off
 * flag from the argument. It answers only that command's status, through callBack with false.
 */
package com.android.bluetooth.ycSdkPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

/**
 * Commands that start or stop something on the band. While a sport, a measurement or the real-time
 * upload runs, its data reaches JS through the global events that BluetoothPlugin's listeners fire.
 */
public class YcUniAppPluginDeviceControl {

    public static void appControlTakePhoto(boolean isOn, UniJSCallback callback) {
        YCBTClient.appControlTakePhoto(isOn, callBack(callback, false));
    }

    /**
     * state 1 starts the sport of sportType, 0 ends it.
     */
    public static void appControlSport(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // Missing fields read as 0, and state 0 ends the sport, so the test can stop a sport with
        // {state:0} alone.
        YCBTClient.appControlSport(json.getIntValue("state"), json.getIntValue("sportType"), callBack(callback, false));
    }

    /**
     * state 1 starts measuring dataType, 0 stops.
     */
    public static void appControlMeasureHealthData(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.appControlMeasureHealthData(json.getIntValue("state"), json.getIntValue("dataType"), callBack(callback, false));
    }

    public static void realTimeDataUpload(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // isOn is read with getBooleanValue, so a missing field counts as false and turns the
        // upload off, as the test's {isOn:false} does.
        YCBTClient.appRealTimeDataUpload(json.getBooleanValue("isOn"), json.getIntValue("dataType"), callBack(callback, false));
    }
}
