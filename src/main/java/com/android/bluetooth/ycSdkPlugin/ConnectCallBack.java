/*
 * Declares a one-method callback, back(), with no arguments or result.
 */
package com.android.bluetooth.ycSdkPlugin;

public interface ConnectCallBack {
    public void back();
}
