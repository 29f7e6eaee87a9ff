/*
 * Hosts a Unity player inside an Android activity and forwards each lifecycle callback both to the
 * player and, through reflection, to a singleton lifecycle manager looked up by class name at
 * runtime. Every reflective call is wrapped in a catch of Throwable, so a missing class or method,
 * or an exception thrown inside it, is only logged. Launch and new intents that carry a
 * "push_param" extra are sent to Unity as a classic or challenge push and recorded as a
 * notification click. A back-key press goes to the manager's onExit, and other key and touch input
 * is injected into the player.
 */
package com.talnenix.doufu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	/**
	 * Hook for subclasses to rewrite the "unity" intent extra; this default returns it unchanged,
	 * including null when the extra is absent.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine) {
		return cmdLine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested first because it must be set before any content view is
		// attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The possibly rewritten value is put back into the launch intent before the UnityPlayer
		// is constructed.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
        try {
            // Catching Throwable also covers InvocationTargetException from the manager's own
            // onCreate, so a failure there never stops the activity from starting.
            Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Method method = cls.getDeclaredMethod("getInstance");
            Object manager = method.invoke(null);
            method = cls.getDeclaredMethod("onCreate", Activity.class);
            method.invoke(manager, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

		// A recreated activity (saved state restored) keeps its launch intent, whose push was
		// already handled.
		if (savedInstanceState == null) {
			handlePushIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// handlePushIntent reads getIntent(), so without this call it would reprocess the original
		// launch intent instead of the new one.
		setIntent(intent);// 将新的intent存入
        try {
            Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Method method = cls.getDeclaredMethod("getInstance");
            Object manager = method.invoke(null);
            method = cls.getDeclaredMethod("onNewIntent", Activity.class, Intent.class);
            method.invoke(manager, this, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
		handlePushIntent(getIntent());// 获取意图内的信息目标
	}

	private void handlePushIntent(Intent data) {
		if (data != null && data.hasExtra("push_param")) {
			// The default of 1 applies only when the extra exists but is not an int, since
			// hasExtra was already checked. For example, push_param=2 records type 2 and then
			// sends challengePush, while 1 or a non-int value sends classicPush and then records
			// type 1.
			if (data.getIntExtra("push_param", 1) == 1) {
				classicPush();
				//统计普通推送点击
				saveTodayNotifyClick(1);
			} else {
				//统计挑战推送点击
				saveTodayNotifyClick(2);
				challengePush();
			}
		}
	}

	/**
	 * pushType is 1 for a classic push and 2 for a challenge push, and is passed unchanged to a
	 * static method found by reflection.
	 */
	private static void saveTodayNotifyClick(int pushType) {
		try {
			Log.e("test","saveTodayNotifyClick:");
			Class<?> clz = Class.forName("com.jp.notification.NotificationHandler");
			clz.getMethod("saveTodayNotifyClick", int.class).invoke(null, pushType);
		} catch(Throwable t) {
			Log.e("test","saveTodayNotifyClick:failed");
			t.printStackTrace();
		}
	}

	private static void classicPush() {
		try {
			Class<?> clz = Class.forName("com.talnenix.unitybridge.utils.UnityPluginUtils");
			// Arguments are the Unity target object name, the method to call on it, and a message
			// string.
			clz.getMethod("sendMessageToUnity", String.class, String.class, String.class).invoke(null, "TalneNixAdverManager", "classicPush", "classicPush from android");

		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	private static void challengePush() {
		try {
			Class<?> clz = Class.forName("com.talnenix.unitybridge.utils.UnityPluginUtils");
			clz.getMethod("sendMessageToUnity", String.class, String.class, String.class).invoke(null, "TalneNixAdverManager", "challengePush", "challengePush from android");

		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
       try {
           // The manager is notified while the player still exists; the player is destroyed next,
           // and super.onDestroy runs last.
           Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
           Method method = cls.getDeclaredMethod("getInstance");
           Object manager = method.invoke(null);
           method = cls.getDeclaredMethod("onDestroy", Activity.class);
           method.invoke(manager, this);
       } catch (Throwable e) {
           e.printStackTrace();
       }
        mUnityPlayer.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// On the way down, super runs first, then the player pauses, then the manager is told;
		// onResume, onStart and onStop keep the same order.
		super.onPause();
		mUnityPlayer.pause();
        try {
            Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Method method = cls.getDeclaredMethod("getInstance");
            Object manager = method.invoke(null);
            method = cls.getDeclaredMethod("onPause", Activity.class);
            method.invoke(manager, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();

        try {
            Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Method method = cls.getDeclaredMethod("getInstance");
            Object manager = method.invoke(null);
            method = cls.getDeclaredMethod("onResume", Activity.class);
            method.invoke(manager, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUnityPlayer.start();

        try {
            Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Method method = cls.getDeclaredMethod("getInstance");
            Object manager = method.invoke(null);
            method = cls.getDeclaredMethod("onStart", Activity.class);
            method.invoke(manager, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
        try {
            Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Method method = cls.getDeclaredMethod("getInstance");
            Object manager = method.invoke(null);
            method = cls.getDeclaredMethod("onStop", Activity.class);
            method.invoke(manager, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }


	}

	@Override
    public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level is passed on as low memory; every other level goes to
		// super alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		try {
			// Only the down event of the back key is consumed and returns true. If the reflective
			// call fails, the key falls through to the normal handling below.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				Class<?> cls = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
				Method method = cls.getDeclaredMethod("getInstance");
				Object manager = method.invoke(null);
				method = cls.getDeclaredMethod("onExit", Activity.class);
				method.invoke(manager, this);
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// ACTION_MULTIPLE events go straight to the player. Other events go through super, which
		// reaches onKeyDown and onKeyUp, and those also inject into the player.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Each override returns the player's result, so input counts as handled only when the player
	 * reports it handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event){ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event){ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event){return mUnityPlayer.injectEvent(event);}
}
