/*
 * Runs an app-started ECG test through the device SDK and streams its output to a uni-app
 * JavaScript callback as JSON objects with "code" and "data" fields. startECGMeasurement
 * initializes the AITools singleton, starts the test, and sorts each real-time packet by data type
 * into raw ECG, filtered ECG, PPG, blood pressure, RR and HRV replies. These use keep-alive
 * callbacks, so the same JavaScript function receives many messages. stopECGMeasurement ends the
 * test with a one-shot reply, and getECGResult then asks the same AITools singleton for its
 * diagnosis and health norm values.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.AITools;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.bean.AIDataBean;
import com.yucheng.ycbtsdk.bean.HealthNormBean;
import com.yucheng.ycbtsdk.response.BleAIDiagnosisResponse;
import com.yucheng.ycbtsdk.response.BleDataResponse;
import com.yucheng.ycbtsdk.response.BleRealDataResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has only static methods plus the EcgCallback interface, and keeps no instance state between
 * calls.
 */
public class YcUniAppPluginECG {


    /**
     * The start status and every forwarded real-time packet go to the same callback, so the
     * JavaScript side tells them apart by the shape of "data": a number for the status, a map for
     * measurements.
     */
    public static void startECGMeasurement(UniJSCallback callback, EcgCallback ecgCallback) {
        Log.d("YcUniAppPluginECG","startECGMeasurement");
        // Initializes AITools before the test starts; getECGResult later reads from this same
        // instance.
        AITools.getInstance().init();

        Log.d("YcUniAppPluginECG","YCBTClient.appEcgTestStart");
        YCBTClient.appEcgTestStart(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                Log.d("YcUniAppPluginECG","onDataResponse");
                // The SDK response code is translated by BluetoothPlugin.convertPluginState and
                // sent as "data", while "code" stays 0.
                int code = BluetoothPlugin.convertPluginState(i);
                JSONObject responseData = new JSONObject();
                responseData.put("code", 0);
                responseData.put("data", code);
                callBack(callback, responseData,true);
            }
        }, new BleRealDataResponse() {
            @Override
            public void onRealDataResponse(int dataType, HashMap map) {
                Log.d("YcUniAppPluginECG","onRealDataResponse");
                // The optional listener gets every real-time packet unchanged, including types
                // this method does not forward and packets with a null map.
                if(ecgCallback != null){
                    ecgCallback.callBack(dataType,map);
                }
                // Type 1541 packets carry both the unfiltered samples ("originalData") and the
                // filtered samples ("data"), which are sent together in one reply.
                if (dataType == 1541 && map != null) {
                    ArrayList<Integer> originalData = (ArrayList<Integer>) map.get("originalData");
                    ArrayList<Integer> ecgFilterData = (ArrayList<Integer>) map.get("data");
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("deviceRealECGData", originalData);
                    result.put("deviceRealECGFilteredData",ecgFilterData);
                    JSONObject responseData = new JSONObject();
                    responseData.put("code", 0);
                    responseData.put("data", result);
                    callBack(callback, responseData,true);
                } else if (dataType == 1540 && map != null) {
                    ArrayList<Integer> ppgData = (ArrayList<Integer>) map.get("data");
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("deviceRealPPGData",ppgData);
                    JSONObject responseData = new JSONObject();
                    responseData.put("code", 0);
                    responseData.put("data", result);
                    callBack(callback, responseData,true);
                } else if (dataType == 1539 && map != null) {
                    int heart = (int) map.get("heartValue");
                    int high = (int) map.get("bloodSBP");
                    int low = (int) map.get("bloodDBP");
                    if(heart > 0 && low > 0 && high > 0 && high > low) {
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("heartRate",heart);
                        result.put("systolicBloodPressure",high);
                        result.put("diastolicBloodPressure",low);
                        // HRV is added only when present and between 1 and 149, so a value of 0 or
                        // 150 is left out while the pressure reading is still sent.
                        if(map.containsKey("hrv")){
                            int hrv = (int) map.get("hrv");
                            if(hrv > 0 && hrv < 150){
                                result.put("hrv",hrv);
                            }
                        }
                        // Wraps the reading one level deeper than the other types, under
                        // "deviceRealBloodPressure".
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("deviceRealBloodPressure",result);
                        JSONObject responseData = new JSONObject();
                        responseData.put("code", 0);
                        responseData.put("data", data);
                        callBack(callback, responseData,true);
                    }
                } else if (dataType == 1777) {
                    if (map != null) {
                        // Formats the RR value to two decimals in the default locale, so 0.8367
                        // becomes "0.84".
                        float value = (float) map.get("data");
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("deviceRealECGAlgorithmRR", String.format("%.2f", value));
                        JSONObject responseData = new JSONObject();
                        responseData.put("code", 0);
                        responseData.put("data", result);
                        callBack(callback, responseData,true);
                    }
                } else if (dataType == 1776) {
                    if (map != null) {
                        float value = (float) map.get("data");
                        // Truncates the HRV float toward zero, so 45.9 is sent as 45.
                        int hrv = (int) value;
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("deviceRealECGAlgorithmHRV", hrv);
                        JSONObject responseData = new JSONObject();
                        responseData.put("code", 0);
                        responseData.put("data", result);
                        callBack(callback, responseData,true);
                    }
                }
            }
        });
    }

    /**
     * Answers once with the converted status, unlike the keep-alive replies of
     * startECGMeasurement.
     */
    public static void stopECGMeasurement(UniJSCallback callback) {
        Log.d("YcUniAppPluginECG","stopECGMeasurement");
        YCBTClient.appEcgTestEnd(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                Log.d("YcUniAppPluginECG","appEcgTestEnd-onDataResponse");
                int code = BluetoothPlugin.convertPluginState(i);
                JSONObject responseData = new JSONObject();
                responseData.put("code", 0);
                responseData.put("data", code);
                callBack(callback, responseData,false);
            }
        });
    }



    public static void getECGResult(Object args, UniJSCallback callback) {
        Log.d("YcUniAppPluginECG","getECGResult");
        // The reply is sent from the SDK's diagnosis response, not before this method returns.
        AITools.getInstance().getAIDiagnosisResult(new BleAIDiagnosisResponse() {
            @Override
            public void onAIDiagnosisResponse(AIDataBean aiDataBean) {
                Log.d("YcUniAppPluginECG","onAIDiagnosisResponse");
                // A null result is answered with code 1 and no "data" field.
                if (aiDataBean != null) {
                    short heart = aiDataBean.heart;
                    int qrsType = aiDataBean.qrstype;
                    Boolean afFlag = aiDataBean.is_atrial_fibrillation;
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("hearRate",heart);
                    map.put("qrsType",qrsType);
                    map.put("afflag",afFlag);
                    // The norm values are sent as strings with one decimal, so 12.36 becomes
                    // "12.4", while respiratoryRate is passed through unformatted.
                    HealthNormBean healthNormBean = AITools.getInstance().getHealthNorm();
                    // The norm indices are added only when the norm flag is not -1 and qrsType is not 14.
                    // Otherwise only heart rate, QRS type and afflag are returned.
                    if (healthNormBean.flag != -1 && qrsType != 14) {
                        map.put("heavyLoad",String.format("%.1f", healthNormBean.heavyLoad));
                        map.put("pressure",String.format("%.1f", healthNormBean.pressure));
                        map.put("body",String.format("%.1f", healthNormBean.body));
                        map.put("hrvNorm",String.format("%.1f", healthNormBean.hrvNorm));
                        map.put("sympatheticActivityIndex",String.format("%.1f", healthNormBean.sympatheticParasympathetic));
                        map.put("respiratoryRate",healthNormBean.respiratoryRate);
                    }
                    JSONObject responseData = new JSONObject();
                    responseData.put("code", 0);
                    responseData.put("data", map);
                    callBack(callback, responseData,false);
                } else {
                    JSONObject responseData = new JSONObject();
                    responseData.put("code", 1);
                    callBack(callback, responseData,false);
                }
            }
        });
    }


    /**
     * Works like the helper in YcUniAppPluginDevice: a null callback is skipped, and keepAlive
     * chooses invokeAndKeepAlive for repeated replies or invoke for a single one.
     */
    private static void callBack(UniJSCallback callback, JSONObject jsonObject, Boolean keepAlive){
        if(callback != null){
            if(keepAlive) {
                callback.invokeAndKeepAlive(jsonObject);
            }else{
                callback.invoke(jsonObject);
            }
        }
    }


    /**
     * Lets Java callers see the raw SDK real-time packets alongside the JSON replies;
     * startECGMeasurement calls it first for each packet.
     */
    public interface EcgCallback{
        void callBack(int dataType,HashMap map);
    }

}
