package com.jp.commonsdk.base.utils.permission;

/**
 * What an activity tells PermissionHelper, and how it hears the result.
 */
public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
