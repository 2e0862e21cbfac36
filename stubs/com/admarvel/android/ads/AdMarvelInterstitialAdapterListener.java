package com.admarvel.android.ads;

import java.util.Map;

/**
 * Stand-in for the AdMarvel SDK's interstitial listener (an ad service, not rebuilt here): the
 * callbacks the adapter makes.
 */
public interface AdMarvelInterstitialAdapterListener {
    void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String pubId, AdMarvelAd adMarvelAd);

    void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String pubId, int errorCode,
            String errorReason, AdMarvelAd adMarvelAd);

    void onInterstitialDisplayed();

    void onCloseInterstitialAd();

    void onReward(boolean success, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String reward);

    void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents event, Map<String, String> params);
}
