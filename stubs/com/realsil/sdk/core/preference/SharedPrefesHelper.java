package com.realsil.sdk.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the chip vendor's preferences helper: hands on to Android's own SharedPreferences.
 */
public class SharedPrefesHelper {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
