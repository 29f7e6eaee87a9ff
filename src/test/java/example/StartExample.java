/*
 * Runs the start once and prints what happened rather than asserting. It starts StubServer, writes
 * its address into the basic config as the server base URL, and pumps the main looper until
 * SettingController reports the SDK initialised. It then opens PermissionActivity, agrees to the
 * privacy popup if it is shown, and grants both permissions. Next it follows each started activity
 * that names a component until there is none. The Unity calls and the printout come after that,
 * and the server is stopped at the end.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.coresdk.activity.PermissionActivity;
import com.talnenix.unitybridge.UnityAdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: Android (Robolectric) starts the app from its manifest, the launcher is walked to the
 * game's activity, then the Unity game's part only: init and one interstitial. It prints the
 * screens, what Unity receives and what the stub server got. README: "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Runs fifty rounds of draining the main looper with a 10 ms sleep in each, about half a
     * second in all. Work finishing on other threads can post back during that time and be run in
     * a later round.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue(RetrofitController.KEY_SERVER_BASE_URL, server.baseUrl());
        System.out.println("stub server: " + server.baseUrl());
        // There is no timeout: if init never completes, the run hangs here.
        while (!SettingController.getInstance().mSDKHasInit) {
            idle();
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName() + " (SDK initialised)");

        Activity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        // getIdentifier gives 0 when the app has no tv_agree id, and findViewById(0) gives null,
        // so the click is skipped and the run goes on.
        int agree = screen.getResources().getIdentifier("tv_agree", "id", screen.getPackageName());
        if (screen.findViewById(agree) != null) {
            System.out.println("privacy popup: agree");
            screen.findViewById(agree).performClick();
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        System.out.println("permissions: grant");
        // Robolectric shows no permission dialog, so the result is handed to the activity
        // directly, as if both permissions were granted.
        screen.onRequestPermissionsResult(10000, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // Takes the next intent the activity started; null means it started none.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Each started activity is built from its intent's class name and set up, then its own
        // next start is read. The walk ends at an intent with no component or when nothing was
        // started.
        while (next != null && next.getComponent() != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
            idle();
            next = shadowOf(screen).getNextStartedActivity();
        }

        // The Unity game's part.
        UnityAdManager unityAdManager = new UnityAdManager();
        // Calls init, then load, then idle, so the load's main-thread callbacks run before
        // isReadyInterstitial is read.
        unityAdManager.init("1001", "1", "interstitial_main");
        unityAdManager.loadInterstitial("interstitial_main");
        idle();
        System.out.println("isReadyInterstitial: " + unityAdManager.isReadyInterstitial("interstitial_main"));
        unityAdManager.showInterstitial("interstitial_main", "start_example", "");
        idle();

        // Each recorded message has three parts, printed as first.second(third).
        for (String[] message : UnityPlayer.messages) {
            System.out.println("Unity " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
        // The list is read while holding its own lock, so the iteration is guarded against
        // additions made under that same lock.
        synchronized (server.events) {
            // Each event needs eventType and event_position; a missing key gives null from get,
            // and getAsString then throws NullPointerException.
            server.events.forEach(event -> System.out.println("report server got: " + event.get("eventType").getAsString()
                    + " " + event.get("event_position").getAsString()));
        }
        server.stop();
    }
}
