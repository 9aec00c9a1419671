/*
 * Starts the YCBT client and ties connection-state changes to the JS callback given to initPlugin.
 * It also covers reconnecting, unbinding and ending a scan. The listener checks
 * YcUniAppPluginDevice.isNeedReply, so states that arrive while a connect is pending are left to
 * that class. All answers here come from the private callBack, which always sets code 0 and puts
 * the result in data.
 */
package com.android.bluetooth.ycSdkPlugin;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.yucheng.ycbtsdk.YCBTClient;
import com.yucheng.ycbtsdk.response.BleConnectResponse;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Sets the SDK up and manages the band's binding. initPlugin's callback is kept alive: after its
 * first answer it also reports connection changes.
 */
public class YcUniAppPluginInit {

    public static void initPlugin(Context context, UniJSCallback callback) {
        Log.d("YcUniAppPluginInit", "initPlugin");
        YCBTClient.initClient(context);
        YCBTClient.registerBleStateChange(new BleConnectResponse() {
            @Override
            public void onConnectResponse(int state) {
                // While connectDevice waits for its answer (isNeedReply), it reports the state
                // itself; later changes, such as a drop, reach JS here.
                if (!YcUniAppPluginDevice.isNeedReply) {
                    callBack(callback, YcUniAppPluginDevice.setupBluetoothState(state), true);
                }
            }
        });
        // The first answer is data true, kept alive so that the listener above can answer the same
        // callback again with each later state.
        callBack(callback, true, true);
    }

    public static void setReconnectEnabled(boolean enable, UniJSCallback callback) {
        YCBTClient.setReconnect(enable);
        callBack(callback, true, false);
    }

    public static void resetBond(UniJSCallback callback) {
        // The unbind answer's status is converted by BluetoothPlugin.convertPluginState and sent
        // as data, while code stays 0.
        YCBTClient.appUnbind((i, v, hashMap) -> callBack(callback, BluetoothPlugin.convertPluginState(i), false));
    }

    /**
     * Stops scanning and forgets the bands that the scans found.
     */
    public static void exitScanDevice(UniJSCallback callback) {
        YCBTClient.stopScanBle();
        // Clearing the shared list drops every band that earlier scans put into it.
        YcUniAppPluginDevice.list.clear();
        callBack(callback, true, false);
    }

    /**
     * Unlike BluetoothPlugin.callBack, this answers at once with a given value. keepAlive chooses
     * invokeAndKeepAlive, which lets the same callback be answered again.
     */
    private static void callBack(UniJSCallback callback, Object data, boolean keepAlive) {
        JSONObject responseData = new JSONObject().fluentPut("code", 0).fluentPut("data", data);
        if (keepAlive) {
            callback.invokeAndKeepAlive(responseData);
        } else {
            callback.invoke(responseData);
        }
    }
}
