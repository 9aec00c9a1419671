/*
 * Answers every command and query synchronously, inside the call and on the caller's thread, from
 * the band kept in memory, with no radio link at all, whereas a real Bluetooth band can answer
 * only after it replies over the air; only streamed packets arrive later, on the main looper. A
 * scan likewise reports every band listed as in range at once, before startScanBle returns, and
 * its seconds argument is only logged.
 */
package com.yucheng.ycbtsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.bean.ScanDeviceBean;
import com.yucheng.ycbtsdk.response.BleConnectResponse;
import com.yucheng.ycbtsdk.response.BleDataResponse;
import com.yucheng.ycbtsdk.response.BleDeviceToAppDataResponse;
import com.yucheng.ycbtsdk.response.BleRealDataResponse;
import com.yucheng.ycbtsdk.response.BleScanResponse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the band's SDK, not the SDK itself: one plain band whose contents come from
 * stubs/band.json, or from the file that the system property "band" names (the README gives its
 * layout). Every command is logged in one line, to android.util.Log and to the log file in the
 * app's files folder, then runs on the band kept in memory: what a command writes, a later query
 * reads back. Without a connected band a command answers NO_BAND; a missing file, face, record or
 * band answers FAILED. Starting a stream posts the packets that band.json holds for it to the
 * registered listeners, half a second apart, on the main looper; stopping it drops those not sent.
 */
public class YCBTClient {
    private static final int CONNECTED = 10;
    private static final int DISCONNECTED = 3;
    private static final int NO_BAND = 0xfc;
    private static final int FAILED = 1;

    static JSONObject band;
    static boolean ecgEnded;
    private static Context context;
    private static Handler handler;
    private static String connectedMac;
    private static BleConnectResponse stateListener;
    private static BleDataResponse sportListener;
    private static BleRealDataResponse realDataListener;
    private static BleDeviceToAppDataResponse deviceToAppListener;

    interface Work {
        Object run() throws Exception;
    }

    interface Action {
        void run() throws Exception;
    }

    public static void initClient(Context context) {
        YCBTClient.context = context;
        handler = new Handler(Looper.getMainLooper());
        connectedMac = null;
        ecgEnded = false;
        String file = System.getProperty("band", "stubs/band.json");
        band = JSON.parseObject(read(file));
        log("initClient " + file);
    }

    public static String getLogPath(Context context) {
        return new File(context.getFilesDir(), "ycbtsdk.log").getPath();
    }

    public static void setReconnect(boolean enable) {
        log("setReconnect " + enable);
    }

    public static void registerBleStateChange(BleConnectResponse response) {
        stateListener = response;
    }

    public static void appRealSportFromDevice(int type, BleDataResponse response) {
        log("appRealSportFromDevice " + type);
        sportListener = response;
    }

    public static void appRegisterRealDataCallBack(BleRealDataResponse response) {
        realDataListener = response;
    }

    public static void deviceToApp(BleDeviceToAppDataResponse response) {
        deviceToAppListener = response;
    }

    public static void startScanBle(BleScanResponse response, int seconds) {
        log("startScanBle " + seconds);
        for (Object device : band.getJSONArray("inRange")) {
            response.onScanResponse(0, ((JSONObject) device).toJavaObject(ScanDeviceBean.class));
        }
    }

    public static void stopScanBle() {
        log("stopScanBle");
    }

    public static void connectBle(String mac, BleConnectResponse response) {
        log("connectBle " + mac);
        boolean inRange = band.getJSONArray("inRange").stream().anyMatch(d -> ((JSONObject) d).get("deviceMac").equals(mac));
        if (inRange) {
            setConnectedMac(mac);
        }
        response.onConnectResponse(inRange ? 0 : FAILED);
    }

    public static int connectState() {
        return connectedMac == null ? DISCONNECTED : CONNECTED;
    }

    public static void disconnectBle() {
        log("disconnectBle");
        setConnectedMac(null);
    }

    public static void appUnbind(BleDataResponse r) {
        command("appUnbind", r, () -> setConnectedMac(null));
    }

    // The band's stored data
    public static void queryHealthHistory(int type, BleDataResponse r) {
        query("queryHealthHistory", r, () -> band.getJSONObject("health").get("" + type), type);
    }

    public static void deleteHealthHistory(int type, BleDataResponse r) {
        command("deleteHealthHistory", r, () -> band.getJSONObject("health").remove("" + type), type);
    }

    public static void getDeviceFeature(BleDataResponse r) {
        query("getDeviceFeature", r, () -> band.get("feature"));
    }

    public static void getDeviceBasicInfo(BleDataResponse r) {
        query("getDeviceBasicInfo", r, () -> band.get("basicInfo"));
    }

    public static void getDeviceMac(BleDataResponse r) {
        query("getDeviceMac", r, () -> band.get("mac"));
    }

    public static void getDeviceModel(BleDataResponse r) {
        query("getDeviceModel", r, () -> band.get("model"));
    }

    public static void getDeviceMcu(BleDataResponse r) {
        query("getDeviceMcu", r, () -> band.get("mcu"));
    }

    public static void collectDataBasicInfo(int type, BleDataResponse r) {
        query("collectDataBasicInfo", r, () -> collected(type).stream().map(c -> ((JSONObject) c).get("info")).collect(Collectors.toList()), type);
    }

    public static void collectDataInfo(int type, int index, BleDataResponse r) {
        query("collectDataInfo", r, () -> collected(type).get(index), type, index);
    }

    public static void deleteCollectData(int type, int index, BleDataResponse r) {
        command("deleteCollectData", r, () -> collected(type).remove(index), type, index);
    }

    // Settings: each is kept under its command's name in the band's configuration
    public static void settingTime(int year, int month, int day, int hour, int minute, int second, BleDataResponse r) {
        set("settingTime", r, year, month, day, hour, minute, second);
    }

    public static void settingStepGoal(int steps, BleDataResponse r) {
        set("settingStepGoal", r, steps);
    }

    public static void settingSleepGoal(int hour, int minute, BleDataResponse r) {
        set("settingSleepGoal", r, hour, minute);
    }

    public static void settingUserInfo(int height, int weight, int sex, int age, BleDataResponse r) {
        set("settingUserInfo", r, height, weight, sex, age);
    }

    public static void settingSkinColor(int color, BleDataResponse r) {
        set("settingSkinColor", r, color);
    }

    public static void settingUnit(int distance, int weight, int temperature, int timeFormat, BleDataResponse r) {
        set("settingUnit", r, distance, weight, temperature, timeFormat);
    }

    public static void settingAntiLost(boolean on, BleDataResponse r) {
        set("settingAntiLost", r, on);
    }

    public static void settingNotDisturb(boolean on, int startHour, int startMinute, int endHour, int endMinute, BleDataResponse r) {
        set("settingNotDisturb", r, on, startHour, startMinute, endHour, endMinute);
    }

    public static void settingLanguage(int language, BleDataResponse r) {
        set("settingLanguage", r, language);
    }

    public static void settingSedentary(int startHour, int startMinute, int endHour, int endMinute, int interval, int repeat, BleDataResponse r) {
        set("settingSedentary", r, startHour, startMinute, endHour, endMinute, interval, repeat);
    }

    public static void settingWearingPosition(int leftHand, BleDataResponse r) {
        set("settingWearingPosition", r, leftHand);
    }

    public static void settingPhoneSystemInfo(String androidVersion, BleDataResponse r) {
        set("settingPhoneSystemInfo", r, androidVersion);
    }

    public static void settingRestoreFactorySettings(BleDataResponse r) {
        command("settingRestoreFactorySettings", r, () -> band.put("config", new JSONObject()));
    }

    public static void settingWristBrightScreen(boolean on, BleDataResponse r) {
        set("settingWristBrightScreen", r, on);
    }

    public static void settingDisplayBrightness(int level, BleDataResponse r) {
        set("settingDisplayBrightness", r, level);
    }

    public static void settingTemperatureMonitoringMode(boolean on, int interval, BleDataResponse r) {
        set("settingTemperatureMonitoringMode", r, on, interval);
    }

    public static void settingHealthMonitoringMode(boolean on, int interval, BleDataResponse r) {
        set("settingHealthMonitoringMode", r, on, interval);
    }

    public static void settingHeartRateAlarm(boolean on, int max, int min, BleDataResponse r) {
        set("settingHeartRateAlarm", r, on, max, min);
    }

    public static void settingBloodPressureAlarm(boolean on, int maxSBP, int maxDBP, int minSBP, int minDBP, BleDataResponse r) {
        set("settingBloodPressureAlarm", r, on, maxSBP, maxDBP, minSBP, minDBP);
    }

    public static void settingBloodOxygenAlarm(boolean on, int min, BleDataResponse r) {
        set("settingBloodOxygenAlarm", r, on, min);
    }

    public static void settingRespirationRateAlarm(boolean on, int max, int min, BleDataResponse r) {
        set("settingRespirationRateAlarm", r, on, max, min);
    }

    public static void settingTemperatureAlarm(boolean on, int max, int min, BleDataResponse r) {
        set("settingTemperatureAlarm", r, on, max, min);
    }

    public static void settingTheme(int index, BleDataResponse r) {
        set("settingTheme", r, index);
    }

    public static void queryTheme(BleDataResponse r) {
        query("queryTheme", r, () -> band.getJSONObject("config").get("settingTheme"));
    }

    public static void settingSleepReminder(boolean on, int hour, int minute, int repeat, BleDataResponse r) {
        set("settingSleepReminder", r, on, hour, minute, repeat);
    }

    public static void settingPeriodicReminder(int type, boolean on, int startHour, int startMinute, int endHour, int endMinute, int interval, String content, BleDataResponse r) {
        set("settingPeriodicReminder", r, type, on, startHour, startMinute, endHour, endMinute, interval, content);
    }

    public static void settingInfoPush(boolean on, int type, BleDataResponse r) {
        set("settingInfoPush", r, on, type);
    }

    public static void settingFindPhone(int onOff, BleDataResponse r) {
        set("settingFindPhone", r, onOff);
    }

    public static void queryUserConfiguration(BleDataResponse r) {
        query("queryUserConfiguration", r, () -> band.get("config"));
    }

    // Messages and commands from the app
    public static void appSendPhoneUUID(String uuid, BleDataResponse r) {
        command("appSendPhoneUUID", r, null, uuid);
    }

    public static void appMenstrualCycle(String startDate, int duration, int cycle, BleDataResponse r) {
        command("appMenstrualCycle", r, null, startDate, duration, cycle);
    }

    public static void appFindDevice(int remindNum, int remindInterval, BleDataResponse r) {
        command("appFindDevice", r, null, remindNum, remindInterval);
    }

    public static void appSystemOperation(int operation, BleDataResponse r) {
        command("appSystemOperation", r, null, operation);
    }

    public static void appBloodPressureCalibration(int sbp, int dbp, BleDataResponse r) {
        command("appBloodPressureCalibration", r, null, sbp, dbp);
    }

    public static void appTemperatureCalibration(BleDataResponse r) {
        command("appTemperatureCalibration", r, null);
    }

    public static void appBloodGlucoseCalibration(float value, int mode, BleDataResponse r) {
        command("appBloodGlucoseCalibration", r, null, value, mode);
    }

    public static void appTodayWeather(int lowTemp, int highTemp, int curTemp, int type, BleDataResponse r) {
        command("appTodayWeather", r, null, lowTemp, highTemp, curTemp, type);
    }

    public static void appTomorrowWeather(int lowTemp, int highTemp, int curTemp, int type, BleDataResponse r) {
        command("appTomorrowWeather", r, null, lowTemp, highTemp, curTemp, type);
    }

    public static void appUricAcidCalibration(int value, BleDataResponse r) {
        command("appUricAcidCalibration", r, null, value);
    }

    public static void appBloodFatCalibration(float value, BleDataResponse r) {
        command("appBloodFatCalibration", r, null, value);
    }

    public static void appSendMessage(int type, String title, String content, BleDataResponse r) {
        command("appSendMessage", r, null, type, title, content);
    }

    public static void appSendCard(int type, String content, BleDataResponse r) {
        command("appSendCard", r, () -> band.getJSONObject("cards").put("" + type, content), type, content);
    }

    public static void queryCard(int type, BleDataResponse r) {
        query("queryCard", r, () -> band.getJSONObject("cards").get("" + type), type);
    }

    public static void appControlTakePhoto(boolean on, BleDataResponse r) {
        command("appControlTakePhoto", r, null, on);
    }

    // Streams: started, they push the packets of band.json's pushes entry of the same name
    public static void appRealTimeDataUpload(boolean on, int dataType, BleDataResponse r) {
        command("appRealTimeDataUpload", r, () -> stream("realTime", on, realDataListener), on, dataType);
    }

    public static void appControlSport(int state, int sportType, BleDataResponse r) {
        command("appControlSport", r, () -> stream("sport", state == 1, realDataListener), state, sportType);
    }

    public static void appControlMeasureHealthData(int state, int dataType, BleDataResponse r) {
        command("appControlMeasureHealthData", r, () -> stream("measure", state == 1, realDataListener), state, dataType);
    }

    public static void appEcgTestStart(BleDataResponse r, BleRealDataResponse ecgListener) {
        command("appEcgTestStart", r, () -> stream("ecg", true, ecgListener));
    }

    public static void appEcgTestEnd(BleDataResponse r) {
        command("appEcgTestEnd", r, () -> {
            stream("ecg", false, null);
            ecgEnded = true;
        });
    }

    // Files: firmware, watch faces, contacts
    public static void firmwareUpgrade(String path, BleDataResponse r) {
        command("firmwareUpgrade", r, () -> {
            long size = Files.size(Paths.get(path));
            for (int sent = 1024; sent < size; sent += 1024) {
                float progress = 100f * sent / size;
                r.onDataResponse(0, progress, new HashMap<>(Map.of("progress", progress)));
            }
        }, path);
    }

    public static void queryWatchFaces(BleDataResponse r) {
        query("queryWatchFaces", r, () -> band.get("watchFaces"));
    }

    public static void installWatchFace(String path, BleDataResponse r) {
        command("installWatchFace", r, () -> install(path), path);
    }

    public static void changeWatchFace(int id, BleDataResponse r) {
        command("changeWatchFace", r, () -> band.getJSONObject("watchFaces").put("current", face("id", id).get("id")), id);
    }

    public static void deleteWatchFace(int id, BleDataResponse r) {
        command("deleteWatchFace", r, () -> faces().remove(face("id", id)), id);
    }

    public static void installJieLiWatchFace(String path, BleDataResponse r) {
        command("installJieLiWatchFace", r, () -> install(path), path);
    }

    public static void changeJieLiWatchFace(String path, BleDataResponse r) {
        command("changeJieLiWatchFace", r, () -> band.getJSONObject("watchFaces").put("current", face("path", path).get("id")), path);
    }

    public static void deleteJieLiWatchFace(String path, BleDataResponse r) {
        command("deleteJieLiWatchFace", r, () -> faces().remove(face("path", path)), path);
    }

    public static void queryDisplayParameters(BleDataResponse r) {
        query("queryDisplayParameters", r, () -> band.get("display"));
    }

    public static void customWatchFaceInfo(String path, BleDataResponse r) {
        query("customWatchFaceInfo", r, () -> JSON.parseObject(read(path)), path);
    }

    public static void installCustomWatchFace(Context context, String path, String image, int timePosition, int timeColor, BleDataResponse r) {
        command("installCustomWatchFace", r, () -> installCustom(context, path, image, timePosition, timeColor), path, image, timePosition, timeColor);
    }

    public static void installJieLiCustomWatchFace(Context context, String path, String image, int timePosition, int timeColor, BleDataResponse r) {
        command("installJieLiCustomWatchFace", r, () -> installCustom(context, path, image, timePosition, timeColor), path, image, timePosition, timeColor);
    }

    public static void updateContacts(List<?> contacts, BleDataResponse r) {
        command("updateContacts", r, () -> band.put("contacts", contacts), contacts);
    }

    public static void updateJieLiContacts(List<?> contacts, BleDataResponse r) {
        command("updateJieLiContacts", r, () -> band.put("contacts", contacts), contacts);
    }

    public static void queryJieLiContacts(BleDataResponse r) {
        query("queryJieLiContacts", r, () -> band.get("contacts"));
    }

    // The one path of every command and query
    private static void query(String name, BleDataResponse r, Work work, Object... args) {
        log(name + " " + Arrays.toString(args));
        if (connectedMac == null) {
            r.onDataResponse(NO_BAND, 0, null);
            return;
        }
        Object data;
        try {
            data = toSdk(work.run());
        } catch (Exception e) {
            log(name + " failed: " + e);
            r.onDataResponse(FAILED, 0, null);
            return;
        }
        r.onDataResponse(0, 0, data == null || data instanceof HashMap ? (HashMap) data : new HashMap<>(Map.of("data", data)));
    }

    private static void command(String name, BleDataResponse r, Action action, Object... args) {
        query(name, r, () -> {
            if (action != null) {
                action.run();
            }
            return null;
        }, args);
    }

    private static void set(String name, BleDataResponse r, Object... args) {
        command(name, r, () -> band.getJSONObject("config").put(name, args.length == 1 ? args[0] : Arrays.asList(args)), args);
    }

    private static void setConnectedMac(String mac) {
        connectedMac = mac;
        if (stateListener != null) {
            stateListener.onConnectResponse(connectState());
        }
    }

    private static void stream(String name, boolean on, BleRealDataResponse realListener) {
        handler.removeCallbacksAndMessages(name);
        long at = SystemClock.uptimeMillis();
        for (Object packet : on ? band.getJSONObject("pushes").getJSONArray(name) : new JSONArray()) {
            handler.postAtTime(() -> deliver((JSONObject) packet, realListener), name, at += 500);
        }
    }

    private static void deliver(JSONObject packet, BleRealDataResponse realListener) {
        HashMap data = (HashMap) toSdk(packet.get("data"));
        log("push " + packet.toJSONString());
        switch (String.valueOf(packet.get("to"))) {
            case "sport":
                sportListener.onDataResponse(0, 0, data);
                break;
            case "device":
                deviceToAppListener.onDataResponse(0, data);
                break;
            default:
                realListener.onRealDataResponse(packet.getIntValue("type"), data);
        }
    }

    /** JSON as the SDK hands it on: HashMap, ArrayList, Float for decimals, and byte[] for "datas". */
    private static Object toSdk(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> map.put(k, k.equals("datas") ? JSON.parseObject(JSON.toJSONString(v), byte[].class) : toSdk(v)));
            return map;
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(YCBTClient::toSdk).collect(Collectors.toCollection(ArrayList::new));
        }
        return value instanceof BigDecimal ? ((BigDecimal) value).floatValue() : value;
    }

    private static JSONArray collected(int type) {
        return band.getJSONObject("collect").getJSONArray("" + type);
    }

    private static JSONArray faces() {
        return band.getJSONObject("watchFaces").getJSONArray("faces");
    }

    private static JSONObject face(String key, Object value) {
        return (JSONObject) faces().stream().filter(f -> value.equals(((JSONObject) f).get(key))).findFirst().get();
    }

    private static void install(String path) throws IOException {
        int id = faces().stream().mapToInt(f -> ((JSONObject) f).getIntValue("id")).max().orElse(0) + 1;
        faces().add(new JSONObject().fluentPut("id", id).fluentPut("path", path).fluentPut("size", Files.size(Paths.get(path))));
    }

    private static void installCustom(Context context, String path, String image, int timePosition, int timeColor) throws IOException {
        JSONObject face = JSON.parseObject(read(path));
        face.put("image", Files.readAllBytes(Paths.get(image)));
        face.put("timePosition", timePosition);
        face.put("timeColor", timeColor);
        File made = File.createTempFile("customFace", ".json", context.getCacheDir());
        Files.write(made.toPath(), face.toJSONString().getBytes());
        install(made.getPath());
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void log(String line) {
        Log.i("YCBTClient", line);
        try (FileWriter writer = new FileWriter(getLogPath(context), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.e("YCBTClient", "log file: " + e);
        }
    }
}
