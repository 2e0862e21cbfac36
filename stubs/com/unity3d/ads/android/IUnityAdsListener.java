package com.unity3d.ads.android;

/**
 * Stand-in for the UnityAds SDK's listener (an ad service, not rebuilt here): the callbacks the
 * adapter implements.
 */
public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
