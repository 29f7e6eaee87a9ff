package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt). It is a plain view
 * that sets {@link #currentActivity}, as the engine does, and records every message the SDK
 * sends to the game's scripts in {@link #messages} (and the log, tag "UnityPlayer").
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";
    public static Activity currentActivity;
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * What a C# script's method would receive: game object, method name and message.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, methodName, message});
        }
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
