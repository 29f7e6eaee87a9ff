package com.jp.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.adjust.sdk.Adjust;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNative;
import com.bytedance.applog.AppLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.jp.commonsdk.base.net.RetrofitController;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.doufu.UnityPlayerActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.After;

import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Robolectric runs each test in one JVM with the app's classes loaded once, so the SDK's
 * singletons would carry one test's state into the next. Each test ends by dropping them; the
 * next test's application (the manifest's TalnenixApplication) then starts from nothing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Waits for the SDK init that the application's start began (the setting comes off the UI thread). */
    protected static void awaitSdkInit() {
        long end = System.currentTimeMillis() + 10_000;
        while (!SettingController.getInstance().mSDKHasInit) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("SDK init did not complete");
            }
            idle();
            sleep(10);
        }
        idle();
    }

    /** Idles the main looper until the condition holds (work from other threads posts there). */
    protected static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            sleep(10);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The game's activity, started as Android starts it, once the SDK is up. */
    protected static Activity startGame() {
        awaitSdkInit();
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void setConfig(String key, String value) {
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue(key, value);
    }

    /** The messages Unity's TalneNixAdverManager received for the method, in order. */
    protected static List<String> unity(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (Objects.equals(method, message[1])) {
                    found.add(message[2]);
                }
            }
        }
        return found;
    }

    protected static void setStatic(Class<?> clz, String name, Object value) {
        try {
            Field field = clz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setField(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Object getField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private StubServer stubServer;

    /** The SDK's backend stand-in on a free loopback port, with the config pointing at it. */
    protected StubServer stubServer() throws java.io.IOException {
        if (stubServer == null) {
            stubServer = StubServer.start();
        }
        setConfig(RetrofitController.KEY_SERVER_BASE_URL, stubServer.baseUrl());
        return stubServer;
    }

    /** Waits for the first event of that type to reach the stub server. */
    protected static JsonObject awaitEvent(StubServer server, String eventType) {
        await(() -> !server.events(eventType).isEmpty());
        return server.events(eventType).get(0);
    }

    @After
    public void dropSdkState() throws Exception {
        if (stubServer != null) {
            stubServer.stop();
        }
        setStatic(TalnenixPropertiesUtils.class, "mInstance", null);
        SettingController settingController = SettingController.getInstance();
        setField(settingController, "mSettingEntity", null);
        settingController.mSDKHasInit = false;
        settingController.mIsUserServerID = false;
        settingController.mUsePreSetting = false;
        setStatic(Class.forName("com.jp.coresdk.core.MyApplicationManager"), "mInstance", null);
        setStatic(Class.forName("com.jp.coresdk.core.CoreLifeCycleManger"), "instance", null);
        setStatic(Class.forName("com.jp.antiaddiction.AntiAddictionController"), "mHasShown", false);
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = null;
        Adjust.trackedEvents.clear();
        Adjust.openedUrls.clear();
        ATSDK.customMap.clear();
        ATSDK.appId = null;
        ATSDK.gdprUploadDataLevel = null;
        ATNative.requestedExtras.clear();
        AppLog.events.clear();
        AppLog.headerInfo.clear();
        for (java.util.Iterator<String> keys = AppLog.profile.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        MobclickAgent.events.clear();
        FirebaseAnalytics.events.clear();
    }
}
