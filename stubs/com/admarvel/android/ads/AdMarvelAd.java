package com.admarvel.android.ads;

/**
 * Stand-in for the AdMarvel SDK's ad (an ad service, not rebuilt here): keeps what the adapter
 * sets and reads; the SDK marks reward interstitials.
 */
public class AdMarvelAd {
    public enum AdType {
        ERROR
    }

    private String appId;
    private AdType adType;
    private int errorCode;
    private String errorReason;
    private boolean test;
    private boolean rewardInterstitial;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public boolean isRewardInterstitial() {
        return rewardInterstitial;
    }

    public void setRewardInterstitial(boolean rewardInterstitial) {
        this.rewardInterstitial = rewardInterstitial;
    }
}
