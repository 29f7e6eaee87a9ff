/*
 * Wraps the platform's runtime-permission calls, checking a single permission, asking the user for
 * several, and filtering a permission list down to those not yet granted.
 */
package com.jp.commonsdk.base.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * 权限相关工具类
 */

public class PermissionUtil {

	/**
	 * 判断是否拥有某项权限
	 * 
	 * @param context
	 * @param permission
	 *            权限
	 * @return true-有 false-没有
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Context.checkSelfPermission exists only from API 23, so this needs a device at that
		// level or above.
		if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 向用户申请权限，申请后调用者会收到onRequestPermissionsResult
	 * 
	 * @param activity
	 * @param permissions
	 *            要申请的权限
	 * @param requestCode
	 *            用来标识请求的请求码。当收到onRequestPermissionsResult时，你可以通过requestCode判断是对哪个权限申请的回应
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// The result comes back through the activity's onRequestPermissionsResult, carrying the
		// same requestCode.
		activity.requestPermissions(permissions, requestCode);
	}

	/**
	 * 获得没有被授予的权限列表
	 * 
	 * @param context
	 * @param permissions
	 *            所有要申请的权限
	 * @return 没有被授予的权限列表，全部已授予时为null
	 */
	public static String[] getDeniedPermissions(Context context, String[] permissions) {
		ArrayList<String> permissionList = new ArrayList<String>();

		// Denied permissions keep their input order; an empty input array gives an empty list.
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			}
		}

		// Returns null rather than an empty array when everything is granted, so callers must
		// null-check; for example, {A, B} with only B denied gives {B}.
		String[] returnPermissions = null;

		if (permissionList.size() > 0) {
			returnPermissions = permissionList.toArray(new String[permissionList.size()]);
		}

		return returnPermissions;
	}

}
