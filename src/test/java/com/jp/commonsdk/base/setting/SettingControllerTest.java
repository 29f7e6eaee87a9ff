/*
 * Reads the shipped default setting through SettingController: the app ID, the platform, a unit
 * ID, a unit's extra, and plain values. An unknown unit answers "", and an unknown key answers the
 * caller's default.
 */
package com.jp.commonsdk.base.setting;

import static org.junit.Assert.assertEquals;

import com.jp.testsupport.SdkTestCase;

import org.junit.Test;

public class SettingControllerTest extends SdkTestCase {

    @Test
    public void answersFromTheShippedDefaultSetting() {
        SettingController settingController = SettingController.getInstance();
        assertEquals("a1000000000001", settingController.getThridPartAppID(app()));
        assertEquals("1", settingController.getThridPartPlatFormName(app()));
        assertEquals("b1000000000001", settingController.getThridPartUnitID(app(), "intertitial", "interstitial_main"));
        assertEquals("{\"unit\":\"reward_main\"}", settingController.getUnitExtra(app(), "reward_main"));
        // The type argument keeps the spelling intertitial, as in ShowADControllerTest.
        assertEquals("", settingController.getThridPartUnitID(app(), "intertitial", "no_such_unit"));
        assertEquals("30", settingController.getSettingValueByKey(app(), "banner_refresh_time", "10"));
        assertEquals("def", settingController.getSettingValueByKey(app(), "absent_key", "def"));
    }
}
