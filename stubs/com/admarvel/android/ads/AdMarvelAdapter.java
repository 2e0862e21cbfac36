package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;

import java.util.Map;

/**
 * Stand-in for the AdMarvel SDK's adapter base (an ad service, not rebuilt here): the SDK loads a
 * network's adapter and drives it through these methods.
 */
public abstract class AdMarvelAdapter {
    public abstract void create(Activity activity);

    public abstract void setUserId(String userId);

    public abstract void start(Activity activity, View adRenderer);

    public abstract void pause(Activity activity, View adRenderer);

    public abstract void resume(Activity activity, View adRenderer);

    public abstract void stop(Activity activity, View adRenderer);

    public abstract void destroy(View adRenderer);

    protected abstract void cleanupView(View adRenderer);

    public abstract void initialize(Activity activity, Map adapterEntityContainer);

    protected abstract View requestNewAd(AdMarvelAdapterListener adapterListener, Context context, AdMarvelAd adMarvelAd,
            Map adapterEntityContainer, int Playout, int MViewY);

    protected abstract AdMarvelAd loadAd(AdMarvelAd adMarvelAd, AdMarvelXMLReader xmlUtility);

    protected abstract void forceCloseFullScreenAd(Activity activity);

    protected abstract void requestIntersitialNewAd(AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener,
            Context context, AdMarvelAd adMarvelAd, Map adapterEntityContainer, int width, int height, String webViewGuId);

    protected abstract boolean displayInterstitial(Activity activity, boolean isPreloaded);

    public abstract void registerViewForInteraction(View adRenderer);

    public abstract void registerViewForInteraction(View[] nativeVisibleViews);

    public abstract void handleImpression();

    public abstract void handleClick(View reportingView);

    public abstract void handleConfigChanges(Activity activity, Configuration configuration);

    public abstract void handleNotice();

    public abstract void handleBackKeyPressed(Activity activity);

    public abstract void unregisterView();

    public abstract String getAdapterVersion();

    public abstract String getAdNetworkSDKVersion();

    public abstract String getAdnetworkSDKVersionInfo();

    public abstract int getAdAvailablityStatus();

    public abstract int getAdAvailablityStatus(String placement, Context context);

    public abstract Object requestNativeAd(AdMarvelAdapterListener adMarvelAdapterListener, AdMarvelNativeAd adMarvelNativeAd);

    public abstract Object loadNativeAd(AdMarvelNativeAd adMarvelNativeAd, AdMarvelXMLReader xmlUtility);

    public abstract void notifyAddedToListView(View v);
}
