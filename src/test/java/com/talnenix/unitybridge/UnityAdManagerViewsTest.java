/*
 * Drives the ad managers against a started game activity and checks the ad views they attach to
 * the content view: their class, size, gravity, margins and visibility. It also checks how often
 * each Unity callback fired and what ATNative.requestedExtras recorded. Each test loads through
 * UnityAdManager, or through AdManager, whose calls take the activity, then calls idle() so posted
 * work runs before asserting. idleFor(30_000) is the span in which a banner refresh must happen,
 * or must not. SdkTestCase helpers (startGame, idle, unity, setConfig, awaitSdkInit, await) carry
 * the shared setup.
 */
package com.talnenix.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.jp.commonsdk.base.utils.DIPUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.coresdk.core.AdManager;
import com.jp.coresdk.core.MyApplicationManager;
import com.jp.testsupport.SdkTestCase;

import com.talnenix.doufu.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The ads that live in the game's view: banners and natives, from Unity and from a native game. */
public class UnityAdManagerViewsTest extends SdkTestCase {

    /**
     * Looks only at the direct children of android.R.id.content, in child order, so an ad view
     * nested deeper is not found. When none match it gives an empty list, which makes get(0) in
     * the tests throw.
     */
    private static <T extends View> List<T> adViews(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // isInstance also accepts subclasses; the banner and the native ad are both
            // ATNativeAdView, so one call counts both, as the native-game test expects with 2.
            if (type.isInstance(content.getChildAt(i))) {
                found.add(type.cast(content.getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Presumes the view was added with FrameLayout.LayoutParams; any other params type throws
     * ClassCastException instead of failing an assertion.
     */
    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    @Test
    public void nativeBannerLoadsAtTheBottomShowsHidesAndReloads() {
        Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        // Position "0" puts the banner at the bottom, as the gravity check below shows; "1" in the
        // next test gives the top.
        unityAdManager.loadBanner(0, "banner_main", "0");
        idle();
        assertEquals(1, unity("setBannerListener_onAdLoaded").size());
        List<ATNativeAdView> banners = adViews(activity, ATNativeAdView.class);
        assertEquals(1, banners.size());
        ATNativeAdView banner = banners.get(0);
        // The expected width is 320 dp turned into pixels by the same DIPUtils call, so the check
        // holds at any screen density.
        assertEquals(DIPUtils.dip2px(activity, 320), banner.getLayoutParams().width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));
        assertEquals(1, unity("setBannerListener_onShowSuccess").size());
        // Once this native-style banner has shown, isReadyBanner gives false; in the banner_type
        // test it gives true while that banner is still hidden.
        assertFalse(unityAdManager.isReadyBanner("banner_main"));

        // Hiding sets the same view to GONE and showing sets it back to VISIBLE, so the view is
        // kept rather than rebuilt.
        unityAdManager.hideBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        unityAdManager.showBanner("banner_main");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // After 30 seconds one refresh must have run: a second native request, a second onAdLoaded
        // and a different view object in the content view.
        idleFor(30_000);
        assertEquals(2, ATNative.requestedExtras.size());
        assertEquals(2, unity("setBannerListener_onAdLoaded").size());
        assertNotSame(banner, adViews(activity, ATNativeAdView.class).get(0));
    }

    @Test
    public void bannerPositionOneGoesToTheTopAndANonNumberLoadsNothing() {
        awaitSdkInit();
        // Builds the activity here instead of using startGame so the controller is kept for pause,
        // stop and destroy at the end.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Activity activity = game.get();
        new UnityAdManager().loadBanner(0, "banner_main", "1");
        idle();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(adViews(activity, ATNativeAdView.class).get(0)));

        // A position that is not a number must stop the load early: no second request and no
        // second onAdLoaded.
        new UnityAdManager().loadBanner(0, "banner_main", "x");
        idle();
        assertEquals(1, ATNative.requestedExtras.size());
        assertEquals(1, unity("setBannerListener_onAdLoaded").size());

        // With the activity destroyed, 30 seconds pass with no new request, so the banner refresh
        // must end with the activity.
        game.pause().stop().destroy();
        idleFor(30_000);
        assertEquals(1, ATNative.requestedExtras.size());
    }

    @Test
    public void bannerTypeBannerUsesTheBannerView() {
        Activity activity = startGame();
        String setting = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("app_setting_def_value");
        // The setting holds JSON whose quotes are escaped with backslashes, hence the escaped
        // quotes in both strings; banner_type is inserted right before banner_refresh_time. If
        // that key is missing, replace changes nothing, no ATBannerView appears, and get(0)
        // throws.
        setConfig("app_setting_def_value", setting.replace("\\\"banner_refresh_time\\\"", "\\\"banner_type\\\":\\\"banner\\\",\\\"banner_refresh_time\\\""));
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadBanner(0, "banner_main", "0");
        idle();
        assertEquals(1, unity("setBannerListener_onAdLoaded").size());
        ATBannerView banner = adViews(activity, ATBannerView.class).get(0);
        // Unlike the native banner, the ATBannerView loads hidden and stays ready until showBanner
        // makes it visible, which is when the show is reported and onShowSuccess follows.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(unityAdManager.isReadyBanner("banner_main"));
        unityAdManager.showBanner("banner_main");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, unity("setBannerListener_onShowSuccess").size());
    }

    @Test
    public void nativeShowsAtTheGivenPixelsAndTheNextLoadAsksForThatSize() {
        Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.loadNative("native_main");
        idle();
        assertEquals(1, unity("setNativeListener_onAdLoaded").size());
        assertTrue(unityAdManager.isReadyNative("native_main"));

        // The four numbers become the leftMargin, topMargin, width and height of the native view's
        // FrameLayout params, as the check below lists.
        unityAdManager.showNative("native_main", 10, 20, 300, 200);
        idle();
        ATNativeAdView nativeView = adViews(activity, ATNativeAdView.class).get(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nativeView.getLayoutParams();
        assertEquals(List.of(10, 20, 300, 200), List.of(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        assertEquals(1, unity("setNativeListener_onShowSuccess").size());
        // The title id is in the app's resources and is looked up by name; 0 would mean no such
        // id, and findViewById would then give null.
        int title = activity.getResources().getIdentifier("tv_native_ad_title", "id", activity.getPackageName());
        assertEquals("AD b1000000000004", ((android.widget.TextView) nativeView.findViewById(title)).getText().toString());
        // The stub's ad block, found by its tag, must sit inside the native view.
        assertTrue(nativeView.findViewWithTag(com.anythink.core.api.Placeholder.TAG_AD) != null);

        unityAdManager.hideNative();
        idle();
        // hideNative leaves the view INVISIBLE, not GONE as hideBanner does, so it keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, nativeView.getVisibility());
        unityAdManager.loadNative("native_main");
        idle();
        // Index 1 is the second request: after the ad was shown at 300 by 200, the reload asks for
        // images of that size.
        assertEquals(300, ATNative.requestedExtras.get(1).get("tt_image_width"));
        assertEquals(200, ATNative.requestedExtras.get(1).get("tt_image_height"));
    }

    @Test
    public void nativeGameAlignsAndDestroysItsViews() {
        Activity activity = startGame();
        AdManager adManager = new AdManager();
        // On this path every AdManager call takes the activity, and the banner placement is also
        // named at init.
        adManager.init(activity, "1001", "1", "banner_main", null);
        adManager.loadBanner(activity, 0, "banner_main", "0");
        adManager.loadNative(activity, "native_main");
        idle();
        // BANNER_TOP_10 moves the banner to the top and BANNER_BOTTOM_34 moves it back to the
        // bottom, re-aligning the same view instance.
        adManager.setBannerAlign(activity, AdManager.BANNER_TOP_10);
        idle();
        ATNativeAdView banner = adViews(activity, ATNativeAdView.class).get(0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(banner));
        adManager.setBannerAlign(activity, AdManager.BANNER_BOTTOM_34);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));

        adManager.showNative(activity, "native_main", 0, 0, 200, 100);
        idle();
        // The count is two because the banner and the native ad are both ATNativeAdView children.
        assertEquals(2, adViews(activity, ATNativeAdView.class).size());
        // Both destroys must remove their views, and 30 seconds later no banner refresh may add
        // one back.
        adManager.destroyBanner(activity);
        adManager.destroyNative(activity);
        idle();
        assertTrue(adViews(activity, ATNativeAdView.class).isEmpty());
        idleFor(30_000);
        assertTrue(adViews(activity, ATNativeAdView.class).isEmpty());

        // destroyReward must drop the loaded reward so that isReady turns false.
        adManager.loadReward(activity, "reward_main");
        idle();
        assertTrue(adManager.isReady(activity, "reward_main"));
        adManager.destroyReward(activity);
        idle();
        assertFalse(adManager.isReady(activity, "reward_main"));
    }

    @Test
    public void nativeGameBannerCallsBeforeInitAreReplayedWithTheirOwnArguments() {
        Activity activity = startGame();
        // Marks the SDK as not initialised, so the AdManager calls below must be held rather than
        // run.
        SettingController.getInstance().mSDKHasInit = false;
        AdManager adManager = new AdManager();
        adManager.init(activity, "1001", "1", "banner_main", null);
        // Three calls are held: top alignment, initBanner, and loadBanner with position "1".
        adManager.setBannerAlign(activity, AdManager.BANNER_TOP_10);
        adManager.initBanner(activity, "banner_main", 1);
        adManager.loadBanner(activity, 0, "banner_main", "1");
        idle();
        // Nothing may be attached while the SDK is not initialised.
        assertTrue(adViews(activity, ATNativeAdView.class).isEmpty());

        // Running the application's onCreate again completes init. The banner must then appear at
        // the top, which shows the held calls ran with the arguments they were given.
        MyApplicationManager.getInstance().onCreate(app());
        awaitSdkInit();
        await(() -> !adViews(activity, ATNativeAdView.class).isEmpty());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(adViews(activity, ATNativeAdView.class).get(0)));
    }
}
