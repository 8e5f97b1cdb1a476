/*
 * Runtime-permission helper that handles one permission at a time, chosen by its index in a fixed
 * table, with that index also used as the request code. requestPermission calls back at once when
 * the permission is already held and otherwise asks the system. The activity must forward its
 * onRequestPermissionsResult to requestPermissionsResult, which calls back only on a grant.
 */
package com.melsafen.skxcpt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限: 请求码就是下表中权限的下标
 */
public class PermissionUtils {

    /**
     * The order is part of the contract because callers pass these indices; for example, 4 selects
     * CAMERA.
     */
    private static final String[] requestPermissions = {
            Manifest.permission.RECORD_AUDIO,           // 0
            Manifest.permission.GET_ACCOUNTS,           // 1
            Manifest.permission.READ_PHONE_STATE,       // 2
            Manifest.permission.CALL_PHONE,             // 3
            Manifest.permission.CAMERA,                 // 4
            Manifest.permission.ACCESS_FINE_LOCATION,   // 5
            Manifest.permission.ACCESS_COARSE_LOCATION  // 6
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 已授权时直接回调 onPermissionGranted，否则向用户申请，结果经 Activity.onRequestPermissionsResult
     * 交给 requestPermissionsResult
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        // Codes outside 0 to 6 are ignored and produce no callback.
        if (requestCode < 0 || requestCode >= requestPermissions.length) {
            return;
        }
        String permission = requestPermissions[requestCode];
        // When the permission is already held, the callback runs synchronously and no dialog is
        // shown.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant permissionGrant) {
        if (requestCode < 0 || requestCode >= requestPermissions.length) {
            return;
        }
        // A denial, or a result with anything other than exactly one entry, produces no callback,
        // so the caller is never told of a refusal.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        }
    }
}
