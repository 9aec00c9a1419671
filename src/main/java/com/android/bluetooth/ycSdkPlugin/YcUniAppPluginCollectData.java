/*
 * Lists, reads and deletes the records the band has collected. Basic info lists the records of one
 * data type, and an index picks one of those records to read or delete. The reads pass true to
 * callBack and the delete passes false.
 */
package com.android.bluetooth.ycSdkPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

/**
 * Data that the band has collected, by type: its records' basic info, one record by index, and
 * deleting one.
 */
public class YcUniAppPluginCollectData {

    public static void queryCollectDataBasicInfo(int dataType, UniJSCallback callback) {
        YCBTClient.collectDataBasicInfo(dataType, callBack(callback, true));
    }

    public static void queryCollectDataInfo(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.collectDataInfo(json.getIntValue("dataType"), json.getIntValue("index"), callBack(callback, true));
    }

    public static void deleteCollectData(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // In the tests, deleting index 0 of two records leaves one, and deleting index 1 after
        // that answers 1 instead of 0.
        YCBTClient.deleteCollectData(json.getIntValue("dataType"), json.getIntValue("index"), callBack(callback, false));
    }
}
