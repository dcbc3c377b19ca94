package com.zaldenia.ktoon.util;

import android.util.Log;

/**
 * Debug log helper: one tag for the app, or the caller's class name beside the message.
 */
public class DM {

    private static final String TAG = "Ktoon";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    /**
     * Puts the caller's class name, package included, before the message; caller must not be null.
     */
    public static void i(Object caller, String msg) {
        Log.i(TAG, caller.getClass().getName() + " " + msg);
    }

    public static void v(Object caller, String msg) {
        Log.v(TAG, caller.getClass().getName() + " " + msg);
    }
}
