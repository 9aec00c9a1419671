/*
 * Checks the plugin's file commands against the stub band: firmware upgrade with its progress,
 * watch faces installed, switched and deleted by id or by path, custom faces built from a template
 * file, contacts, and the SDK log file. Each works on temp files made by the harness's file
 * helper, and a missing file or face is expected to answer 1, the stub's FAILED, because the
 * stub's lookup or Files.size throws.
 */
package com.android.bluetooth.ycSdkPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** Firmware, watch faces, contacts and the log file. */
public class FileTest extends PluginHarness {

    /**
     * The tests take the faces list to start with two entries whose highest id is 2.
     */
    List<Map<String, Object>> faces() {
        return (List) ((Map) data(plugin::queryWatchFaceInfo)).get("faces");
    }

    @Test
    public void firmwareProgressKeepsTheCallbackAliveAndItsEndAnswers() throws Exception {
        connect();
        // 3000 NUL chars make a 3000-byte file; the stub reports progress at 1024 and 2048 bytes,
        // 100*1024/3000 = 34.133335 and 68.26667, stops at 3072, then gives the final answer.
        String firmware = file(new String(new char[3000]));
        Answers upgrade = new Answers();
        plugin.deviceUpgrade(JSON.parseObject("{}").fluentPut("path", firmware), upgrade);
        assertEquals("[{\"code\":0,\"data\":{\"progress\":34.133335}}, {\"code\":0,\"data\":{\"progress\":68.26667}}]", upgrade.keptAlive.toString());
        assertEquals("[{\"code\":0,\"data\":0}]", upgrade.toString());
        assertData(1, cb -> plugin.deviceUpgrade(JSON.parseObject("{path:'no/such.bin'}"), cb));
    }

    @Test
    public void watchFacesInstallListChangeAndDeleteById() throws Exception {
        connect();
        String face = file("face");
        assertData(0, cb -> plugin.installWatchFace(new JSONObject().fluentPut("path", face), cb));
        // A new face takes the highest id plus one, here 3; once face 3 is deleted, changing to it
        // finds nothing and answers 1.
        assertEquals(3, faces().get(2).get("id"));
        assertData(0, cb -> plugin.changeWatchFace(3, cb));
        assertEquals(3, ((Map) data(plugin::queryWatchFaceInfo)).get("current"));
        assertData(0, cb -> plugin.deleteWatchFace(3, cb));
        assertEquals(2, faces().size());
        assertData(1, cb -> plugin.changeWatchFace(3, cb));
        assertData(1, cb -> plugin.installWatchFace(JSON.parseObject("{path:'no/such.bin'}"), cb));
    }

    @Test
    public void jieLiWatchFacesAreNamedByPath() throws Exception {
        connect();
        String face = file("face");
        assertData(0, cb -> plugin.installJieLiWatchFace(new JSONObject().fluentPut("path", face), cb));
        // JieLi faces are looked up by their path string, so the same temp path both switches and
        // deletes; a second delete finds nothing and answers 1.
        assertData(0, cb -> plugin.changeJieLiWatchFace(face, cb));
        assertEquals(3, ((Map) data(plugin::queryWatchFaceInfo)).get("current"));
        assertData(0, cb -> plugin.deleteJieLiWatchFace(face, cb));
        assertData(1, cb -> plugin.deleteJieLiWatchFace(face, cb));
        assertEquals(2, faces().size());
    }

    @Test
    public void customWatchFacesAreMadeFromAFaceFileAnImageAndSettings() throws Exception {
        connect();
        assertEquals(240, ((Map) data(plugin::queryDeviceDisplayParametersInfo)).get("width"));
        String template = file("{width:240,height:280,timePositions:4}");
        assertEquals(4, ((Map) data(cb -> plugin.queryDeviceCustomWatchFaceInfo(template, cb))).get("timePositions"));
        JSONObject custom = new JSONObject().fluentPut("path", template).fluentPut("image", file("png")).fluentPut("timePosition", 2).fluentPut("timeColor", 0xffffff);
        assertData(0, cb -> plugin.installCustomWatchFace(custom, cb));
        assertData(0, cb -> plugin.installJieLiCustomWatchFace(custom, cb));
        // Each custom install writes the template plus the image bytes, position and colour to a
        // new file in the cache folder and installs that file, so faces grows to 4 and index 3 is
        // the JieLi one; 0xffffff is stored as 16777215.
        JSONObject made = JSON.parseObject(new String(Files.readAllBytes(Paths.get((String) faces().get(3).get("path")))));
        assertEquals("[240, [112,110,103], 2, 16777215]", List.of(made.get("width"), made.get("image"), made.get("timePosition"), made.get("timeColor")).toString());
        assertEquals(4, faces().size());
    }

    @Test
    public void contactsAreSentAndReadBack() {
        connect();
        assertData(0, cb -> plugin.updateJieLiDeviceContacts(JSON.parseArray("[{name:'Ann',phone:'123'}]"), cb));
        assertData("{data=[{phone=123, name=Ann}]}", plugin::queryJieLiDeviceContacts);
        // Both update commands write the band's one contacts entry, so the JieLi query reads back
        // what the plain one sent.
        assertData(0, cb -> plugin.updateDeviceContacts(JSON.parseArray("[{name:'Bo',phone:'456'}]"), cb));
        assertData("{data=[{phone=456, name=Bo}]}", plugin::queryJieLiDeviceContacts);
    }

    @Test
    public void logFilePathNamesTheFileThatHoldsTheBandsLog() throws Exception {
        // No connect is needed here; the file holds initClient's line because the harness clears
        // the band property after each test, leaving the default file.
        String path = (String) data(cb -> plugin.getLogFilePath(null, cb));
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir(), new File(path).getParentFile());
        assertTrue(new String(Files.readAllBytes(Paths.get(path))).contains("initClient stubs/band.json"));
    }
}
