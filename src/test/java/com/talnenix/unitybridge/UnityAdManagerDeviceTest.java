/*
 * Calls the device-facing methods of UnityAdManager after the SDK is up and checks their effects
 * through Robolectric shadows. These are the device id and channel, vibrator durations,
 * alarm-driven local notifications, AES encryption, the push message handler and the agreement
 * popup. Each check reads the system service, intent, toast or view the call leaves behind, not
 * UnityAdManager's own state. The encryption result is compared with a value computed here using
 * the JDK cipher.
 */
package com.talnenix.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.jp.coresdk.core.CoreLifeCycleManger;
import com.jp.testsupport.SdkTestCase;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** What the game asks of the device: ids, channel, vibration, notifications, encryption, push. */
public class UnityAdManagerDeviceTest extends SdkTestCase {

    /**
     * The id stays the same across new UnityAdManager instances and after onCreateApplication runs
     * again; the channel comes from the taptap config value.
     */
    @Test
    public void deviceIdStaysTheSameAcrossCallsAndRestarts() {
        startGame();
        String id = new UnityAdManager().GetDeviceID();
        assertFalse(id.isEmpty());
        assertEquals(id, new UnityAdManager().GetDeviceID());
        CoreLifeCycleManger.getInstance().onCreateApplication(app());
        assertEquals(id, new UnityAdManager().GetDeviceID());
        assertEquals("taptap", new UnityAdManager().getChannel());
    }

    /**
     * ShadowVibrator keeps only the latest duration, so each assertion checks the call just before
     * it; the vibrator is still running after the heavy one.
     */
    @Test
    public void vibrationsRunTheVibrator() {
        startGame();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.lightVibrate();
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        unityAdManager.mediumVibrate();
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        unityAdManager.heavyVibrate();
        assertEquals(130, shadowOf(vibrator).getMilliseconds());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void localNotificationAppearsAfterItsWaitAndCanBeCleared() {
        startGame();
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        UnityAdManager unityAdManager = new UnityAdManager();
        // A wait of "x" schedules no alarm. A wait of "2" schedules one at elapsedRealtime + 2000,
        // so the wait is read as seconds on the elapsed-realtime clock.
        unityAdManager.addLocalNotification("hi", "x");
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        unityAdManager.addLocalNotification("hi", "2");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Robolectric's clock does not move between scheduling and this check, so the sum is
        // exact.
        assertEquals(android.os.SystemClock.elapsedRealtime() + 2000, alarm.getTriggerAtMs());
        shadowOf(alarmManager).fireAlarm(alarm);
        idle();
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("hi", shadowOf(notification).getContentText().toString());

        // Clearing removes both the still-pending 60 s alarm and the notification already shown.
        unityAdManager.addLocalNotification("later", "60");
        unityAdManager.clearAllLocalNotifications();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    /**
     * The expected text uses AES/CBC/PKCS5Padding with the 16 key bytes also used as the IV, then
     * Base64. encryptData must give the same string.
     */
    @Test
    public void encryptDataIsAesCbcBase64AndABadKeyGivesEmpty() throws Exception {
        startGame();
        String key = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        String expected = Base64.getEncoder().encodeToString(cipher.doFinal("hello".getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, new UnityAdManager().encryptData("hello", key));
        // "short" is 5 bytes, not a valid AES key length, and the method returns an empty string
        // instead of throwing.
        assertEquals("", new UnityAdManager().encryptData("hello", "short"));
    }

    /**
     * Init registers for push and logs the device token under the CoreLifeCycleManger tag.
     */
    @Test
    public void pushRegistersAndTheHandlerBuildsTheNotification() {
        awaitSdkInit();
        assertTrue(ShadowLog.getLogsForTag("CoreLifeCycleManger").stream().anyMatch(log -> log.msg.contains("deviceToken")));
        UMessage message = new UMessage();
        message.title = "Daily reward";
        message.text = "Come back for gold";
        // The message handler builds a notification on a channel named after the package, with the
        // message's title and text.
        Notification notification = PushAgent.getInstance(app()).getMessageHandler().getNotification(app(), message);
        assertEquals(app().getPackageName(), notification.getChannelId());
        assertEquals("Daily reward", shadowOf(notification).getContentTitle().toString());
        assertEquals("Come back for gold", shadowOf(notification).getContentText().toString());
    }

    /**
     * Looks in the activity's decor view, so a null result means the popup's views are no longer
     * attached.
     */
    private static android.view.View popView(android.app.Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /**
     * The privacy-policy view opens an ACTION_VIEW intent for the configured policy address.
     */
    @Test
    public void agreementPopupOpensLinksAndKeepsThePersonalisedAdsSwitch() {
        android.app.Activity activity = startGame();
        UnityAdManager unityAdManager = new UnityAdManager();
        unityAdManager.showAgreementPermissionPop();
        idle();
        popView(activity, "tv_pricacy_policy").performClick();
        android.content.Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/privacy", browser.getDataString());

        android.widget.TextView toggle = (android.widget.TextView) popView(activity, "tv_switch");
        String on = toggle.getText().toString();
        assertEquals("开", on);
        // Clicking the switch shows a toast and changes the switch text; iv_close then detaches
        // the popup.
        toggle.performClick();
        assertEquals("个性化广告已关闭", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String off = toggle.getText().toString();
        assertFalse(on.equals(off));
        popView(activity, "iv_close").performClick();
        assertEquals(null, popView(activity, "tv_switch"));

        // Reopening the popup shows the text the switch had when closed, so the choice carries
        // over to the next popup.
        unityAdManager.showAgreementPermissionPop();
        idle();
        assertEquals(off, ((android.widget.TextView) popView(activity, "tv_switch")).getText().toString());
    }
}
