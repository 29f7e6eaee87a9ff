/*
 * Checks ShowADController.showAdByStrategy against four interstitial units set up before each
 * test. The listener records success or fail for each call, and the tests move the stored
 * last-show time by hand to test the interval rules. The rules covered are the adOrder digit
 * pattern, the status flag, minTimeInterval and maxTimeInterval.
 */
package com.jp.commonsdk.base.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.testsupport.SdkTestCase;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShowADControllerTest extends SdkTestCase {

    /**
     * Builds one unit's JSON; the unit ID is id_ plus the name, and all values are strings, the
     * intervals in seconds.
     */
    private static String unit(String name, String status, String adOrder, String min, String max) {
        return "{\"name\":\"" + name + "\",\"unitID\":\"id_" + name + "\",\"status\":\"" + status + "\",\"adOrder\":\""
                + adOrder + "\",\"minTimeInterval\":\"" + min + "\",\"maxTimeInterval\":\"" + max + "\"}";
    }

    @Before
    public void strategies() {
        // Replaces the default setting with four units: pattern (adOrder 101), closed (status 0),
        // min (at least 30 s between shows) and max (adOrder 0, at most 60 s).
        setConfig(BaseConstans.APP_SETTING_DEF_VALUE_KEY, "{\"detail\":{\"setting\":{\"app\":[{\"appID\":\"a\",\"sdkPlatform\":\"1\"}],"
                + "\"unit\":[" + unit("pattern", "1", "101", "0", "0") + "," + unit("closed", "0", "1", "0", "0") + ","
                + unit("min", "1", "1", "30", "0") + "," + unit("max", "1", "0", "0", "60") + "]}}}");
    }

    /**
     * Writes the time stored under unit_pre_show_time plus the unit name as milliseconds; 31
     * seconds ago is now minus 31000.
     */
    private void shownSecondsAgo(String unit, long seconds) {
        SpUtils.setParam(app(), "unit_pre_show_time" + unit, System.currentTimeMillis() - seconds * 1000);
    }

    private boolean show(String unit, List<String> reasons) {
        return new ShowADController().showAdByStrategy(app(), "intertitial", unit, new ShowAdListenerImpl() {
            @Override
            public void onShowSuccess(String reason) {
                reasons.add("success");
            }

            @Override
            public void onShowFail(String reason) {
                reasons.add("fail");
            }
        });
    }

    @Test
    public void adOrderPatternDecidesEachShowInTurn() {
        List<String> reasons = new ArrayList<>();
        // For the digits 1, 0, 1 the calls are allowed, refused and allowed, and the fourth call
        // is allowed again.
        assertTrue(show("pattern", reasons));
        assertFalse(show("pattern", reasons));
        assertTrue(show("pattern", reasons));
        assertTrue(show("pattern", reasons));
        assertEquals(List.of("success", "fail", "success", "success"), reasons);
    }

    @Test
    public void closedUnitIsRefused() {
        List<String> reasons = new ArrayList<>();
        assertFalse(show("closed", reasons));
        assertEquals(List.of("fail"), reasons);
    }

    @Test
    public void minIntervalRefusesUntilItHasPassed() {
        List<String> reasons = new ArrayList<>();
        ShowADController.updateAdShowTime(app(), "intertitial", "min");
        // Shown just now, so under the 30 s minimum; the check after 31 s passes.
        assertFalse(show("min", reasons));
        shownSecondsAgo("min", 31);
        assertTrue(show("min", reasons));
    }

    @Test
    public void maxIntervalOverridesAnAdOrderThatRefuses() {
        List<String> reasons = new ArrayList<>();
        // adOrder 0 refuses at once and still refuses at 30 s; past the 60 s maximum, at 61 s, the
        // show is forced.
        assertFalse(show("max", reasons));
        shownSecondsAgo("max", 30);
        assertFalse(show("max", reasons));
        shownSecondsAgo("max", 61);
        assertTrue(show("max", reasons));
    }
}
