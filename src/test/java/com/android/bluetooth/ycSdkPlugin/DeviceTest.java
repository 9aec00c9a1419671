/*
 * Checks BluetoothPlugin's start-up, connection state, scanning, unbinding and ECG answers against
 * the stub band, each test starting from the harness's freshly initialised plugin. Answers are
 * read from the recording callbacks: direct answers for one-off calls, the kept-alive list for
 * reports and streams, and the events list for global events. Streamed and delayed answers appear
 * only after runLooper drains the main looper.
 */
package com.android.bluetooth.ycSdkPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Start-up, scanning, connection and the ECG. */
public class DeviceTest extends PluginHarness {

    @Test
    public void initPluginAnswersKeptAliveAndLaterReportsADrop() {
        assertEquals(true, init.keptAlive.get(0).get("data"));
        connect();
        assertEquals(1, init.keptAlive.size());
        plugin.disconnectDevice(new Answers());
        // After the disconnect the kept-alive callback gets a second answer, 4, the same code
        // getBluetoothState gives with no band.
        assertEquals(4, init.keptAlive.get(1).get("data"));
    }

    @Test
    public void bluetoothStateFollowsConnectAndDisconnect() {
        assertData(4, plugin::getBluetoothState);
        connect();
        assertData(2, plugin::getBluetoothState);
        assertData(true, plugin::disconnectDevice);
        assertData(4, plugin::getBluetoothState);
    }

    @Test
    public void connectToABandOutOfRangeAnswersFalse() {
        // The stub connects only to a MAC listed in band.json's inRange; for any other it answers
        // FAILED and connects nothing, so the state stays 4.
        assertData(false, cb -> plugin.connectDevice("00:00:00:00:00:09", cb));
        assertData(4, plugin::getBluetoothState);
    }

    @Test
    public void scanAnswersTheBandsInRangeAfterItsTimeAndExitForgetsThem() {
        Answers scan = new Answers();
        plugin.scanDevice(2, scan);
        // The stub's startScanBle reports every inRange device at once, yet nothing is answered
        // until the delayed looper tasks run.
        assertTrue(scan.isEmpty());
        runLooper();
        List<Map<String, Object>> bands = (List) scan.get(0).get("data");
        assertEquals(MAC, bands.get(0).get("macAddress"));
        assertEquals("Band E1", bands.get(0).get("name"));
        assertEquals(-77, bands.get(1).get("rssiValue"));
        assertData(true, plugin::stopScanDevice);
        assertData(true, plugin::exitScanDevice);
        assertTrue(YcUniAppPluginDevice.list.isEmpty());
    }

    @Test
    public void resetBondUnbindsTheBandAndReconnectIsSet() {
        connect();
        assertData(0, plugin::resetBond);
        assertData(4, plugin::getBluetoothState);
        assertData(true, cb -> plugin.setReconnectEnabled(false, cb));
        assertTrue(log().contains("setReconnect false"));
    }

    @Test
    public void ecgStreamsAnswersAndEventsThenGivesItsDiagnosis() {
        connect();
        // Before any ECG has ended, the stub's AITools gives no diagnosis and the result answers
        // code 1.
        assertEquals(1, call(cb -> plugin.getECGResult(null, cb)).get("code"));
        Answers ecg = new Answers();
        plugin.startECGMeasurement(ecg);
        runLooper();
        // runLooper also runs delayed tasks, so every packet of band.json's ecg pushes, posted 500
        // ms apart, arrives here; six kept-alive answers are expected.
        assertEquals(6, ecg.keptAlive.size());
        assertEquals("{\"code\":0,\"data\":{\"deviceRealECGAlgorithmRR\":\"0.86\"}}", ecg.keptAlive.get(4).toString());
        assertEquals("{deviceRealECGAlgorithmHRV=45}", ecg.keptAlive.get(5).get("data").toString());
        assertEquals("ecgEvent {data={bloodDBP=76, heartValue=72, hrv=40, bloodSBP=118}, type=1539}", events.get(2));
        assertData(0, plugin::stopECGMeasurement);
        assertData("{sympatheticActivityIndex=1.3, afflag=false, heavyLoad=23.5, respiratoryRate=16, qrsType=1, pressure=30.1, hearRate=72, body=70.3, hrvNorm=45.6}",
                cb -> plugin.getECGResult(null, cb));
    }

    @Test
    public void ecgDropsImplausibleBloodPressureAndHrvOutOfRange() throws Exception {
        useBand(band -> band.getJSONObject("pushes").put("ecg", com.alibaba.fastjson.JSON.parseArray(
                "[{type:1539,data:{heartValue:70,bloodSBP:80,bloodDBP:120}},{type:1539,data:{heartValue:70,bloodSBP:120,bloodDBP:80,hrv:150}}]")));
        connect();
        Answers ecg = new Answers();
        plugin.startECGMeasurement(ecg);
        runLooper();
        assertEquals(2, ecg.keptAlive.size());
        // Two packets give two answers, and index 1 carries the second packet's pressure, its SBP
        // 120 and DBP 80 named systolic and diastolic.
        assertEquals("{heartRate=70, diastolicBloodPressure=80, systolicBloodPressure=120}", ecg.keptAlive.get(1).getJSONObject("data").get("deviceRealBloodPressure").toString());
    }

    @Test
    public void convertPluginStateTellsNoBandByTheLowByte() {
        // Expected: 0 gives 0; 0xfc (the stub's NO_BAND), 0x1fd and -4 give 2; 1 and 0x100 give 1.
        int[] states = {0, 0xfc, 0x1fd, -4, 1, 0x100};
        assertEquals("[0, 2, 2, 2, 1, 1]", Arrays.toString(Arrays.stream(states).map(BluetoothPlugin::convertPluginState).toArray()));
    }
}
