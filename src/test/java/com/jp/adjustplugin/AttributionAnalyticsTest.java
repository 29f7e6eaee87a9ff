/*
 * Drives the game through SdkTestCase and checks what reaches the stubbed Adjust, AppLog, ATSDK,
 * MMKV and Umeng classes. It covers the stored attribution JSON, the one-time setting refresh
 * after the first attribution, ad and profile events, the install-age events and the Umeng bridge.
 * Several tests rely on the fake SDKs keeping public lists and maps that the test reads or clears
 * directly.
 */
package com.jp.adjustplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.Placeholder;
import com.bytedance.applog.AppLog;
import com.google.gson.JsonObject;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.coresdk.core.AdManager;
import com.jp.testsupport.SdkTestCase;
import com.talnenix.unitybridge.UnityAdManager;
import com.talnenix.unityumengbridge.UnityUmengBridge;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Adjust attribution, the analytics SDKs the game reaches, and the install-age events. */
public class AttributionAnalyticsTest extends SdkTestCase {

    /**
     * Counts recorded AppLog events whose first element equals the name, while holding the list's
     * lock so that additions made under the same lock cannot change it mid-count.
     */
    private static long appLogEvents(String name) {
        synchronized (AppLog.events) {
            return AppLog.events.stream().filter(e -> e[0].equals(name)).count();
        }
    }

    @Test
    public void organicAttributionReachesTheSdkAndTheFinderProfile() throws Exception {
        startGame();
        // The attribution arrives asynchronously, so the test polls until the stored JSON is
        // non-empty before parsing it.
        await(() -> !SpUtils.getStrValueFromSP(app(), "adjust_callback_json").isEmpty());
        JSONObject attribution = new JSONObject(SpUtils.getStrValueFromSP(app(), "adjust_callback_json"));
        assertEquals("Organic", attribution.getString("network"));
        assertEquals("adjusttoken01", attribution.getString("trackerToken"));
        assertEquals("Organic", AppLog.profile.getString("adjust_network"));

        // The two reflective calls append two entries, so the event is the second-to-last entry
        // and the revenue event is the last.
        AdjustUtils.trackEventReflect("evt1");
        AdjustUtils.trackRevenueReflect("rev1", 0.5, "EUR");
        assertEquals("evt1", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 2).eventToken);
        assertEquals(0.5, Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).revenue, 0);
        assertEquals("EUR", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).currency);
    }

    @Test
    public void withoutUseAdjustAdjustDoesNotStart() {
        awaitSdkInit();
        // Turned off only after the first init. The stored callback must still carry the default
        // adjusttoken01, not other_token.
        setConfig("use_adjust", "false");
        setConfig("adjust_token", "other_token");
        AdjustPlugin.init(app());
        startGame();
        await(() -> !SpUtils.getStrValueFromSP(app(), "adjust_callback_json").isEmpty());
        assertTrue(SpUtils.getStrValueFromSP(app(), "adjust_callback_json").contains("adjusttoken01"));
    }

    @Test
    public void adjustDataFromTheGameIsStoredAndRefreshesTheSettingOnlyTheFirstTime() throws Exception {
        StubServer server = stubServer();
        startGame();
        // The first attribution sets the flag and sends fetchRemoteConfig, the event that
        // CoreHelper.reportFetchRemoteConfig logs.
        await(() -> SpUtils.getBooleanValueFromSP(app(), AdManager.SP_ADJUST_HAS_CALLBACK, false));
        await(() -> !server.events("fetchRemoteConfig").isEmpty());
        // Clearing the flag, the server's events and the custom map makes the next
        // ReceiveAdJustData behave like a first attribution.
        SpUtils.setParam(app(), AdManager.SP_ADJUST_HAS_CALLBACK, false);
        server.events.clear();
        ATSDK.customMap.clear();

        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.ReceiveAdJustData("{\"network\":\"x\"}");
        await(() -> !ATSDK.customMap.isEmpty());
        awaitEvent(server, "fetchRemoteConfig");
        unityAdManager.talnenixEventLog("game", "after_adjust", "", "");
        JsonObject event = awaitEvent(server, "after_adjust");
        // Later game events carry the attribution: its network as user_channel and the raw JSON as
        // adjustTrack.
        assertEquals("x", event.get("user_channel").getAsString());
        assertEquals("{\"network\":\"x\"}", event.get("adjustTrack").getAsString());

        ATSDK.customMap.clear();
        unityAdManager.ReceiveAdJustData("{\"network\":\"y\"}");
        // The calls to idle, sleep and idle again give any asynchronous work time to run, so the
        // checks for absence below are meaningful.
        idle();
        sleep(300);
        idle();
        assertTrue(ATSDK.customMap.isEmpty());
        // With the flag set again, the second attribution only overwrites the stored JSON; the map
        // is left alone and no second refresh is sent.
        assertEquals(1, server.events("fetchRemoteConfig").size());
        assertEquals("{\"network\":\"y\"}", SpUtils.getStrValueFromSP(app(), "adjust_callback_json"));
    }

    @Test
    public void googleplayAdEventsAndProfileReachAppLog() throws Exception {
        Activity activity = startGame();
        setConfig("umeng_channel", "googleplay");
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadInterstitial("interstitial_main");
        idle();
        assertTrue(unityAdManager.isReadyInterstitial("interstitial_main"));
        // Loading reports Get_Ad once. On this channel, showing and clicking report APP_Ads_Show
        // and APP_Ads_Click once each.
        assertEquals(1, appLogEvents("Get_Ad"));
        unityAdManager.showInterstitial("interstitial_main", "menu", "tok");
        idle();
        activity.getWindow().getDecorView().findViewWithTag(Placeholder.TAG_AD).performClick();
        idle();
        assertEquals(1, appLogEvents("APP_Ads_Show"));
        assertEquals(1, appLogEvents("APP_Ads_Click"));
        String show = AppLog.events.stream().filter(e -> e[0].equals("APP_Ads_Show")).findFirst().get()[1];
        assertEquals("menu", new JSONObject(show).getString("Come"));
        // From is the unit ID that the default setting maps to interstitial_main, the same value
        // SettingControllerTest reads.
        assertEquals("b1000000000001", new JSONObject(show).getString("From"));

        unityAdManager.finderGlobalProfileSet("{\"level\":\"7\"}");
        assertEquals("7", AppLog.profile.getString("level"));
    }

    @Test
    public void installAgeEventsAreSentOnceEach() {
        awaitSdkInit();
        // After this idle period NewInstall appears once. Ageing key_new_ins to 6 minutes gives
        // one UserAlive2. Ageing it to 25 hours brings the total to three. A further 61 s adds
        // nothing.
        idleFor(31_000);
        await(() -> appLogEvents("NewInstall") == 1);
        MMKV mmkv = MMKV.defaultMMKV();
        long now = System.currentTimeMillis();
        mmkv.encode("key_new_ins", now - 6 * 60_000L);
        idleFor(61_000);
        await(() -> appLogEvents("UserAlive2") == 1);
        mmkv.encode("key_new_ins", now - 25 * 3_600_000L);
        idleFor(61_000);
        await(() -> appLogEvents("UserAlive2") == 3);
        idleFor(61_000);
        sleep(200);
        assertEquals(1, appLogEvents("NewInstall"));
        assertEquals(3, appLogEvents("UserAlive2"));
    }

    @Test
    public void umengBridgeReadsOnlineParametersAndSendsEvents() throws Exception {
        stubServer();
        startGame();
        UnityUmengBridge bridge = new UnityUmengBridge();
        bridge.uMenginitOnlineConfig();
        // The online parameter comes from the stub server; a missing key answers the empty string,
        // not null.
        await(() -> "hello".equals(bridge.uMengGetParamJson("welcome_text")));
        assertEquals("", bridge.uMengGetParamJson("absent"));

        bridge.uMengEventWithLabel("level_end", "level_3");
        bridge.uMengEventWithAttributes("buy", "{\"a\":\"1\"}");
        List<Object[]> events = MobclickAgent.events;
        assertEquals("level_end", events.get(events.size() - 2)[0]);
        // A label event is recorded as a map with the key label, and the attributes JSON is parsed
        // into a map of its fields.
        assertEquals(Map.of("label", "level_3"), events.get(events.size() - 2)[1]);
        assertEquals(Map.of("a", "1"), events.get(events.size() - 1)[1]);
    }
}
