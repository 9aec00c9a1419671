/*
 * Drives the plugin the way a uni-app page would, but without a JS engine. Each line of the calls
 * file becomes one reflective call. The main looper is drained before the next line is read, so
 * every answer prints right after its own call. The anonymous UniSDKInstance is the only shared
 * state, and every global event the plugin fires lands there.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson2.util.TypeUtils;
import com.android.bluetooth.ycSdkPlugin.BluetoothPlugin;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/**
 * The uni-app host's part, under Robolectric: creates BluetoothPlugin with its instance, reads JS
 * calls from the file that -Dcalls names (a method name and its argument as JSON, one a line),
 * calls each @UniJSMethod with that argument and a callback, lets the main looper run, and prints
 * every callback answer, global event and log line as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        BluetoothPlugin plugin = new BluetoothPlugin();
        plugin.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication()) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                System.out.println("event " + eventName + " " + JSON.toJSONString(params));
            }
        };
        // The whole file is read before the first call runs. If the calls property is unset,
        // Paths.get is handed null and throws, so nothing is called.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splitting at most once keeps any spaces inside the JSON argument together:
            // "setDeviceUnit {distance: 0}" gives the name "setDeviceUnit" and the argument
            // "{distance: 0}".
            String[] call = line.trim().split(" ", 2);
            // Only public methods that carry @UniJSMethod count. If several share one name,
            // findFirst takes whichever one getMethods lists first.
            Method method = Arrays.stream(BluetoothPlugin.class.getMethods())
                    .filter(m -> m.getName().equals(call[0]) && m.isAnnotationPresent(UniJSMethod.class)).findFirst().orElse(null);
            if (method == null) {
                System.out.println("error: no JS method " + call[0]);
                continue;
            }
            System.out.println("call " + line);
            Object[] args = new Object[method.getParameterCount()];
            if (call.length > 1) {
                // The parsed JSON is cast to the type of the first parameter, so "3" suits an int
                // parameter and an object suits Object. When a method has only one parameter, that
                // slot is overwritten by the callback below.
                args[0] = TypeUtils.cast(JSON.parse(call[1]), method.getParameterTypes()[0]);
            }
            // The callback always goes into the last parameter, and any parameters between the
            // first and the last stay null.
            args[args.length - 1] = new UniJSCallback() {
                @Override
                public void invoke(Object data) {
                    System.out.println("callback " + call[0] + " " + data);
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    System.out.println("callback " + call[0] + " (kept alive) " + data);
                }
            };
            method.invoke(plugin, args);
            // Runs every posted and delayed main-looper task now, so answers delivered through the
            // looper print before the next call line.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }
}
