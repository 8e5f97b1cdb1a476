/*
 * Checks for the camera permission and requests it when it is missing.
 */
package com.melsafen.skxcpt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PressionManager {

    /** 申请相机权限的请求码 */
    public static final int REQUEST_CAMERA = 1;

    /**
     * 已有相机权限时返回 true；否则以请求码 1 申请并返回 false
     */
    public static boolean getCameraPremission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult under
        // REQUEST_CAMERA, so false means "not yet granted" rather than "denied".
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }
}
