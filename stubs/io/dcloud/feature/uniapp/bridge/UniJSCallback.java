package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app host's JS callback. invoke answers once; invokeAndKeepAlive answers and
 * keeps the callback for later answers.
 */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
