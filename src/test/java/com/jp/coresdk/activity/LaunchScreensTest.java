/*
 * Starts PermissionActivity, both SplashActivity classes and GDPRActivity with Robolectric, and
 * follows which activity each one starts next. It covers privacy consent, the permission answers,
 * how the channel config shapes the launch, and the age notice built by AgeTipDialog. It also
 * checks the splash ad's timing, including the 800 ms wait when SettingController.mSDKHasInit is
 * false. Views are found by resource name, and the permission result is given by hand.
 */
package com.jp.coresdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.anythink.core.api.Placeholder;
import com.anythink.splashad.api.ATSplashAd;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.testsupport.SdkTestCase;
import com.talnenix.doufu.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The launcher, both splash-ad screens and the GDPR screen, followed as Android starts them. */
public class LaunchScreensTest extends SdkTestCase {
    /**
     * The two permissions the launcher is expected to request; answerPermissions checks the count
     * against this array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private static View view(Activity activity, String idName) {
        // Looks the id up by name, like RR does for raw resources, so the test needs no R class of
        // the app.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        idle();
    }

    private static Activity launch() {
        awaitSdkInit();
        Activity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void answerPermissions(Activity activity, int result) {
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Answers with request code 10000 and the same result for both permissions, which stands
        // in for the system dialog.
        activity.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{result, result});
        idle();
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives null when nothing was started, so assertNull means "no activity opened yet".
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void privacyAgreePermissionsThenTheGameOpensFirstAndTheSplashAdLater() {
        Activity first = launch();
        assertNotNull(view(first, "tv_privacy_tips"));
        // Rejecting shows the need-agree toast and keeps the privacy tips on screen.
        click(first, "tv_reject");
        assertEquals(first.getString(com.jp.commonsdk.R.string.privacy_tips_need_agree), ShadowToast.getTextOfLatestToast());
        assertNotNull(view(first, "tv_privacy_tips"));

        click(first, "tv_agree");
        assertNull(view(first, "tv_privacy_tips"));
        answerPermissions(first, PackageManager.PERMISSION_GRANTED);
        // Granting opens the game directly and finishes the launcher.
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        Activity later = launch();
        // The second launch shows no tips, because consent is remembered. Even with permissions
        // denied, the launcher goes on, this time to the splash ad screen.
        assertNull(view(later, "tv_privacy_tips"));
        answerPermissions(later, PackageManager.PERMISSION_DENIED);
        assertEquals(com.jp.upsdkplugin.SplashActivity.class.getName(), nextStarted(later));
    }

    @Test
    public void splashImageFollowsTheConfigAndGoogleplaySkipsThePopups() {
        setConfig("umeng_channel", "googleplay");
        awaitSdkInit();
        Uri link = Uri.parse("doufu://open?campaign=spring");
        Activity activity = Robolectric.buildActivity(PermissionActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        idle();
        // The deep link from the intent is handed to Adjust, and on this channel the age icon and
        // the privacy tips are skipped.
        assertEquals(List.of(link), Adjust.openedUrls);
        ImageView splash = (ImageView) view(activity, "iv_splash");
        assertEquals(com.jp.coresdk.R.mipmap.talnenix_splash_cn_port, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(activity, "iv_age").getVisibility());
        assertNull(view(activity, "tv_privacy_tips"));
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    /** Opens the age notice from the icon; returns its close button. */
    private static Button openAgeTip(Activity activity) {
        click(activity, "iv_age");
        Dialog ageTip = ShadowDialog.getLatestDialog();
        assertTrue(ageTip instanceof AgeTipDialog && ageTip.isShowing());
        ViewGroup content = ageTip.getWindow().getDecorView().findViewById(android.R.id.content);
        // The content's first child is AgeTipDialog's root column, and its child at index 1 is the
        // close button.
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    private static void close(Button ageTipClose) {
        ageTipClose.performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ageIconOpensTheAgeNoticeWhoseCloseOpensTheGame() {
        setConfig("umeng_channel", "ohayoo");
        setConfig("showSplash", "true");
        setConfig("splash_type_key", "splash_talnenix");
        Activity activity = launch();
        Button ageTipClose = openAgeTip(activity);
        // While the notice is open, 2000 ms pass with no activity started; only the close button
        // opens the game.
        idleFor(2000);
        assertNull(nextStarted(activity));
        close(ageTipClose);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void ageNoticeClosedBeforeConsentStaysAndDuringTheSplashDelayOpensTheGameOnce() {
        setConfig("umeng_channel", "233_lianyun");
        setConfig("showSplash", "true");
        setConfig("splash_type_key", "splash_talnenix");
        Activity activity = launch();
        // Closing before consent opens nothing; after consent it opens the game once, and the
        // later 2000 ms start nothing more.
        close(openAgeTip(activity));
        assertNull(nextStarted(activity));
        click(activity, "tv_agree");
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        close(openAgeTip(activity));
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
        shadowOf(activity).clearNextStartedActivities();
        idleFor(2000);
        assertNull(nextStarted(activity));
    }

    private static Activity splashScreen(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void splashAdShowsAndItsDismissOpensTheGame() {
        awaitSdkInit();
        Activity activity = splashScreen(com.jp.upsdkplugin.SplashActivity.class);
        FrameLayout container = (FrameLayout) view(activity, "fl_splash");
        assertNotNull(container.findViewWithTag(Placeholder.TAG_AD));
        assertNull(nextStarted(activity));
        // The game opens only after the splash ad's display time, ATSplashAd.SHOW_MILLIS, has
        // passed.
        idleFor(ATSplashAd.SHOW_MILLIS);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void splashUnitClosedOpensTheGameAtOnce() {
        awaitSdkInit();
        // Status 0 closes splash_main, so the screen skips the ad and opens the game at once.
        setConfig("app_setting_def_value", "{\"detail\":{\"setting\":{\"app\":[{\"appID\":\"a\",\"sdkPlatform\":\"1\"}],"
                + "\"unit\":[{\"name\":\"splash_main\",\"unitID\":\"s1\",\"status\":\"0\",\"adOrder\":\"1\"}]}}}");
        Activity activity = splashScreen(com.jp.upsdkplugin.SplashActivity.class);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void splashWaitsOnceFor800msWhenTheSdkIsNotReady() {
        awaitSdkInit();
        // With the flag cleared, nothing starts after 700 ms; at 800 ms the splash gives up and
        // opens the game.
        SettingController.getInstance().mSDKHasInit = false;
        Activity activity = splashScreen(com.jp.upsdkplugin.SplashActivity.class);
        idleFor(700);
        assertNull(nextStarted(activity));
        idleFor(100);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void olderSplashShowsThePinSplashUntilTimeOver() {
        awaitSdkInit();
        Activity activity = splashScreen(com.talnenix.upsdkplugin.SplashActivity.class);
        assertNotNull(((FrameLayout) view(activity, "fl_splash")).findViewWithTag(Placeholder.TAG_AD));
        // The older splash holds for more than 2000 ms; by 3000 ms it has opened the game.
        idleFor(2000);
        assertNull(nextStarted(activity));
        idleFor(1000);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void olderSplashWithNativeSplashTrueShowsTheFullScreenSplash() {
        awaitSdkInit();
        setConfig("nativeSplash", "true");
        Activity activity = splashScreen(com.talnenix.upsdkplugin.SplashActivity.class);
        FrameLayout container = (FrameLayout) view(activity, "fl_splash");
        assertNotNull(container.findViewWithTag(Placeholder.TAG_AD));
        // The full-screen splash opens the game through its close view, not after a timer.
        container.findViewWithTag(Placeholder.TAG_CLOSE).performClick();
        idle();
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void gdprScreenShowsAgreeAndReject() {
        Activity activity = splashScreen(com.jp.commonsdk.base.activity.GDPRActivity.class);
        click(activity, "bt_agree");
        click(activity, "bt_reject");
        // Each button click is expected to leave a log line under the GDPRActivity tag.
        assertTrue(ShadowLog.getLogsForTag("GDPRActivity").size() >= 2);
    }
}
