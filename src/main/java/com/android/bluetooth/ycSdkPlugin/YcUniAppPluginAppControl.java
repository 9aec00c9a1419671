/*
 * Turns JS calls into YCBTClient commands that send data or calibration values to the band. Each
 * method reads its argument, either a plain value or an object whose toString is JSON, and hands
 * the fields to one client call. With them goes the adapter from BluetoothPlugin.callBack, which
 * answers the JS callback. Only queryBusinessCard passes true to callBack, like the reads in the
 * other files; every send passes false.
 */
package com.android.bluetooth.ycSdkPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

/**
 * Messages, calibrations and business cards that the app sends to the band. An object argument is
 * read as JSON with the fields that the README lists.
 */
public class YcUniAppPluginAppControl {

    public static void sendPhoneUUIDToDevice(String phone, UniJSCallback callback) {
        YCBTClient.appSendPhoneUUID(phone, callBack(callback, false));
    }

    public static void sendDeviceMenstrualCycle(Object jsonStr, UniJSCallback callback) {
        // JSON.parseObject reads the argument's toString, so a JSON string works, and so does a
        // fastjson object. getIntValue gives 0 for a missing field, so an argument with only
        // startDate sends duration 0 and cycle 0.
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.appMenstrualCycle(json.getString("startDate"), json.getIntValue("duration"), json.getIntValue("cycle"), callBack(callback, false));
    }

    public static void findDevice(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.appFindDevice(json.getIntValue("remindNum"), json.getIntValue("remindInterval"), callBack(callback, false));
    }

    public static void deviceSystemOperator(int operatorFlag, UniJSCallback callback) {
        YCBTClient.appSystemOperation(operatorFlag, callBack(callback, false));
    }

    public static void bloodPressureCalibration(Object value, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(value.toString());
        // sbp goes before dbp, so {sbp:121,dbp:79} reaches the band as [121, 79].
        YCBTClient.appBloodPressureCalibration(json.getIntValue("sbp"), json.getIntValue("dbp"), callBack(callback, false));
    }

    public static void temperatureCalibration(UniJSCallback callback) {
        YCBTClient.appTemperatureCalibration(callBack(callback, false));
    }

    public static void bloodGlucoseCalibration(Object value, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(value.toString());
        // value is read as a float, so 5.6 keeps its fraction; mode is read as an int.
        YCBTClient.appBloodGlucoseCalibration(json.getFloatValue("value"), json.getIntValue("mode"), callBack(callback, false));
    }

    public static void sendTodayWeather(Object value, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(value.toString());
        // The client takes low, high and current temperature, then type, so
        // {lowTemp:3,highTemp:11,curTemp:8,type:2} reaches the band as [3, 11, 8, 2].
        YCBTClient.appTodayWeather(json.getIntValue("lowTemp"), json.getIntValue("highTemp"), json.getIntValue("curTemp"), json.getIntValue("type"), callBack(callback, false));
    }

    public static void sendTomorrowWeather(Object value, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(value.toString());
        YCBTClient.appTomorrowWeather(json.getIntValue("lowTemp"), json.getIntValue("highTemp"), json.getIntValue("curTemp"), json.getIntValue("type"), callBack(callback, false));
    }

    public static void uricAcidCalibration(int value, UniJSCallback callback) {
        YCBTClient.appUricAcidCalibration(value, callBack(callback, false));
    }

    public static void bloodFatCalibration(String value, UniJSCallback callback) {
        // The value arrives as text and is parsed here, so "4.8" sends 4.8f. Text that is not a
        // number throws NumberFormatException before anything is sent.
        YCBTClient.appBloodFatCalibration(Float.parseFloat(value), callBack(callback, false));
    }

    public static void appPushNotifications(Object value, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(value.toString());
        // getString returns null for an absent field, so a missing title or content is passed on
        // as null.
        YCBTClient.appSendMessage(json.getIntValue("type"), json.getString("title"), json.getString("content"), callBack(callback, false));
    }

    /**
     * The card's type is the number that queryBusinessCard reads it back by.
     */
    public static void sendBusinessCard(Object value, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(value.toString());
        // In the tests, card 1 stored this way reads back as {data=card-1}, while card 2, never
        // sent, reads back with null data.
        YCBTClient.appSendCard(json.getIntValue("type"), json.getString("content"), callBack(callback, false));
    }

    public static void queryBusinessCard(int cardNum, UniJSCallback callback) {
        // Passes true, like the other reads in these files, where every send passes false.
        YCBTClient.queryCard(cardNum, callBack(callback, true));
    }
}
