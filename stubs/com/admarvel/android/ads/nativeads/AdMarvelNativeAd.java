package com.admarvel.android.ads.nativeads;

/**
 * Stand-in for the AdMarvel SDK's native ad (an ad service, not rebuilt here); the adapter serves
 * no native ads.
 */
public class AdMarvelNativeAd {
}
