package com.unity3d.ads.android;

import android.app.Activity;

import java.util.Map;

/**
 * Plain stand-in for the UnityAds SDK, an ad service that is not rebuilt here: init makes one ad
 * ready, show plays it through the listener's callbacks and uses it up. The game id, zone and
 * show options it was given stay readable.
 */
public class UnityAds {
    public static String gameId;
    public static String zone;
    public static String rewardItemKey;
    public static Map<String, Object> showOptions;
    public static IUnityAdsListener listener;
    private static boolean adReady;

    public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        UnityAds.gameId = gameId;
        listener = unityAdsListener;
        adReady = true;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean canShow() {
        return adReady;
    }

    public static boolean canShowAds() {
        return adReady;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setZone(String zoneId) {
        setZone(zoneId, null);
    }

    public static void setZone(String zoneId, String itemKey) {
        zone = zoneId;
        rewardItemKey = itemKey;
    }

    public static boolean show() {
        return show(null);
    }

    /**
     * All callbacks run before this returns, unlike UnityAds, which plays the video and reports
     * back later.
     */
    public static boolean show(Map<String, Object> options) {
        if (!adReady) {
            return false;
        }
        showOptions = options;
        adReady = false;
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(rewardItemKey, false);
        listener.onHide();
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in 1.0";
    }
}
