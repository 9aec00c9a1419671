/*
 * Exposes the band SDK to uni-app JavaScript as a module. Every UniJSMethod here runs on the UI
 * thread, and most of them hand their arguments and the JavaScript callback to a static helper
 * grouped by topic: init, device, health data, query, setting, app control, device control, ECG,
 * collected data, OTA, watch face, contact and logger. initPlugin also registers three SDK
 * listeners that turn data the band pushes into uni-app global events, and startECGMeasurement
 * adds an ecgEvent stream. All events, and the Android Context that some helpers take, come from
 * the inherited mUniSDKInstance. The static convertPluginState and callBack methods build the
 * code-and-data reply that helpers send back to JavaScript.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.response.BleDataResponse;
import com.yucheng.ycbtsdk.response.BleDeviceToAppDataResponse;
import com.yucheng.ycbtsdk.response.BleRealDataResponse;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

/**
 * mUniSDKInstance comes from UniModule and is this class's only link to the page, both for firing
 * global events and for getting a Context.
 */
public class BluetoothPlugin extends UniModule {

    /**
     * Only initListener reads or writes this flag, and once it is true it stays true for this
     * module instance.
     */
    private boolean isInit = false;

    @UniJSMethod(uiThread = true)
    public void initPlugin(UniJSCallback callback) {
        // Runs first, so the first initPlugin call sets the flag and any later call only logs
        // inside initListener.
        initListener();
        // The JavaScript callback goes only to the init helper; the listeners registered below
        // report through global events, never through this callback.
        YcUniAppPluginInit.initPlugin(mUniSDKInstance.getContext(), callback);

        // Passes 1 to the SDK's real-time sport call; each reply becomes a stepEvent whose
        // realStep value is the whole map as text.
        YCBTClient.appRealSportFromDevice(1, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                Log.d("YcProductPluginDevice", "实时步数:" + hashMap.toString());
                Map<String, Object> event = new HashMap<>();
                // toString flattens the map, so JavaScript receives a single string here, not an
                // object with fields.
                event.put("realStep", hashMap.toString());
                mUniSDKInstance.fireGlobalEventCallback("stepEvent", event);
            }
        });

        // A single listener receives every real-time type; the type code chooses which keys are
        // read, and any type not handled below is only logged.
        YCBTClient.appRegisterRealDataCallBack(new BleRealDataResponse() {
            @Override
            public void onRealDataResponse(int type, HashMap hashMap) {
                Log.d("BluetoothPlugin", "实时监听返回i:" + type);
                // Follows the inline note for real-time step counting; an empty or null map fires
                // no event.
                if (type == 1536) {
                    //实时计步
                    if (hashMap != null && hashMap.size() > 0) {
                        // Each cast unboxes the map value, so sportStep, sportDistance and
                        // sportCalorie must each be present as an Integer.
                        int sportStep = (int) hashMap.get("sportStep");
                        int sportDistance = (int) hashMap.get("sportDistance");
                        int sportCalorie = (int) hashMap.get("sportCalorie");

                        Map<String, Object> event = new HashMap<>();
                        event.put("sportStep", sportStep);
                        event.put("sportDistance", sportDistance);
                        event.put("sportCalorie", sportCalorie);
                        // The three values go out unchanged under their SDK key names.
                        mUniSDKInstance.fireGlobalEventCallback("sportRealDataEvent", event);
                        Log.e("BluetoothPlugin", "实时步数:sportStep = " + sportStep + " ,sportDistance = " + sportDistance + " ,sportCalorie = " + sportCalorie);
                    }
                } else if (type == 1549) {
                    //运动中的实时数据
                    if (hashMap != null) {
                        // Unlike the branch above, an empty map still fires an event here; values
                        // stay Integer, so a missing key becomes null in the event map.
                        Log.d("ABC", "sportMap3:" + hashMap);
                        Integer heartRate = (Integer) hashMap.get("heartRate");
                        Integer sportStep = (Integer) hashMap.get("sportsRealSteps");
                        Integer sportDistance = (Integer) hashMap.get("sportsRealDistance");
                        Integer sportCalorie = (Integer) hashMap.get("sportsRealCalories");
                        // Keys are renamed for JavaScript: sportsRealSteps becomes step,
                        // sportsRealDistance becomes distance and sportsRealCalories becomes
                        // calories, while heartRate keeps its name.
                        HashMap<String, Object> event = new HashMap<>();
                        event.put("heartRate", heartRate);
                        event.put("step", sportStep);
                        event.put("distance", sportDistance);
                        event.put("calories", sportCalorie);
                        // A separate event name keeps data from a running sport apart from the
                        // plain step stream, which goes out as sportRealDataEvent.
                        mUniSDKInstance.fireGlobalEventCallback("sportRealDataEvent2", event);
                        Log.e("BluetoothPlugin", "运动步数:sportStep = " + sportStep + " ,sportDistance = " + sportDistance + " ,sportCalorie = " + sportCalorie);
                    }
                }
            }
        });

        /**
         * 设备上报给APP数据
         */
        YCBTClient.deviceToApp(new BleDeviceToAppDataResponse() {

            // Handles messages the band sends without being asked; the dataType key decides how
            // the datas byte array is read.
            @Override
            public void onDataResponse(int code, HashMap hashMap) {
                Log.e("BluetoothPlugin", "deviceToApp onDataResponse: " + hashMap);
                /**
                 * code 返回的状态码，0 为成功
                 * dataType 数据类型
                 * datas 详细数据，通过dataType的类型，解析详细数据
                 */
                if (hashMap == null) return;
                // A null map has already returned above, and any non-zero code is dropped after
                // the log line.
                if (code == 0) {
                    // dataType must be present as an Integer; any other dataType falls through the
                    // switch without firing an event.
                    int dataType = (int) hashMap.get("dataType");
                    switch (dataType) {
                        case 1036://运动状态通知
                            // Byte 0 is read as the state and byte 1 as the sport type, so datas
                            // needs at least two bytes.
                            byte[] datas1 = (byte[]) hashMap.get("datas");
                            byte state = datas1[0];
                            byte sportType = datas1[1];
                            HashMap<String, Object> event = new HashMap<>();
                            // Bytes are widened to int with their sign, so a byte 0xFF arrives in
                            // JavaScript as -1.
                            event.put("state", (int) state);
                            event.put("sportType", (int) sportType);
                            // Case 1038 fires the same event name; JavaScript can tell them apart
                            // because this case sends sportType and that case sends
                            // healthDataType.
                            mUniSDKInstance.fireGlobalEventCallback("deviceMeasurementResult", event);
                            Log.e("BluetoothPlugin", "运动状态:state = " + state + " ,sportType = " + sportType);
                            break;
                        case 1038://测量结果返回
                            byte[] datas2 = (byte[]) hashMap.get("datas");
                            // The byte order is reversed from case 1036: here byte 0 is the health
                            // data type and byte 1 is the state.
                            byte state2 = datas2[1];
                            byte healthDataType = datas2[0];
                            HashMap<String, Object> event2 = new HashMap<>();
                            event2.put("state", (int) state2);
                            event2.put("healthDataType", (int) healthDataType);
                            mUniSDKInstance.fireGlobalEventCallback("deviceMeasurementResult", event2);
                            Log.e("BluetoothPlugin", "测量状态:state = " + state2 + " ,healthDataType = " + healthDataType);
                            break;
                    }
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void setReconnectEnabled(boolean enable, UniJSCallback callback) {
        // Pure pass-through, like most methods below: this class does no argument checks, and the
        // helper's reply reaches JavaScript through the same callback.
        YcUniAppPluginInit.setReconnectEnabled(enable, callback);
    }

    /**
     * 解绑
     */
    @UniJSMethod(uiThread = true)
    public void resetBond(UniJSCallback callback) {
        YcUniAppPluginInit.resetBond(callback);
    }

    @UniJSMethod(uiThread = true)
    public void exitScanDevice(UniJSCallback callback) {
        YcUniAppPluginInit.exitScanDevice(callback);
    }

    @UniJSMethod(uiThread = true)
    public void getBluetoothState(UniJSCallback callback) {
        // The device group starts here; its helper methods take the callback, plus a Context or an
        // address where needed.
        YcUniAppPluginDevice.getBluetoothState(callback);
    }

    @UniJSMethod(uiThread = true)
    public void scanDevice(int scanTime, UniJSCallback callback) {
        // Scanning also needs the page Context; scanTime is forwarded without any range check.
        YcUniAppPluginDevice.scanDevice(mUniSDKInstance.getContext(), scanTime, callback);
    }

    @UniJSMethod(uiThread = true)
    public void stopScanDevice(UniJSCallback callback) {
        YcUniAppPluginDevice.stopScanDevice(callback);
    }

    @UniJSMethod(uiThread = true)
    public void connectDevice(String macAddress, UniJSCallback callback) {
        // The address string is forwarded exactly as JavaScript sent it.
        YcUniAppPluginDevice.connectDevice(macAddress, callback);
    }

    @UniJSMethod(uiThread = true)
    public void disconnectDevice(UniJSCallback callback) {
        // The JavaScript name disconnectDevice maps to the helper's disConnectDevice.
        YcUniAppPluginDevice.disConnectDevice(callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceHealthData(int dataType, UniJSCallback callback) {
        // The int dataType selector goes straight to the helper and is not checked here.
        YcUniAppPluginHealthData.queryDeviceHealthData(dataType, callback);
    }

    @UniJSMethod(uiThread = true)
    public void deleteDeviceHealthData(int dataType, UniJSCallback callback) {
        YcUniAppPluginHealthData.deleteDeviceHealthData(dataType, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getDeviceFeature(UniJSCallback callback) {
        // Query group: none of these methods take arguments other than the callback.
        YcUniAppPluginQuery.getDeviceFeature(callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceBasicInfo(UniJSCallback callback) {
        YcUniAppPluginQuery.queryDeviceBasicInfo(callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceMacAddress(UniJSCallback callback) {
        YcUniAppPluginQuery.queryDeviceMacAddress(callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceModel(UniJSCallback callback) {
        YcUniAppPluginQuery.queryDeviceModel(callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceMCU(UniJSCallback callback) {
        YcUniAppPluginQuery.queryDeviceMCU(callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceSyncPhoneTime(UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceSyncPhoneTime(callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceStepGoal(int stepGoal, UniJSCallback callback) {
        // stepGoal is forwarded as a plain int with no range check here.
        YcUniAppPluginSetting.setDeviceStepGoal(stepGoal, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceSleepGoal(Object sleepGoalMinutes, UniJSCallback callback) {
        // Object parameters such as this one, and each jsonStr below, get whatever value uni-app
        // delivered, and this class does not convert it.
        YcUniAppPluginSetting.setDeviceSleepGoal(sleepGoalMinutes, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceUserInfo(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceUserInfo(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceSkinColor(int skinColor, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceSkinColor(skinColor, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceUnit(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceUnit(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceAntiLost(boolean isOn, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceAntiLost(isOn, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceNotDisturb(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceNotDisturb(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceLanguage(int language, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceLanguage(language, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceSedentary(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceSedentary(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceWearingPosition(int isLeftHand, UniJSCallback callback) {
        // The left-hand choice is an int rather than a boolean and is forwarded as it is.
        YcUniAppPluginSetting.setDeviceWearingPosition(isLeftHand, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setPhoneSystemInfo(UniJSCallback callback) {
        YcUniAppPluginSetting.setPhoneSystemInfo(callback);
    }

    @UniJSMethod(uiThread = true)
    public void restoreFactorySettings(UniJSCallback callback) {
        YcUniAppPluginSetting.restoreFactorySettings(callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceWristBrightScreen(boolean isOn, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceWristBrightScreen(isOn, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceDisplayBrightness(int level, UniJSCallback callback) {
        // level is forwarded without clamping.
        YcUniAppPluginSetting.setDeviceDisplayBrightness(level, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceTemperatureMonitoringMode(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceTemperatureMonitoringMode(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceHealthMonitoringMode(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceHealthMonitoringMode(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceHeartRateAlarm(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceHeartRateAlarm(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceBloodPressureAlarm(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceBloodPressureAlarm(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceBloodOxygenAlarm(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceBloodOxygenAlarm(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceRespirationRateAlarm(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceRespirationRateAlarm(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceTemperatureAlarm(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceTemperatureAlarm(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceTheme(UniJSCallback callback) {
        YcUniAppPluginSetting.queryDeviceTheme(callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceTheme(int theme, UniJSCallback callback) {
        // The theme number is forwarded unchanged; queryDeviceTheme above reads the current one.
        YcUniAppPluginSetting.setDeviceTheme(theme, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceSleepReminder(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceSleepReminder(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDevicePeriodicReminderTask(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDevicePeriodicReminderTask(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceInfoPush(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginSetting.setDeviceInfoPush(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void sendPhoneUUIDToDevice(String phone, UniJSCallback callback) {
        // The phone value is a plain String passed through.
        YcUniAppPluginAppControl.sendPhoneUUIDToDevice(phone, callback);
    }

    @UniJSMethod(uiThread = true)
    public void sendDeviceMenstrualCycle(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginAppControl.sendDeviceMenstrualCycle(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void findDevice(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginAppControl.findDevice(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void deviceSystemOperator(int operatorFlag, UniJSCallback callback) {
        // operatorFlag is an int passed through unchecked.
        YcUniAppPluginAppControl.deviceSystemOperator(operatorFlag, callback);
    }

    @UniJSMethod(uiThread = true)
    public void bloodPressureCalibration(Object value, UniJSCallback callback) {
        YcUniAppPluginAppControl.bloodPressureCalibration(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void temperatureCalibration(UniJSCallback callback) {
        YcUniAppPluginAppControl.temperatureCalibration(callback);
    }

    @UniJSMethod(uiThread = true)
    public void bloodGlucoseCalibration(Object value, UniJSCallback callback) {
        YcUniAppPluginAppControl.bloodGlucoseCalibration(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void sendTodayWeather(Object value, UniJSCallback callback) {
        YcUniAppPluginAppControl.sendTodayWeather(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void sendTomorrowWeather(Object value, UniJSCallback callback) {
        YcUniAppPluginAppControl.sendTomorrowWeather(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void uricAcidCalibration(int value, UniJSCallback callback) {
        // Uric acid calibration takes an int, while the blood fat calibration below takes a
        // String.
        YcUniAppPluginAppControl.uricAcidCalibration(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void bloodFatCalibration(String value, UniJSCallback callback) {
        YcUniAppPluginAppControl.bloodFatCalibration(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void appPushNotifications(Object value, UniJSCallback callback) {
        YcUniAppPluginAppControl.appPushNotifications(value, callback);
    }

    @UniJSMethod(uiThread = true)
    public void sendBusinessCard(Object value, UniJSCallback callback) {
        YcUniAppPluginAppControl.sendBusinessCard(value, callback);
    }

    /**
     * 查询设备的名片
     */
    @UniJSMethod(uiThread = true)
    public void queryBusinessCard(int cardNum, UniJSCallback callback) {
        // cardNum is forwarded unchanged.
        YcUniAppPluginAppControl.queryBusinessCard(cardNum, callback);
    }

    @UniJSMethod(uiThread = true)
    public void appControlTakePhoto(boolean isOn, UniJSCallback callback) {
        // Device-control group: this group's methods pass only their value and the callback.
        YcUniAppPluginDeviceControl.appControlTakePhoto(isOn, callback);
    }

    @UniJSMethod(uiThread = true)
    public void appControlSport(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginDeviceControl.appControlSport(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void appControlMeasureHealthData(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginDeviceControl.appControlMeasureHealthData(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void realTimeDataUpload(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginDeviceControl.realTimeDataUpload(jsonStr, callback);
    }

    /**
     * 开始ECG测量
     */
    @UniJSMethod(uiThread = true)
    public void startECGMeasurement(UniJSCallback callback) {
        // Besides the one-shot callback, an EcgCallback forwards every ECG update from the helper
        // as an ecgEvent global event.
        YcUniAppPluginECG.startECGMeasurement(callback, new YcUniAppPluginECG.EcgCallback() {
            @Override
            public void callBack(int type, HashMap data) {
                Map<String, Object> event = new HashMap<>();
                event.put("type", type);
                // data is sent as its toString text, as with stepEvent, and type goes out as a
                // number.
                event.put("data", data.toString());
                mUniSDKInstance.fireGlobalEventCallback("ecgEvent", event);
            }
        });
    }

    /**
     * 停止ECG测量
     */
    @UniJSMethod(uiThread = true)
    public void stopECGMeasurement(UniJSCallback callback) {
        // Only the callback is passed; this class keeps no reference to the EcgCallback created at
        // start.
        YcUniAppPluginECG.stopECGMeasurement(callback);
    }

    @UniJSMethod(uiThread = true)
    public void getECGResult(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginECG.getECGResult(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryCollectDataBasicInfo(int dataType, UniJSCallback callback) {
        // Collected-data group: basic info takes an int type, while detail and delete take a JSON
        // value.
        YcUniAppPluginCollectData.queryCollectDataBasicInfo(dataType, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryCollectDataInfo(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginCollectData.queryCollectDataInfo(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void deleteCollectData(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginCollectData.deleteCollectData(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void deviceUpgrade(Object jsonStr, UniJSCallback callback) {
        // An OTA upgrade needs the page Context in addition to the JSON options.
        YcUniAppPluginOTA.deviceUpgrade(mUniSDKInstance.getContext(), jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryWatchFaceInfo(UniJSCallback callback) {
        YcUniAppPluginWatchFace.queryWatchFaceInfo(callback);
    }

    @UniJSMethod(uiThread = true)
    public void changeWatchFace(int watchId, UniJSCallback callback) {
        // Standard watch faces are addressed by an int watchId.
        YcUniAppPluginWatchFace.changeWatchFace(watchId, callback);
    }

    @UniJSMethod(uiThread = true)
    public void deleteWatchFace(int watchId, UniJSCallback callback) {
        YcUniAppPluginWatchFace.deleteWatchFace(watchId, callback);
    }

    @UniJSMethod(uiThread = true)
    public void installWatchFace(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginWatchFace.installWatchFace(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceCustomWatchFaceInfo(String path, UniJSCallback callback) {
        // Custom faces are addressed by a path string.
        YcUniAppPluginWatchFace.queryDeviceCustomWatchFaceInfo(path, callback);
    }

    @UniJSMethod(uiThread = true)
    public void installCustomWatchFace(Object jsonStr, UniJSCallback callback) {
        // Unlike installWatchFace, a custom install also passes the page Context.
        YcUniAppPluginWatchFace.installCustomWatchFace(mUniSDKInstance.getContext(), jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void changeJieLiWatchFace(String path, UniJSCallback callback) {
        // The JieLi variants address faces by a path string instead of watchId.
        YcUniAppPluginWatchFace.changeJieLiWatchFace(path, callback);
    }

    @UniJSMethod(uiThread = true)
    public void deleteJieLiWatchFace(String path, UniJSCallback callback) {
        YcUniAppPluginWatchFace.deleteJieLiWatchFace(path, callback);
    }

    @UniJSMethod(uiThread = true)
    public void installJieLiWatchFace(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginWatchFace.installJieLiWatchFace(jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceDisplayParametersInfo(UniJSCallback callback) {
        YcUniAppPluginWatchFace.queryDeviceDisplayParametersInfo(callback);
    }

    @UniJSMethod(uiThread = true)
    public void installJieLiCustomWatchFace(Object jsonStr, UniJSCallback callback) {
        // This is the only JieLi watch-face method that passes the Context.
        YcUniAppPluginWatchFace.installJieLiCustomWatchFace(mUniSDKInstance.getContext(), jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void updateJieLiDeviceContacts(Object jsonStr, UniJSCallback callback) {
        // All three contact methods pass the page Context.
        YcUniAppPluginContact.updateJieLiDeviceContacts(mUniSDKInstance.getContext(), jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryJieLiDeviceContacts(UniJSCallback callback) {
        YcUniAppPluginContact.queryJieLiDeviceContacts(mUniSDKInstance.getContext(), callback);
    }

    @UniJSMethod(uiThread = true)
    public void updateDeviceContacts(Object jsonStr, UniJSCallback callback) {
        YcUniAppPluginContact.updateDeviceContacts(mUniSDKInstance.getContext(), jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getLogFilePath(Object jsonStr, UniJSCallback callback) {
        // The log path lookup also passes the Context along with its JSON options.
        YcUniAppPluginLogger.getLogFilePath(mUniSDKInstance.getContext(), jsonStr, callback);
    }

    @UniJSMethod(uiThread = true)
    public void queryDeviceUserConfiguration(UniJSCallback callback) {
        YcUniAppPluginSetting.queryDeviceUserConfiguration(callback);
    }

    @UniJSMethod(uiThread = true)
    public void settingFindPhone(int onOff, UniJSCallback callback) {
        // onOff is an int flag forwarded unchanged.
        YcUniAppPluginSetting.settingFindPhone(onOff, callback);
    }

    private void initListener() {
        // A second or later call only logs and returns.
        if (isInit) {
            Log.i("initListener", "委托已设置过，不需要重新设置");
            return;
        }
        // Set before anything else could run on this path, so even the first call leaves the guard
        // on.
        isInit = true;
    }

// 辅助方法

    /**
     * 转换原生状态码到插件状态码
     * 低字节为 0xfc 或 0xfd 时返回 2，
     * 状态码为 0 时返回 0，
     * 其他情况返回 1
     *
     * @param nativeState 原生状态码
     * @return 插件状态码
     */
    public static int convertPluginState(int nativeState) {
        // 先判断低字节
        int lowByte = nativeState & 0xFF;
        // The low byte is checked first, so 0x1FC gives 2, and -4 (0xFFFFFFFC) also gives 2.
        if (0xfc == lowByte ||
                0xfd == lowByte) {
            return 2;
        }

        // Only an exact 0 gives 0: 0x100 has a low byte of 0 but is not 0, so it gives 1.
        if (nativeState == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * The helpers' answer to the band: a command gives {code 0, data: its converted status}, a query
     * gives {code: the converted status, data: the band's map}.
     */
    static BleDataResponse callBack(UniJSCallback callback, boolean isQuery) {
        // The float argument v is ignored. A query answered with i = 0 gives code 0 and the map as
        // data; a command answered with i = 0xfd gives code 0 and data 2, and its map is dropped.
        return (i, v, hashMap) -> callback.invoke(new JSONObject().fluentPut("code", isQuery ? convertPluginState(i) : 0)
                .fluentPut("data", isQuery ? hashMap : convertPluginState(i)));
    }

}
