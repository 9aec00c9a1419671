/*
 * Base for the plugin tests: before each test it gives a new BluetoothPlugin a UniSDKInstance that
 * records global events as sorted text and runs initPlugin, and after each it clears the band
 * property so an edited band lasts one test. Helpers make a call with a recording callback and
 * read its last answer's data, write temp files, read the stub's log and drain the main looper.
 */
package com.android.bluetooth.ycSdkPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * BluetoothPlugin as uni-app holds it, on the band of stubs/band.json: initPlugin has run, and the
 * global events are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginHarness {
    /**
     * Must be one of band.json's inRange MACs, or connect answers false.
     */
    static final String MAC = "AA:BB:CC:DD:EE:01";
    final BluetoothPlugin plugin = new BluetoothPlugin();
    final List<String> events = new ArrayList<>();
    final Answers init = new Answers();

    /** A JS callback: its answers, and those kept alive apart. */
    static class Answers extends ArrayList<JSONObject> implements UniJSCallback {
        /**
         * Reports and stream answers land here, one-off answers in the list itself; either cast
         * throws ClassCastException for anything but a JSONObject.
         */
        final List<JSONObject> keptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive.add((JSONObject) data);
        }
    }

    @Before
    public void initPlugin() {
        plugin.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication()) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                // TreeMap sorts the keys so the recorded text is stable.
                events.add(eventName + " " + new TreeMap<>(params));
            }
        };
        plugin.initPlugin(init);
    }

    @After
    public void defaultBand() {
        System.clearProperty("band");
    }

    /** Makes the call and gives its last answer. */
    static JSONObject call(Consumer<UniJSCallback> call) {
        Answers answers = new Answers();
        call.accept(answers);
        // Only answers given before the call returns count; with none, get(-1) throws
        // IndexOutOfBoundsException.
        return answers.get(answers.size() - 1);
    }

    static Object data(Consumer<UniJSCallback> call) {
        return call(call).get("data");
    }

    void connect() {
        assertData(true, cb -> plugin.connectDevice(MAC, cb));
    }

    static void assertData(Object expected, Consumer<UniJSCallback> call) {
        // Compared as text, so 4 matches an Integer or a Long, and null matches an answer without
        // data.
        org.junit.Assert.assertEquals(String.valueOf(expected), String.valueOf(data(call)));
    }

    /** Starts the plugin anew on band.json as edit changes it. */
    void useBand(Consumer<JSONObject> edit) throws IOException {
        // Read relative to the working folder; initPlugin then reads the edited copy named by the
        // property.
        JSONObject band = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/band.json").toPath())));
        edit.accept(band);
        System.setProperty("band", file(band.toJSONString()));
        plugin.initPlugin(init);
    }

    static String file(String text) throws IOException {
        File file = File.createTempFile("test", ".json");
        Files.write(file.toPath(), text.getBytes());
        return file.getPath();
    }

    static String log() {
        return ShadowLog.getLogsForTag("YCBTClient").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    static void runLooper() {
        // Runs delayed tasks too, so posts 500 ms apart all run without waiting.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }
}
