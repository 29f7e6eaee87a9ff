/*
 * Runs SDK requests against StubServer and checks the JSON bodies the server receives. It covers
 * the start-up report from MyApplicationManager, game events with the group id, the reward-page
 * event, redeem codes answered back to the game, and the GDPR answer. Most tests await the event
 * by name, because the requests finish asynchronously.
 */
package com.jp.commonsdk.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jp.commonsdk.base.gdpr.GDPRController;
import com.jp.commonsdk.base.gdpr.GDPRResponseEntity;
import com.jp.commonsdk.base.gdpr.net.IGDPRRequestListener;
import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.coresdk.core.AdManager;
import com.jp.coresdk.core.MyApplicationManager;
import com.jp.testsupport.SdkTestCase;
import com.talnenix.unitybridge.UnityAdManager;

import org.junit.Test;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Reports, redeem codes and the GDPR request, through the stub server. */
public class BackendRequestsTest extends SdkTestCase {

    @Test
    public void sdkInitIsReportedWithSuccess() throws Exception {
        StubServer server = stubServer();
        awaitSdkInit();
        // Calling onCreate again makes initSDK run and report once more; result success means the
        // plugin's onMyCreate ran without throwing.
        MyApplicationManager.getInstance().onCreate(app());
        JsonObject initSDK = awaitEvent(server, "initSDK");
        assertEquals("success", initSDK.getAsJsonObject("event_extra").get("result").getAsString());
        assertEquals("1001", initSDK.get("app_id").getAsString());
    }

    @Test
    public void gameEventReachesTheServerAndLaterEventsCarryTheGroupId() throws Exception {
        StubServer server = stubServer();
        startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.talnenixEventLog("game", "level_end", "level_3", "{\"score\":10}");
        JsonObject event = awaitEvent(server, "level_end");
        assertEquals("game", event.get("event_sort").getAsString());
        assertEquals("level_3", event.get("event_position").getAsString());
        assertEquals("{\"score\":10}", event.getAsJsonObject("event_extra").get("game_extra").getAsString());
        // Before any group id arrives, cgroup_id is sent as an empty string, not left out.
        assertEquals("", event.getAsJsonObject("event_extra").get("cgroup_id").getAsString());

        // Events logged after ReceiveGameGroupId carry g1 in cgroup_id.
        unityAdManager.ReceiveGameGroupId("g1");
        idle();
        unityAdManager.talnenixEventLog("game", "level_start", "level_4", "");
        assertEquals("g1", awaitEvent(server, "level_start").getAsJsonObject("event_extra").get("cgroup_id").getAsString());
    }

    @Test
    public void rewardUnitPageIsReported() throws Exception {
        StubServer server = stubServer();
        android.app.Activity activity = startGame();
        AdManager adManager = new AdManager();
        adManager.init(activity, "1001", "1", "reward_main", null);
        adManager.triggerRewardUnitPage(activity, "reward_main", "1");
        JsonObject event = awaitEvent(server, "enterRewardVideoPage");
        // The event carries the third-party unit ID that the default setting gives reward_main,
        // not the unit's name.
        assertEquals("b1000000000002", event.getAsJsonObject("event_extra").get("placementid").getAsString());
    }

    @Test
    public void redeemCodeWorksOnceAndUnknownCodesFail() throws Exception {
        stubServer();
        startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.getRedeemWithCCode("WELCOME2026", "1001");
        await(() -> !unity("ccodeSuccess").isEmpty());
        assertEquals(List.of("{\"ccode\":\"WELCOME2026\",\"reward\":\"gold:100\"}"), unity("ccodeSuccess"));

        // Using the same code again fails with the server's message, and the success list keeps
        // its single entry.
        unityAdManager.getRedeemWithCCode("WELCOME2026", "1001");
        await(() -> unity("ccodeFail").size() == 1);
        assertEquals("兑换码已使用", unity("ccodeFail").get(0));
        unityAdManager.getRedeemWithCCode("NOSUCHCODE", "1001");
        unityAdManager.getRedeemWithCCode("OTHERAPP", "1001");
        // The two failures may come back in either order, so the test checks membership rather
        // than positions.
        await(() -> unity("ccodeFail").size() == 3);
        assertTrue(unity("ccodeFail").containsAll(List.of("兑换码不存在", "兑换码不属于该应用")));
        assertEquals(1, unity("ccodeSuccess").size());
    }

    @Test
    public void gdprAnswerIsComputedFromTheRequest() throws Exception {
        stubServer();
        awaitSdkInit();
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default time zone is swapped for the request, and the finally block restores it
            // so that other tests keep theirs.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            AtomicReference<GDPRResponseEntity> answer = new AtomicReference<>();
            new GDPRController().requestGDPR(app(), new IGDPRRequestListener() {
                @Override
                public void onSuccess(int code, GDPRResponseEntity entity) {
                    answer.set(entity);
                }

                @Override
                public void onFaile(String msg) {
                }
            });
            await(() -> answer.get() != null);
            // With a Berlin time zone, the answer marks GDPR as applying ("1") in the region
            // Europe.
            assertEquals("1", answer.get().getDetail().getGdpr());
            assertEquals("Europe", answer.get().getDetail().getRegion());

            // An empty base URL leaves no retrofit client. onFaile runs before requestGDPR
            // returns, so the test asserts without awaiting.
            setConfig(RetrofitController.KEY_SERVER_BASE_URL, "");
            AtomicReference<String> failure = new AtomicReference<>();
            new GDPRController().requestGDPR(app(), new IGDPRRequestListener() {
                @Override
                public void onSuccess(int code, GDPRResponseEntity entity) {
                }

                @Override
                public void onFaile(String msg) {
                    failure.set(msg);
                }
            });
            assertEquals("retrofit is null", failure.get());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
