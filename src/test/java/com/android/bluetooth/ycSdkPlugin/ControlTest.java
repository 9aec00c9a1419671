/*
 * Checks through the plugin's JS methods that commands reach the band with their arguments in
 * order. It also checks that status and data come back on the callback and that live data arrives
 * as global events. Each test connects first. assertData then calls a method and compares its
 * answer, log() shows what the band received, and events shows what was fired.
 */
package com.android.bluetooth.ycSdkPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.List;

/** Messages, commands and calibrations sent to the band, its live data and its collected data. */
public class ControlTest extends PluginHarness {

    @Test
    public void messagesReachTheBandAndABusinessCardReadsBack() {
        connect();
        assertData(0, cb -> plugin.sendPhoneUUIDToDevice("uuid-7", cb));
        assertData(0, cb -> plugin.sendDeviceMenstrualCycle(JSON.parseObject("{startDate:'2026-12-01',duration:5,cycle:28}"), cb));
        assertData(0, cb -> plugin.sendTodayWeather(JSON.parseObject("{lowTemp:3,highTemp:11,curTemp:8,type:2}"), cb));
        assertData(0, cb -> plugin.sendTomorrowWeather(JSON.parseObject("{lowTemp:1,highTemp:9,curTemp:5,type:4}"), cb));
        assertData(0, cb -> plugin.appPushNotifications(JSON.parseObject("{type:3,title:'Ann',content:'hello'}"), cb));
        assertData(0, cb -> plugin.sendBusinessCard(JSON.parseObject("{type:1,content:'card-1'}"), cb));
        // The match must be one contiguous run, so it also proves call order and argument order.
        // For example, the menstrual cycle line must directly follow the UUID line, and the
        // weather fields arrive as [3, 11, 8, 2].
        assertTrue(log().contains("[uuid-7]\nappMenstrualCycle [2026-12-01, 5, 28]\nappTodayWeather [3, 11, 8, 2]\nappTomorrowWeather [1, 9, 5, 4]\nappSendMessage [3, Ann, hello]"));
        assertData("{data=card-1}", cb -> plugin.queryBusinessCard(1, cb));
        // Card 2 was never sent, so reading it still answers, but with null data.
        assertData(null, cb -> plugin.queryBusinessCard(2, cb));
    }

    @Test
    public void bandCommandsReachTheBand() {
        connect();
        assertData(0, cb -> plugin.findDevice(JSON.parseObject("{remindNum:3,remindInterval:2}"), cb));
        assertData(0, cb -> plugin.deviceSystemOperator(1, cb));
        assertData(0, cb -> plugin.appControlTakePhoto(true, cb));
        assertTrue(log().contains("appFindDevice [3, 2]\nappSystemOperation [1]\nappControlTakePhoto [true]"));
    }

    @Test
    public void calibrationsReachTheBandAndAnswerItsStatus() {
        connect();
        assertData(0, cb -> plugin.bloodPressureCalibration(JSON.parseObject("{sbp:121,dbp:79}"), cb));
        assertData(0, plugin::temperatureCalibration);
        assertData(0, cb -> plugin.bloodGlucoseCalibration(JSON.parseObject("{value:5.6,mode:1}"), cb));
        assertData(0, cb -> plugin.uricAcidCalibration(420, cb));
        assertData(0, cb -> plugin.bloodFatCalibration("4.8", cb));
        // The text "4.8" shows up as the float 4.8, and glucose keeps 5.6 as a float.
        assertTrue(log().contains("[121, 79]\nappTemperatureCalibration []\nappBloodGlucoseCalibration [5.6, 1]\nappUricAcidCalibration [420]\nappBloodFatCalibration [4.8]"));
    }

    @Test
    public void liveDataReachesJsAsGlobalEvents() {
        connect();
        assertData(0, cb -> plugin.realTimeDataUpload(JSON.parseObject("{isOn:true,dataType:0}"), cb));
        assertData(0, cb -> plugin.appControlSport(JSON.parseObject("{state:1,sportType:1}"), cb));
        assertData(0, cb -> plugin.appControlMeasureHealthData(JSON.parseObject("{state:1,dataType:2}"), cb));
        // Draining the looper lets the data the band pushes fire as events before the list is
        // compared.
        runLooper();
        // One start of each kind yields exactly these five events in this order. The list is
        // compared whole, so any extra, missing or reordered event fails.
        assertEquals(List.of("stepEvent {realStep={sportStep=1200, sportDistance=850, sportCalorie=46}}",
                "deviceMeasurementResult {sportType=2, state=1}",
                "deviceMeasurementResult {healthDataType=2, state=1}",
                "sportRealDataEvent {sportCalorie=46, sportDistance=850, sportStep=1200}",
                "sportRealDataEvent2 {calories=12, distance=210, heartRate=98, step=300}"), events);
    }

    @Test
    public void liveDataTurnedOffPushesNothingMore() {
        connect();
        plugin.realTimeDataUpload(JSON.parseObject("{isOn:true}"), new Answers());
        plugin.appControlSport(JSON.parseObject("{state:1}"), new Answers());
        plugin.appControlMeasureHealthData(JSON.parseObject("{state:1}"), new Answers());
        // The three calls above turned everything on, with left-out fields reading as 0. These
        // three turn everything off before the looper runs.
        assertData(0, cb -> plugin.realTimeDataUpload(JSON.parseObject("{isOn:false}"), cb));
        assertData(0, cb -> plugin.appControlSport(JSON.parseObject("{state:0}"), cb));
        assertData(0, cb -> plugin.appControlMeasureHealthData(JSON.parseObject("{state:0}"), cb));
        runLooper();
        // Nothing may be fired once all three are off, even though they were on before the looper
        // ran.
        assertEquals(List.of(), events);
    }

    @Test
    public void collectedDataIsListedReadAndDeletedByRecord() {
        connect();
        // Two records of type 0 are listed before any deletion.
        assertEquals(2, ((List) ((java.util.Map) data(cb -> plugin.queryCollectDataBasicInfo(0, cb))).get("data")).size());
        assertData("{data=[520, 517, 509], info={count=3, time=2026-12-15 21:00}}", cb -> plugin.queryCollectDataInfo(JSON.parseObject("{dataType:0,index:1}"), cb));
        assertData(0, cb -> plugin.deleteCollectData(JSON.parseObject("{dataType:0,index:0}"), cb));
        assertData("{data=[{count=3, time=2026-12-15 21:00}]}", cb -> plugin.queryCollectDataBasicInfo(0, cb));
        // Only one record is left after the deletion above, and deleting index 1 answers status 1
        // rather than 0.
        assertData(1, cb -> plugin.deleteCollectData(JSON.parseObject("{dataType:0,index:1}"), cb));
    }
}
