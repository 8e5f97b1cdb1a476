/*
 * Writes info and error logs under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.melsafen.skxcpt.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "skxcpt";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
