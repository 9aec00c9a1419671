/*
 * Answers the SDK's log file path at once, with code 0 and the path as data, without waiting on
 * the band.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The SDK's log file, in the app's files folder.
 */
public class YcUniAppPluginLogger {

    public static void getLogFilePath(Context context, Object jsonStr, UniJSCallback callback) {
        callback.invoke(new JSONObject().fluentPut("code", 0).fluentPut("data", YCBTClient.getLogPath(context)));
    }
}
