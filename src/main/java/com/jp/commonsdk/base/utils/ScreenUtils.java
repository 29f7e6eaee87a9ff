/*
 * Reads screen dimensions and system bar sizes for a Context, returning fallback values when a
 * lookup fails: 1080 by 1920 for the usable-area methods and 0 for the full-size and bar helpers.
 * Width and height come from getMetrics, while the "All" variants go through getRealMetrics, which
 * asks the Display reflectively for its real metrics.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {

	public static final int DEF_SCREEN_WIDTH = 1080;
	
	public static final int DEF_SCREEN_HEIGHT = 1920;
	
	public static int getScreenWidth(Context context) {

		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			return displayMetrics.widthPixels;
		}catch (Throwable e){
			e.printStackTrace();
		}
		
		return DEF_SCREEN_WIDTH;
	}

	public static int getScreenHeight(Context context) {

		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			return displayMetrics.heightPixels;
		}catch (Throwable e){
			e.printStackTrace();
		}
		
		
		return DEF_SCREEN_HEIGHT;
	}

	/**
	 * 取得屏幕高度包括通知栏
	 */
	public static int getScreenAllHeight(Context context) {
		if (context == null) {
			return 0;
		}
		try {
			return getRealMetrics(context).heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * 取得屏幕宽度
	 */
	public static int getScreenAllWidth(Context context) {
		if (context == null) {
			return 0;
		}
		try {
			return getRealMetrics(context).widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 取得屏幕矩阵实例
	 */
	public static DisplayMetrics getRealMetrics(Context context) {
		if (context == null) {
			return null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Display.getRealMetrics is invoked reflectively; if it cannot be found or called, the
			// context's resource DisplayMetrics are returned instead.
			Class<?> clazz = Class.forName("android.view.Display");
			Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			return dm;
		}catch (Throwable e){
			e.printStackTrace();
		}
		return context.getResources().getDisplayMetrics();
	}
	
	/**
	 * 获取底部导航栏高度
	 */
	public static int getDaoHangHeight(Context context) {
        int result = 0;
			try {
				int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
				// Returns 0 when config_showNavigationBar is not defined, is false, or on error.
				if (resourceId != 0 && context.getResources().getBoolean(resourceId)) {
					// Once the bool confirms a navigation bar, its height comes from the
					// framework's navigation_bar_height dimension.
					resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
					return context.getResources().getDimensionPixelSize(resourceId);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
        return result;
    }

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The internal com.android.internal.R$dimen class is read reflectively: its
			// status_bar_height field holds a resource id, which is then resolved to pixels, and
			// any failure leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int id = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 获取标题栏高度
	 */
	public static int getTitleBarHeight(Activity activity) {
		// Content view top minus status bar height: with content starting at 210 px and a 63 px
		// status bar, the title bar is 147 px, and if the content starts at 0 the result is
		// negative.
		return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - getStatusBarHeight(activity);
	}
    
    
}
