/*
 * Drives UnityPlayerActivity through Robolectric's ActivityController and checks what the SDK does
 * at each step. It checks the lifeMs session events that reach the server from stubServer(), the
 * push extras forwarded to Unity, and the back-key exit paths. System.exit is trapped by a
 * temporary SecurityManager rather than ending the JVM. Play-time counters are seeded in KVUtils
 * and read back through the events Adjust tracked. The update-check log line is also checked. Each
 * test starts from the state left by SdkTestCase.dropSdkState, so counts such as "exactly one"
 * hold per test.
 */
package com.talnenix.doufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.google.gson.JsonObject;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.KVUtils;
import com.jp.coresdk.core.CoreLifeCycleManger;
import com.jp.testsupport.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;

import stubserver.StubServer;

/** The game's activity as Android drives it: lifecycle reports, push intents, exit, play time, update check. */
public class UnityPlayerActivityTest extends SdkTestCase {

    @Test
    public void startAndStopReportTheSession() throws Exception {
        // stubServer() sets the base URL in the config before init and setup, so the lifecycle
        // events are sent to this server.
        StubServer server = stubServer();
        awaitSdkInit();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        JsonObject start = awaitEvent(server, "lifeMs");
        assertEquals("session_start", start.get("event_position").getAsString());
        // At least 1100 ms of real time passes between start and stop, so the session_end's
        // timeDifferent can reach the asserted minimum of 1.
        sleep(1100);
        controller.pause().stop();
        await(() -> server.events("lifeMs").size() == 2);
        JsonObject end = server.events("lifeMs").get(1);
        assertEquals("session_end", end.get("event_position").getAsString());
        assertEquals(start.get("session").getAsString(), end.get("session").getAsString());
        assertTrue(Long.parseLong(end.getAsJsonObject("event_extra").get("timeDifferent").getAsString()) >= 1);

        // A restart inside the session window sends a third lifeMs event that keeps the original
        // session id.
        controller.restart();
        await(() -> server.events("lifeMs").size() == 3);
        assertEquals(start.get("session").getAsString(), server.events("lifeMs").get(2).get("session").getAsString());
        controller.stop();
        // While the activity is stopped (stop sent the fourth event), the session's recorded start
        // is moved 61 s into the past. The next restart then sends a fifth event whose session id
        // differs from the first.
        CoreLifeCycleManger lifeCycle = CoreLifeCycleManger.getInstance();
        @SuppressWarnings("unchecked")
        java.util.Map<String, Long> created = (java.util.Map<String, Long>) getField(lifeCycle, "mSessionTimeMap");
        created.put(lifeCycle.mSessionID, System.currentTimeMillis() - 61_000);
        controller.restart();
        await(() -> server.events("lifeMs").size() == 5);
        assertFalse(start.get("session").getAsString().equals(server.events("lifeMs").get(4).get("session").getAsString()));
    }

    /**
     * A push_param of 1 in the launching intent produces one classicPush message. A push_param of
     * 2 in a later intent, delivered through onNewIntent, produces one challengePush message.
     */
    @Test
    public void pushIntentsReachUnity() {
        awaitSdkInit();
        Intent classic = new Intent(app(), UnityPlayerActivity.class).putExtra("push_param", 1);
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, classic).setup();
        assertEquals(1, unity("classicPush").size());
        controller.newIntent(new Intent(app(), UnityPlayerActivity.class).putExtra("push_param", 2));
        assertEquals(1, unity("challengePush").size());
    }

    /**
     * Only ACTION_DOWN is sent; the idle lets any UI work the key posts to the main looper run
     * before the caller asserts.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Searches from the root of the activity's content view, so the views are found only while
     * attached to that hierarchy; null means the exit dialog's views were removed.
     */
    private static TextView exitView(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(android.R.id.content).getRootView().findViewById(id);
    }

    /**
     * The first back shows the exit views with the game name and an ad placeholder; tv_continue
     * removes them.
     */
    @Test
    public void backOpensTheExitDialogThatContinueOrASecondBackCloses() {
        Activity activity = startGame();
        back(activity);
        assertEquals("Talnenix", exitView(activity, "tv_gameName").getText().toString());
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(com.anythink.core.api.Placeholder.TAG_AD));
        exitView(activity, "tv_continue").performClick();
        idle();
        assertNull(exitView(activity, "tv_gameName"));

        back(activity);
        assertNotNull(exitView(activity, "tv_gameName"));
        // A second back while the dialog is up closes it again and leaves the activity running.
        back(activity);
        assertNull(exitView(activity, "tv_gameName"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitLeavesTheApp() {
        Activity activity = startGame();
        back(activity);
        // Clicking tv_exit must request exactly one exit with status 0 and also start a
        // HOME-category intent.
        List<Integer> exits = trapExit(() -> {
            exitView(activity, "tv_exit").performClick();
            idle();
        });
        assertEquals(List.of(0), exits);
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Clearing mSDKHasInit after start makes back skip the dialog and request exit status 0
     * directly.
     */
    @Test
    public void beforeSdkInitBackExitsAtOnce() {
        Activity activity = startGame();
        SettingController.getInstance().mSDKHasInit = false;
        assertEquals(List.of(0), trapExit(() -> back(activity)));
    }

    /**
     * With use_jp_exit set to "false", back finishes the activity instead of showing the exit
     * views.
     */
    @Test
    public void withoutTheExitDialogBackFinishesTheActivity() {
        Activity activity = startGame();
        setConfig("use_jp_exit", "false");
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /** Runs the action with System.exit turned into a record of its status. */
    private static List<Integer> trapExit(Runnable action) {
        List<Integer> exits = new java.util.ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // The SecurityManager exists only for this call and is replaced in the finally block, even
        // if the action throws.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check keeps unrelated code, and the later
            // setSecurityManager call, working.
            @Override
            public void checkPermission(Permission perm) {
            }

            // The status is recorded first; throwing then stops Runtime from actually exiting.
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(previous);
        }
        return exits;
    }

    /**
     * The activity is built before init but set up after it, so onCreate runs with the SDK ready.
     */
    @Test
    public void playTimeThresholdsAreReportedToAdjustOnce() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        awaitSdkInit();
        controller.setup();
        // Seeding the counters just below the thresholds lets the next pause or resume/pause cycle
        // cross them. The test expects one single1 event and no total1 event at this point.
        KVUtils.get().put("single_total_play_time", 899L);
        KVUtils.get().put("total_play_time", 0L);
        controller.pause();
        controller.resume().pause();
        assertEquals(1, Adjust.trackedEvents.stream().filter(e -> "single1".equals(e.eventToken)).count());
        assertEquals(0, Adjust.trackedEvents.stream().filter(e -> "total1".equals(e.eventToken)).count());

        // After total_play_time is raised, two further cycles must still give exactly one total1
        // event, so each threshold is reported only once.
        KVUtils.get().put("total_play_time", 1799L);
        controller.resume().pause();
        controller.resume().pause();
        assertEquals(1, Adjust.trackedEvents.stream().filter(e -> "total1".equals(e.eventToken)).count());

        // A back press between resume and pause ends the single session count; the pause then
        // leaves single_total_play_time at 0.
        controller.resume();
        back(controller.get());
        controller.pause();
        assertEquals(0, KVUtils.get().getLong("single_total_play_time"));
    }

    /**
     * The assertion matches the log text under the CoreLifeCycleManger tag, including the app id
     * and the taptap channel from the config.
     */
    @Test
    public void appStartRunsTheUpdateCheckWithTheBuglyIdAndChannel() {
        startGame();
        assertTrue(ShadowLog.getLogsForTag("CoreLifeCycleManger").stream()
                .anyMatch(log -> log.msg.contains("检查自动更新 end buglyAppid:b0000001  channel:taptap")));
    }
}
