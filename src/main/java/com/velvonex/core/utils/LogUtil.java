/*
 * Sends error and warning messages to Android's log, all under one shared tag.
 */
package com.velvonex.core.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "VelvonexSdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
