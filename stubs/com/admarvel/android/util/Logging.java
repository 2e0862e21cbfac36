package com.admarvel.android.util;

import android.util.Log;

/**
 * Stand-in for the AdMarvel SDK's logger (an ad service, not rebuilt here): writes to Android's
 * log.
 */
public class Logging {
    public static final String TAG = "AdMarvel";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
