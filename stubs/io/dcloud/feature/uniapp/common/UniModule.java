package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the uni-app host's module base class: the host creates the module and sets its
 * instance.
 */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
