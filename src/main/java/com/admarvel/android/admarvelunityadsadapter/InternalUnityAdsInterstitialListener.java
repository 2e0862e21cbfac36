/*
 * Receives UnityAds SDK callbacks for the adapter and passes them to the AdMarvel interstitial
 * listener bound by the latest request. The listener, ad and context are held weakly and replaced
 * together by updateListener, so callbacks that arrive after they are collected only log.
 * handleOnReceived and onFetchFailed report success or code 205 only while both the listener and
 * the ad are alive. Video start and completion become displayed, reward and video events. onHide
 * reports a close, or, when the listener or ad is gone, sends a state broadcast carrying
 * WEBVIEW_GUID.
 */
package com.admarvel.android.admarvelunityadsadapter;

import android.content.Context;
import android.content.Intent;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAdapterListener;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.util.Logging;
import com.unity3d.ads.android.IUnityAdsListener;

import java.lang.ref.WeakReference;

public class InternalUnityAdsInterstitialListener implements IUnityAdsListener {
	/**
	 * All three are weak, so keeping this long-lived listener does not keep a finished request's
	 * listener, ad or context reachable.
	 */
	private WeakReference adMarvelInterstitialAdapterListenerReference;
	private WeakReference adMarvelAdReference;
	private WeakReference contextWeakRef;
	/**
	 * Package-private; the adapter assigns it directly on each request. It may be null, and then
	 * the broadcast carries a null extra.
	 */
	String WEBVIEW_GUID;

	public InternalUnityAdsInterstitialListener() {

	}

	/**
	 * This constructor sets WEBVIEW_GUID; for the no-arg instance the adapter sets it from each
	 * interstitial request, so the close broadcast carries that request's GUID.
	 */
	public InternalUnityAdsInterstitialListener(AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener,
	        AdMarvelAd adMarvelAd, Context context, String webViewGUid) {
		this.adMarvelInterstitialAdapterListenerReference = new WeakReference(adMarvelInterstitialAdapterListener);
		this.adMarvelAdReference = new WeakReference(adMarvelAd);
		this.contextWeakRef = new WeakReference(context);
		this.WEBVIEW_GUID = webViewGUid;
	}

	/**
	 * Replaces all three references at once, dropping the previous request's objects even if they
	 * are still alive.
	 */
	public void updateListener(AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener,
	        AdMarvelAd adMarvelAd, Context context) {
		this.adMarvelInterstitialAdapterListenerReference = new WeakReference(adMarvelInterstitialAdapterListener);
		this.adMarvelAdReference = new WeakReference(adMarvelAd);
		this.contextWeakRef = new WeakReference(context);
	}

	/**
	 * The adapter calls this directly, not the SDK, once the SDK already reports it can show. Both
	 * the listener and the ad must still be reachable.
	 */
	public void handleOnReceived() {

		AdMarvelAd adMarvelAd = null;
		if (adMarvelAdReference != null) {
			adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
		}

		if (adMarvelInterstitialAdapterListenerReference != null
		        && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {
			((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
			        .onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.UNITYADS, adMarvelAd.getAppId(), adMarvelAd);
			Logging.log("UnityAds SDK : onInterstitialLoaded");
		} else {
			Logging.log("UnityAds SDK : onInterstitialLoaded No listener found");
		}
	}

	@Override
    public void onFetchCompleted() {
		// Only logged; readiness is checked instead when a request arrives.
		Logging.log("UnityAds : onFetchCompleted");
    }

	@Override
    public void onFetchFailed() {
		AdMarvelAd adMarvelAd = null;
		if (adMarvelAdReference != null) {
			adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
		}

		if (adMarvelInterstitialAdapterListenerReference != null
		        && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {

			((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
			        .onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.UNITYADS, adMarvelAd.getAppId(),
			                205, AdMarvelUtils.getErrorReason(205), adMarvelAd);
			Logging.log("UnityAds SDK : onInterstitialFailed");
		} else {
			Logging.log("UnityAds SDK : onInterstitialFailed No listener found");
		}
    }

	@Override
    public void onHide() {
		AdMarvelAd adMarvelAd = null;
		if (adMarvelAdReference != null) {
			adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
		}

		if (adMarvelInterstitialAdapterListenerReference != null
		        && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {

			((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
					.onCloseInterstitialAd();
			Logging.log("UnityAds SDK : onDismissInterstitialScreen");
		} else {
			Logging.log("UnityAds SDK : onDismissInterstitialScreen No listener found");
			if (contextWeakRef != null) {
				if (contextWeakRef.get() != null) {
					Intent closeBrowserIntent = new Intent();
					closeBrowserIntent.setAction("com.admarvel.adreceiver.STATE");
					closeBrowserIntent.putExtra("WEBVIEW_GUID", this.WEBVIEW_GUID);
					((Context) contextWeakRef.get()).getApplicationContext().sendBroadcast(closeBrowserIntent);
				}
			}
		}

    }

	@Override
    public void onShow() {
		Logging.log("UnityAds : onShow");
    }

	@Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		Logging.log("UnityAds : onVideoCompleted - " + !skipped);
		if (adMarvelAdReference != null && adMarvelAdReference.get() != null) {
			if (((AdMarvelAd) adMarvelAdReference.get()).isRewardInterstitial()) {
				if (adMarvelInterstitialAdapterListenerReference != null) {
					if (adMarvelInterstitialAdapterListenerReference.get() != null) {
						((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
								.onReward(!skipped, AdMarvelUtils.SDKAdNetwork.UNITYADS, "complete");
					}
				}
			}
		}

		if (adMarvelInterstitialAdapterListenerReference != null) {
			if (adMarvelInterstitialAdapterListenerReference.get() != null) {
				((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
						.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.COMPLETE, null);
			}
		}
		
    }

	@Override
    public void onVideoStarted() {
		Logging.log("UnityAds : onVideoStarted");
		if (adMarvelInterstitialAdapterListenerReference != null) {
			if (adMarvelInterstitialAdapterListenerReference.get() != null) {
				((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
						.onInterstitialDisplayed();
			}
		}
		if (adMarvelInterstitialAdapterListenerReference != null) {
			if (adMarvelInterstitialAdapterListenerReference.get() != null) {
				((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get())
                        .onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.START, null);
			}
		}
    }
}
