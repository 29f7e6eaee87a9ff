/*
 * Calls UnityAdManager as the Unity side would and checks what comes back. This covers the SDK
 * start that ad work depends on, and the replay of calls made before init. It also covers init's
 * setting and extra data, the anti-addiction notice and EU consent dialogs, and the interstitial
 * and rewarded-video flows. Callbacks are read from UnityPlayer.messages through unity(); ad views
 * are found by their Placeholder tags in the activity's decor view. Revenue reports are read from
 * Adjust.trackedEvents. Dialog checks rely on ShadowDialog.getLatestDialog, so the tests call
 * ShadowDialog.reset when an earlier dialog would hide a later one.
 */
package com.talnenix.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.alxad.api.AlxAdSDK;
import com.unity3d.player.UnityPlayer;
import com.adjust.sdk.AdjustEvent;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.Placeholder;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.applog.AppLog;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.coresdk.core.MyApplicationManager;
import com.jp.testsupport.SdkTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Unity's side of the ad jobs: init, interstitial, rewarded video, and the SDK start they rest on. */
public class UnityAdManagerAdsTest extends SdkTestCase {

    /**
     * Fails with the tag in the message when no such view is attached. The idle runs the callbacks
     * the click posts before the caller asserts.
     */
    private static void click(Activity activity, String tag) {
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull("no view tagged " + tag, view);
        view.performClick();
        idle();
    }

    /**
     * Init alone, with no activity, configures ATSDK with the default setting's app id and key. It
     * also sets JPID to the device's JP id and records a SESSION_START_TIME event.
     */
    @Test
    public void appStartInitialisesTheAdNetworkFromTheDefaultSetting() {
        awaitSdkInit();
        assertEquals("a1000000000001", ATSDK.appId);
        assertEquals("k1000000000000000000000000000001", ATSDK.appKey);
        assertEquals(CommonDeviceUtil.getJPID(app()), ATSDK.customMap.get("JPID"));
        assertTrue(AppLog.events.stream().anyMatch(event -> event[0].equals("SESSION_START_TIME")));
    }

    /**
     * After start, mSDKHasInit is cleared so that loadInterstitial is held back instead of run.
     */
    @Test
    public void callsMadeBeforeInitAreReplayedAfterIt() {
        awaitSdkInit();
        startGame();
        SettingController.getInstance().mSDKHasInit = false;
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadInterstitial("interstitial_main");
        idle();
        assertTrue(unity("setInterstitialListener_onAdLoaded").isEmpty());

        // Running the application manager's onCreate again re-runs init. awaitSdkInit waits for
        // the flag to return, and the held load then completes and reports onAdLoaded.
        MyApplicationManager.getInstance().onCreate(app());
        awaitSdkInit();
        await(() -> !unity("setInterstitialListener_onAdLoaded").isEmpty());
        assertTrue(unityAdManager.isReadyInterstitial("interstitial_main"));
    }

    /**
     * init sends the unit name as ReceiveSettingData, sends extra data that includes
     * banner_refresh_time, and stores the user type "2" under setting_request_user_type.
     */
    @Test
    public void initSendsTheExtrasAndShowsTheAntiAddictionNoticeOnce() {
        Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.init("1001", "2", "reward_main");
        idle();
        assertEquals(List.of("{\"unit\":\"reward_main\"}"), unity("ReceiveSettingData"));
        assertEquals(1, unity("ReceiveExtraData").size());
        assertTrue(unity("ReceiveExtraData").get(0).contains("banner_refresh_time"));
        assertEquals("2", SpUtils.getStrValueFromSP(activity, "setting_request_user_type"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof AlertDialog && notice.isShowing());

        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second init still sends setting data, but the latest dialog is the same, now
        // dismissed, notice, so no new one was shown. AntiAddictionController.mHasShown is reset
        // between tests.
        unityAdManager.init("1001", "2", "reward_main");
        idle();
        assertEquals(2, unity("ReceiveSettingData").size());
        assertTrue(notice == ShadowDialog.getLatestDialog() && !notice.isShowing());
    }

    /**
     * Two inits, one with umeng_channel set to googleplay and one on taptap with no_fcmPop set to
     * "false", must both send setting data and show no dialog.
     */
    @Test
    public void noAntiAddictionNoticeOnGoogleplayOrWithNoFcmPopFalse() {
        startGame();
        setConfig("umeng_channel", "googleplay");
        new UnityAdManager().init("1001", "1", "reward_main");
        idle();
        setConfig("umeng_channel", "taptap");
        setConfig("no_fcmPop", "false");
        new UnityAdManager().init("1001", "1", "reward_main");
        idle();
        assertEquals(2, unity("ReceiveSettingData").size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Showing before any load opens nothing. Later callbacks are counted from an empty message
     * list, so one show gives exactly one of each.
     */
    @Test
    public void interstitialLoadsShowsClicksAndCloses() throws Exception {
        Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        assertFalse(unityAdManager.isReadyInterstitial("interstitial_main"));
        unityAdManager.showInterstitial("interstitial_main", "level_end", "revtoken");
        idle();
        assertTrue(unity("setInterstitialListener_onAdOpened").isEmpty());

        unityAdManager.loadInterstitial("interstitial_main");
        idle();
        assertEquals(1, unity("setInterstitialListener_onAdLoaded").size());
        assertTrue(unityAdManager.isReadyInterstitial("interstitial_main"));

        // The opened payload carries the source unit id and a price of 12.5. The same price is
        // tracked as USD revenue under the revtoken passed to showInterstitial.
        unityAdManager.showInterstitial("interstitial_main", "level_end", "revtoken");
        idle();
        JSONObject offer = new JSONObject(unity("setInterstitialListener_onAdOpened").get(0));
        assertEquals("b1000000000001", offer.getString("From"));
        assertEquals(12.5, offer.getDouble("price_int"), 0);
        assertEquals(1, unity("setInterstitialListener_onShowSuccess").size());
        AdjustEvent revenue = Adjust.trackedEvents.stream().filter(e -> "revtoken".equals(e.eventToken)).findFirst().get();
        assertEquals(12.5, revenue.revenue, 0);
        assertEquals("USD", revenue.currency);

        // Clicking the ad view reports onClick; clicking the close view reports onAdClosed and
        // detaches the ad view.
        click(activity, Placeholder.TAG_AD);
        assertEquals(1, unity("setInterstitialListener_onClick").size());
        click(activity, Placeholder.TAG_CLOSE);
        assertEquals(1, unity("setInterstitialListener_onAdClosed").size());
        assertNull(activity.getWindow().getDecorView().findViewWithTag(Placeholder.TAG_AD));
    }

    /**
     * The setting is replaced after start. Under it, loading still reports onAdLoaded but
     * isReadyInterstitial returns false.
     */
    @Test
    public void interstitialIsNotReadyWhenTheStrategyRefuses() {
        startGame();
        setConfig("app_setting_def_value", "{\"detail\":{\"setting\":{\"app\":[{\"appID\":\"a\",\"sdkPlatform\":\"1\"}],"
                + "\"unit\":[{\"name\":\"interstitial_main\",\"unitID\":\"b1\",\"status\":\"1\",\"adOrder\":\"0\"}]}}}");
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadInterstitial("interstitial_main");
        idle();
        assertEquals(1, unity("setInterstitialListener_onAdLoaded").size());
        assertFalse(unityAdManager.isReadyInterstitial("interstitial_main"));
    }

    /**
     * A completed view gives onRewarded, onRewardedVideoCompleted and a closed report of "1".
     */
    @Test
    public void rewardedVideoWatchedToTheEndRewards() {
        Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadReward("reward_main");
        idle();
        assertEquals(1, unity("setRewardListener_onRewardedVideoAdLoaded").size());
        assertTrue(unityAdManager.isReady("reward_main"));

        unityAdManager.showReward("reward_main", "shop", "double_gold", "rvtoken");
        idle();
        assertEquals(1, unity("setRewardListener_onRewardedVideoStarted").size());
        // Advancing the main looper by ATRewardVideoAd.PLAY_MILLIS lets the video reach its end
        // before the close click.
        idleFor(ATRewardVideoAd.PLAY_MILLIS);
        click(activity, Placeholder.TAG_CLOSE);
        assertEquals(1, unity("setRewardListener_onRewarded").size());
        assertEquals(List.of("1"), unity("setRewardListener_onRewardedVideoAdClosed"));
        assertEquals(1, unity("setRewardListener_onRewardedVideoCompleted").size());
    }

    /**
     * Closing before the play time runs out sends nothing at once. After 800 ms of looper time a
     * single closed report of "0" arrives, with no reward or completion callbacks.
     */
    @Test
    public void rewardedVideoClosedEarlyReportsNoRewardAfter800ms() {
        Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadReward("reward_main");
        idle();
        unityAdManager.showReward("reward_main", "shop", "double_gold", "rvtoken");
        idle();
        click(activity, Placeholder.TAG_CLOSE);
        assertTrue(unity("setRewardListener_onRewardedVideoAdClosed").isEmpty());
        idleFor(800);
        assertEquals(List.of("0"), unity("setRewardListener_onRewardedVideoAdClosed"));
        assertTrue(unity("setRewardListener_onRewarded").isEmpty());
        assertTrue(unity("setRewardListener_onRewardedVideoCompleted").isEmpty());
    }

    /**
     * The de-rDE qualifier gives the app a German locale for this test.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void euTrafficIsAskedForConsentOnceAndTheAnswerIsApplied() {
        startGame();
        setConfig("no_fcmPop", "false");
        new UnityAdManager().init("1001", "1", "reward_main");
        idle();
        // The first init shows the anti-addiction notice, allowed by no_fcmPop "false". Dismissing
        // it and resetting ShadowDialog means the next getLatestDialog sees only dialogs from the
        // second init.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        UnityPlayer.currentActivity = Robolectric.buildActivity(com.talnenix.doufu.UnityPlayerActivity.class).setup().get();
        new UnityAdManager().init("1001", "1", "reward_main");
        idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining consent sets ATSDK to NONPERSONALIZED and sets AlxAdSDK's subjectToGDPR to
        // false and userConsent to "0".
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Integer.valueOf(ATSDK.NONPERSONALIZED), ATSDK.gdprUploadDataLevel);
        assertEquals(Boolean.FALSE, AlxAdSDK.subjectToGDPR);
        assertEquals("0", AlxAdSDK.userConsent);

        ShadowDialog.reset();
        UnityPlayer.currentActivity = Robolectric.buildActivity(com.talnenix.doufu.UnityPlayerActivity.class).setup().get();
        // A third init after the answer must show no dialog, so the question is asked only once.
        new UnityAdManager().init("1001", "1", "reward_main");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
