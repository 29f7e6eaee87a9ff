package com.jp.commonsdk.base.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for the permissions that the activity names and are not granted yet, and reports the
 * outcome through its PermissionInterface.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * Success at once when nothing is missing.
     */
    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * @return true when the result belongs to this helper's request
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        if (allGranted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
