/*
 * Wraps the device SDK's connect, scan and state calls for a uni-app bridge, and reports each
 * result to a JavaScript callback as a JSON object with "code" and "data" fields. Scanning
 * collects devices into the shared static list through the SDK scan callback, then a timer reports
 * the whole list once. Device names missing from a scan result are filled from the "flutter"
 * shared preferences, and names that are present are saved there, keyed by MAC address. Connecting
 * issues eight health-data queries before the connect result is returned, and getBluetoothState
 * converts the SDK connection state with setupBluetoothState.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.realsil.sdk.core.preference.SharedPrefesHelper;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.bean.ScanDeviceBean;
import com.yucheng.ycbtsdk.response.BleConnectResponse;
import com.yucheng.ycbtsdk.response.BleScanResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class YcUniAppPluginDevice {
    static boolean isNeedReply = true;
    /**
     * Holds scan results shared by every call to scanDevice, one map per MAC address; this class
     * adds entries but never removes them, so a report also lists devices found by earlier scans.
     */
    static ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * Invokes the callback once, from the SDK connect response, with data true when the response
     * code is 0 or the SDK reports connection state 9, and false otherwise.
     */
    public static void connectDevice(String deviceId, UniJSCallback callback) {
        Log.d("YcUniAppPluginDevice","connectDevice");
        isNeedReply = true;
        YCBTClient.connectBle(deviceId, new BleConnectResponse() {
            @Override
            public void onConnectResponse(int i) {
                Log.d("YcProductPluginDevice","connectDevice--onConnectResponse");
                // Right after the connect response, health data kinds 0 through 7 are queried in
                // turn with callbacks that ignore their results, so none of that data reaches this
                // method's reply.
                YcUniAppPluginHealthData.queryDeviceHealthData(0,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(1,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(2,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(3,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(4,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(5,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(6,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                YcUniAppPluginHealthData.queryDeviceHealthData(7,new UniJSCallback() {
                    @Override
                    public void invoke(Object o) {

                    }

                    @Override
                    public void invokeAndKeepAlive(Object o) {

                    }
                });
                Log.d("YcProductPluginDevice","connectDevice--onConnectResponse:"+ (i == 0 || YCBTClient.connectState() == 9));
                isNeedReply = false;

                // The reply is built only after all eight queries are issued, and it is sent
                // whatever the response code, so a failed connect still answers with code 0 and
                // data false.
                JSONObject responsedata = new JSONObject();
                responsedata.put("code",0);
                responsedata.put("data",i == 0 || YCBTClient.connectState() == 9);
                callback.invoke(responsedata);
            }
        });

    }

    /**
     * Reports success right after asking the SDK to disconnect, without waiting for the link to
     * drop.
     */
    public static void disConnectDevice(UniJSCallback callback){
        Log.d("YcUniAppPluginDevice","disConnectDevice");
        YCBTClient.disconnectBle();
        JSONObject responsedata = new JSONObject();
        responsedata.put("code",0);
        responsedata.put("data",true);
        callback.invoke(responsedata);
    }

    /**
     * scanTime is passed to the SDK scan and also sets the wait before reporting. For example,
     * scanTime 3 reports after 6000 ms.
     */
    public static void scanDevice(Context context, int scanTime, UniJSCallback callback) {
        Log.d("YcUniAppPluginDevice","停止扫描设备");
        // Stops any running scan first, so the new scan starts from a stopped state.
        YCBTClient.stopScanBle();
        Log.d("YcUniAppPluginDevice","开始扫描设备");

        YCBTClient.startScanBle(new BleScanResponse() {
            @Override
            public void onScanResponse(int i, ScanDeviceBean scanDeviceBean) {
                Log.d("YcUniAppPluginDevice","扫描结果" + (scanDeviceBean == null));
                // Null beans are only logged; each non-null bean becomes a map with name,
                // macAddress, deviceIdentifier (also the MAC) and rssiValue.
                if(scanDeviceBean != null) {
                    Map<String,Object> map = new HashMap<>();
                    //返回的deviceName有可能为空 需要自行处理保存相关数据
                    String deviceName = scanDeviceBean.getDeviceName();
                    // An empty name falls back to the name saved for this MAC, and if no name was
                    // saved it stays the empty string.
                    if (TextUtils.isEmpty(deviceName)) {
                        //从保存的数据当中去对应获取 使用deviceMac获取锁对应的deviceName
                        deviceName = SharedPrefesHelper.getSharedPreferences(context,"flutter").getString(scanDeviceBean.getDeviceMac(),"");
                        map.put("name", deviceName);
                    } else {
                        //保存deviceName 提供给上面使用
                        map.put("name", scanDeviceBean.getDeviceName());
                        // apply() updates the in-memory preferences at once and writes to disk
                        // asynchronously, so later scans can read the name without this callback
                        // blocking.
                        SharedPrefesHelper.getSharedPreferences(context,"flutter").edit().putString(scanDeviceBean.getDeviceMac(),scanDeviceBean.getDeviceName()).apply();
                    }
                    map.put("macAddress",scanDeviceBean.getDeviceMac());
                    map.put("deviceIdentifier",scanDeviceBean.getDeviceMac());
                    map.put("rssiValue",scanDeviceBean.getDeviceRssi());
                    // Duplicates are matched by MAC and the first map seen is kept, so a device's
                    // RSSI and name stay as they were when it was first found.
                    boolean isContain = false;
                    for(int i1 = 0;i1 < list.size();i1++){
                        if(scanDeviceBean.getDeviceMac().equals(list.get(i1).get("macAddress"))){
                            isContain = true;
                            break;
                        }
                    }
                    if(!isContain) {
                        list.add(map);
                    }
                }
            }
        },scanTime
        );

        // The report runs on a timer separate from the scan callback and sends whatever the list
        // holds when it fires, as a one-shot reply; the Handler uses the calling thread's looper,
        // so the report runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",0);
                jsonObject.put("data",list);
                callBack(callback,jsonObject, false);
            }
        },scanTime * 2000);
    }


    /**
     * Like disConnectDevice, answers true right after the SDK call without waiting for a result.
     */
    public static void stopScanDevice(UniJSCallback callback){
        Log.d("YcUniAppPluginDevice","stopScanDevice");
                YCBTClient.stopScanBle();
        JSONObject responsedata = new JSONObject();
        responsedata.put("code",0);
        responsedata.put("data",true);
        callback.invoke(responsedata);
    }

    /**
     * Skips a null callback; keepAlive selects invokeAndKeepAlive, which lets the same JavaScript
     * callback fire again, while invoke sends a single reply.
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
     * Reads the SDK state synchronously, so the reply is sent before this method returns unless
     * the callback is null.
     */
    public static void getBluetoothState(UniJSCallback callback) {
        Log.d("YcUniAppPluginDevice","getBluetoothState");
        int connectState = YCBTClient.connectState();
        int data = setupBluetoothState(connectState);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code",0);
        jsonObject.put("data", data);
        callBack(callback, jsonObject,false);
    }

    // Maps the SDK connection state to the plugin's state code
    static int setupBluetoothState(int connectState) {
        Log.d("YcUniAppPluginDevice","setupBluetoothState");
        // SDK state 10 becomes 2, 1 becomes 3, 3 becomes 4, 2 becomes 1, and any other value
        // becomes 0; for example, an SDK state of 3 is reported as 4.
        if (connectState != 10) {
            if (connectState == 1) {
                connectState = 3;
            } else if (connectState == 3) {
                connectState = 4;
            } else if (connectState == 2) {
                connectState = 1;
            } else {
                connectState = 0;
            }
        } else {
            connectState = 2;
        }
        return connectState;
    }
}
