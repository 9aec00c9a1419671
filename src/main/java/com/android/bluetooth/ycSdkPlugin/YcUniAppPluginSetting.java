/*
 * Writes and reads the band's settings through YCBTClient, one client call per JS method. Object
 * arguments are parsed from their toString as JSON and read with fastjson's getters, so a missing
 * int field becomes 0, a missing boolean false and a missing string null. Two methods take their
 * values from the phone itself: the clock and the Android release. Writes pass false to
 * BluetoothPlugin.callBack, and the three queries pass true.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.yucheng.ycbtsdk.YCBTClient;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.android.bluetooth.ycSdkPlugin.BluetoothPlugin.callBack;

import java.util.Calendar;

/**
 * The band's settings. An object argument is read as JSON with the fields that the README lists;
 * a switch isOn is a boolean, times are hours and minutes.
 */
public class YcUniAppPluginSetting {

    /**
     * Sends the phone's current local time.
     */
    public static void setDeviceSyncPhoneTime(UniJSCallback callback) {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1: March is 2 in Calendar and 3 here. HOUR_OF_DAY
        // gives 0 to 23 whatever the phone's 12- or 24-hour setting.
        YCBTClient.settingTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), callBack(callback, false));
    }

    public static void setDeviceStepGoal(int stepGoal, UniJSCallback callback) {
        // The goal is sent as given, with no range check here.
        YCBTClient.settingStepGoal(stepGoal, callBack(callback, false));
    }

    public static void setDeviceSleepGoal(Object sleepGoalMinutes, UniJSCallback callback) {
        // castToInt accepts a number or numeric text, so both 450 and "450" work.
        int minutes = TypeUtils.castToInt(sleepGoalMinutes);
        // The total is split into hours and minutes: 450 becomes 7 h 30 min, and 59 becomes 0 h 59
        // min.
        YCBTClient.settingSleepGoal(minutes / 60, minutes % 60, callBack(callback, false));
    }

    public static void setDeviceUserInfo(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // The order is height, weight, sex, age, one to one with the client's parameters.
        YCBTClient.settingUserInfo(json.getIntValue("height"), json.getIntValue("weight"), json.getIntValue("sex"), json.getIntValue("age"), callBack(callback, false));
    }

    public static void setDeviceSkinColor(int skinColor, UniJSCallback callback) {
        YCBTClient.settingSkinColor(skinColor, callBack(callback, false));
    }

    public static void setDeviceUnit(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // Each of the four units is an int code sent as given; a missing field sends 0.
        YCBTClient.settingUnit(json.getIntValue("distance"), json.getIntValue("weight"), json.getIntValue("temperature"), json.getIntValue("timeFormat"), callBack(callback, false));
    }

    public static void setDeviceAntiLost(boolean isOn, UniJSCallback callback) {
        YCBTClient.settingAntiLost(isOn, callBack(callback, false));
    }

    public static void setDeviceNotDisturb(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // A window from 22:00 to 07:00 is sent as startHour 22, startMinute 0, endHour 7,
        // endMinute 0. Nothing here compares start with end, so a span across midnight passes
        // through unchanged.
        YCBTClient.settingNotDisturb(json.getBooleanValue("isOn"), json.getIntValue("startHour"), json.getIntValue("startMinute"),
                json.getIntValue("endHour"), json.getIntValue("endMinute"), callBack(callback, false));
    }

    public static void setDeviceLanguage(int language, UniJSCallback callback) {
        YCBTClient.settingLanguage(language, callBack(callback, false));
    }

    public static void setDeviceSedentary(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // The same four time-window fields as do-not-disturb, followed by interval and repeat, all
        // read as ints.
        YCBTClient.settingSedentary(json.getIntValue("startHour"), json.getIntValue("startMinute"), json.getIntValue("endHour"),
                json.getIntValue("endMinute"), json.getIntValue("interval"), json.getIntValue("repeat"), callBack(callback, false));
    }

    public static void setDeviceWearingPosition(int isLeftHand, UniJSCallback callback) {
        // isLeftHand is an int, not a boolean, and is sent as given.
        YCBTClient.settingWearingPosition(isLeftHand, callBack(callback, false));
    }

    /**
     * Sends the phone's Android version.
     */
    public static void setPhoneSystemInfo(UniJSCallback callback) {
        // Build.VERSION.RELEASE is the user-visible version text, not the API level number.
        YCBTClient.settingPhoneSystemInfo(Build.VERSION.RELEASE, callBack(callback, false));
    }

    public static void restoreFactorySettings(UniJSCallback callback) {
        YCBTClient.settingRestoreFactorySettings(callBack(callback, false));
    }

    public static void setDeviceWristBrightScreen(boolean isOn, UniJSCallback callback) {
        YCBTClient.settingWristBrightScreen(isOn, callBack(callback, false));
    }

    public static void setDeviceDisplayBrightness(int level, UniJSCallback callback) {
        // The level is sent unchanged, with no range check here.
        YCBTClient.settingDisplayBrightness(level, callBack(callback, false));
    }

    public static void setDeviceTemperatureMonitoringMode(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // With isOn true and no interval field, interval 0 is sent.
        YCBTClient.settingTemperatureMonitoringMode(json.getBooleanValue("isOn"), json.getIntValue("interval"), callBack(callback, false));
    }

    public static void setDeviceHealthMonitoringMode(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // Same fields and defaults as the temperature monitoring mode above.
        YCBTClient.settingHealthMonitoringMode(json.getBooleanValue("isOn"), json.getIntValue("interval"), callBack(callback, false));
    }

    public static void setDeviceHeartRateAlarm(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // maximum goes before minimum in the client call, and both are read as ints.
        YCBTClient.settingHeartRateAlarm(json.getBooleanValue("isOn"), json.getIntValue("maximum"), json.getIntValue("minimum"), callBack(callback, false));
    }

    public static void setDeviceBloodPressureAlarm(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // The four limits follow isOn in the order maxSBP, maxDBP, minSBP, minDBP. So
        // {isOn:true,maxSBP:140,maxDBP:90,minSBP:90,minDBP:60} sends true, 140, 90, 90, 60.
        YCBTClient.settingBloodPressureAlarm(json.getBooleanValue("isOn"), json.getIntValue("maxSBP"), json.getIntValue("maxDBP"),
                json.getIntValue("minSBP"), json.getIntValue("minDBP"), callBack(callback, false));
    }

    public static void setDeviceBloodOxygenAlarm(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // Only a lower limit is sent here, where the other alarms send a maximum and a minimum.
        YCBTClient.settingBloodOxygenAlarm(json.getBooleanValue("isOn"), json.getIntValue("minimum"), callBack(callback, false));
    }

    public static void setDeviceRespirationRateAlarm(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.settingRespirationRateAlarm(json.getBooleanValue("isOn"), json.getIntValue("maximum"), json.getIntValue("minimum"), callBack(callback, false));
    }

    public static void setDeviceTemperatureAlarm(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.settingTemperatureAlarm(json.getBooleanValue("isOn"), json.getIntValue("maximum"), json.getIntValue("minimum"), callBack(callback, false));
    }

    public static void queryDeviceTheme(UniJSCallback callback) {
        YCBTClient.queryTheme(callBack(callback, true));
    }

    public static void setDeviceTheme(int theme, UniJSCallback callback) {
        YCBTClient.settingTheme(theme, callBack(callback, false));
    }

    public static void setDeviceSleepReminder(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // hour and minute give one time of day rather than a window, and repeat is passed on as a
        // single int.
        YCBTClient.settingSleepReminder(json.getBooleanValue("isOn"), json.getIntValue("hour"), json.getIntValue("minute"), json.getIntValue("repeat"), callBack(callback, false));
    }

    public static void setDevicePeriodicReminderTask(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        // type comes first, and content comes last as the only text field; a missing content is
        // sent as null.
        YCBTClient.settingPeriodicReminder(json.getIntValue("type"), json.getBooleanValue("isOn"), json.getIntValue("startHour"), json.getIntValue("startMinute"),
                json.getIntValue("endHour"), json.getIntValue("endMinute"), json.getIntValue("interval"), json.getString("content"), callBack(callback, false));
    }

    public static void setDeviceInfoPush(Object jsonStr, UniJSCallback callback) {
        JSONObject json = JSON.parseObject(jsonStr.toString());
        YCBTClient.settingInfoPush(json.getBooleanValue("isOn"), json.getIntValue("type"), callBack(callback, false));
    }

    /**
     * Answers every setting that the band holds, by command.
     */
    public static void queryDeviceUserConfiguration(UniJSCallback callback) {
        YCBTClient.queryUserConfiguration(callBack(callback, true));
    }

    public static void settingFindPhone(int onOff, UniJSCallback callback) {
        // onOff is an int rather than the boolean that the other switches in this class take.
        YCBTClient.settingFindPhone(onOff, callBack(callback, false));
    }
}
