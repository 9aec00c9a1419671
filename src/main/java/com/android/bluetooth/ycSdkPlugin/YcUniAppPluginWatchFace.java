/*
 * Lists, switches, deletes and installs watch faces, with parallel JieLi methods that take a file
 * path where the others take an id. The install methods read path from a JSON argument, and the
 * custom ones also read image, timePosition and timeColor. The custom installs pass the Context on
 * to the client. Reads pass true to BluetoothPlugin.callBack and changes pass false.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

/**
 * Watch faces. The band names its faces by id; on the JieLi chip, faces are named by path.
 * Custom faces are made from a face file, an image and the time's place and colour.
 */
public class YcUniAppPluginWatchFace {

    public static void queryWatchFaceInfo(UniJSCallback callback) {
        YCBTClient.queryWatchFaces(callBack(callback, true));
    }

    public static void changeWatchFace(int watchId, UniJSCallback callback) {
        YCBTClient.changeWatchFace(watchId, callBack(callback, false));
    }

    public static void deleteWatchFace(int watchId, UniJSCallback callback) {
        YCBTClient.deleteWatchFace(watchId, callBack(callback, false));
    }

    public static void installWatchFace(Object jsonStr, UniJSCallback callback) {
        // Only path is read from the argument; if it is missing, null is sent.
        YCBTClient.installWatchFace(JSON.parseObject(jsonStr.toString()).getString("path"), callBack(callback, false));
    }

    public static void queryDeviceCustomWatchFaceInfo(String path, UniJSCallback callback) {
        // path is a plain string argument here, not a JSON object as in the installs.
        YCBTClient.customWatchFaceInfo(path, callBack(callback, true));
    }

    public static void installCustomWatchFace(Context context, Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // timePosition and timeColor are read as ints, so a missing field sends 0 for either.
        YCBTClient.installCustomWatchFace(context, json.getString("path"), json.getString("image"), json.getIntValue("timePosition"),
                json.getIntValue("timeColor"), callBack(callback, false));
    }

    public static void changeJieLiWatchFace(String path, UniJSCallback callback) {
        YCBTClient.changeJieLiWatchFace(path, callBack(callback, false));
    }

    public static void deleteJieLiWatchFace(String path, UniJSCallback callback) {
        YCBTClient.deleteJieLiWatchFace(path, callBack(callback, false));
    }

    public static void installJieLiWatchFace(Object jsonStr, UniJSCallback callback) {
        YCBTClient.installJieLiWatchFace(JSON.parseObject(jsonStr.toString()).getString("path"), callBack(callback, false));
    }

    public static void queryDeviceDisplayParametersInfo(UniJSCallback callback) {
        YCBTClient.queryDisplayParameters(callBack(callback, true));
    }

    public static void installJieLiCustomWatchFace(Context context, Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // Same fields and defaults as installCustomWatchFace, sent to the JieLi client call.
        YCBTClient.installJieLiCustomWatchFace(context, json.getString("path"), json.getString("image"), json.getIntValue("timePosition"),
                json.getIntValue("timeColor"), callBack(callback, false));
    }
}
