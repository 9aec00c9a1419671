/*
 * Checks health history, device information and settings against the stub band: settings are
 * checked through the stub's log lines and read back from its config, and with no band connected a
 * setting and a query are expected to answer differently.
 */
package com.android.bluetooth.ycSdkPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.Calendar;

/** Health history, the band's information and its settings. */
public class SettingTest extends PluginHarness {

    @Test
    public void healthHistoryIsAnsweredAndDeletedByType() {
        connect();
        assertData("{data=[{heartRate=72, time=2026-12-15 10:05}, {heartRate=80, time=2026-12-15 11:05}]}", cb -> plugin.queryDeviceHealthData(2, cb));
        // Deleting type 2 removes only its key, so the next query has no data while type 3 stays.
        assertData(0, cb -> plugin.deleteDeviceHealthData(2, cb));
        assertData(null, cb -> plugin.queryDeviceHealthData(2, cb));
        assertData("{data=[{SBP=118, DBP=76, time=2026-12-15 10:05}]}", cb -> plugin.queryDeviceHealthData(3, cb));
    }

    @Test
    public void deviceQueriesAnswerWhatTheBandHolds() {
        connect();
        assertEquals(true, ((java.util.Map) data(plugin::getDeviceFeature)).get("ecg"));
        assertEquals(86, ((java.util.Map) data(plugin::queryDeviceBasicInfo)).get("batteryValue"));
        // The stub wraps a value that is not a map as {data=value}; the MCU entry is a map and
        // comes as it is.
        assertData("{data=AA:BB:CC:DD:EE:01}", plugin::queryDeviceMacAddress);
        assertData("{data=E1}", plugin::queryDeviceModel);
        assertData("{firmware=1.12.3, platform=1}", plugin::queryDeviceMCU);
    }

    @Test
    public void settingsReachTheBandWithTheirValues() {
        connect();
        assertData(0, plugin::setDeviceSyncPhoneTime);
        assertData(0, plugin::setPhoneSystemInfo);
        assertData(0, cb -> plugin.setDeviceSleepGoal(450, cb));
        assertData(0, cb -> plugin.setDeviceBloodPressureAlarm(JSON.parseObject("{isOn:true,maxSBP:140,maxDBP:90,minSBP:90,minDBP:60}"), cb));
        assertData(0, cb -> plugin.setDevicePeriodicReminderTask(JSON.parseObject("{type:1,isOn:true,startHour:9,endHour:18,interval:60,content:'drink'}"), cb));
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; only the date is checked, as hour and minute
        // may move.
        assertTrue(log(), log().contains("settingTime [" + now.get(Calendar.YEAR) + ", " + (now.get(Calendar.MONTH) + 1) + ", " + now.get(Calendar.DAY_OF_MONTH) + ", "));
        assertTrue(log().contains("settingPhoneSystemInfo [15]"));
        // 450 minutes are sent as 7 hours 30 minutes.
        assertTrue(log().contains("settingSleepGoal [7, 30]"));
        assertTrue(log().contains("settingBloodPressureAlarm [true, 140, 90, 90, 60]"));
        // Start and end hours go with minutes 0.
        assertTrue(log().contains("settingPeriodicReminder [1, true, 9, 0, 18, 0, 60, drink]"));
    }

    @Test
    public void themeAndConfigurationReadBackUntilFactoryReset() {
        connect();
        assertData(0, cb -> plugin.setDeviceTheme(3, cb));
        assertData(0, cb -> plugin.setDeviceUserInfo(JSON.parseObject("{height:175,weight:70,sex:1,age:30}"), cb));
        assertData("{data=3}", plugin::queryDeviceTheme);
        // The stub keeps each setting under its command's name, several arguments as a list.
        assertData("{settingTheme=3, settingUserInfo=[175, 70, 1, 30]}", plugin::queryDeviceUserConfiguration);
        assertData(0, plugin::restoreFactorySettings);
        // Factory reset replaces config with an empty object, so the theme then reads null.
        assertData("{}", plugin::queryDeviceUserConfiguration);
        assertData(null, plugin::queryDeviceTheme);
    }

    @Test
    public void withoutABandASettingAnswersFailedAndAQueryFails() {
        // The stub's NO_BAND 0xfc reaches a setting as data 2, matching what convertPluginState
        // gives for 0xfc, while a query answers code 2 with no data.
        assertEquals("{\"code\":0,\"data\":2}", call(cb -> plugin.setDeviceStepGoal(8000, cb)).toString());
        assertEquals("{\"code\":2}", call(plugin::queryDeviceModel).toString());
    }
}
