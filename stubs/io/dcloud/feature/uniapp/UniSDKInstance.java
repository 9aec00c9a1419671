package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the uni-app host's page instance: it gives a module its Context and hands global
 * events to JS. This plain one drops the events; a host overrides fireGlobalEventCallback.
 */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}
