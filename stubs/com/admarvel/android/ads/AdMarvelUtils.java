package com.admarvel.android.ads;

import android.util.Log;

import com.admarvel.android.util.Logging;

/**
 * Stand-in for the AdMarvel SDK's utilities (an ad service, not rebuilt here).
 */
public class AdMarvelUtils {
    public enum SDKAdNetwork {
        UNITYADS
    }

    public enum AdMarvelVideoEvents {
        START, COMPLETE
    }

    public static boolean isLoggingEnabled() {
        return Log.isLoggable(Logging.TAG, Log.DEBUG);
    }

    public static String getErrorReason(int errorCode) {
        return errorCode == 205 ? "No ad found" : "Error " + errorCode;
    }
}
