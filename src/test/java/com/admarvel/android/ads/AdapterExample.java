package com.admarvel.android.ads;

import android.app.Activity;

import com.admarvel.android.admarvelunityadsadapter.AdMarvelUnityAdsAdapter;
import com.zaldelix.myomnom.free.google.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the AdMarvel SDK's part for the UnityAds adapter inside the running app: initializes the
 * adapter, hands it an ad response, requests a reward interstitial and shows it, printing each
 * callback that the adapter makes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {
    /** Prints each callback that the adapter makes and keeps it, in order. */
    public static class PrintingListener implements AdMarvelInterstitialAdapterListener {
        /**
         * Public so that tests can assert the exact order of callbacks.
         */
        public final List<String> events = new ArrayList<>();

        private void event(String event) {
            System.out.println("AdMarvel listener: " + event);
            events.add(event);
        }

        public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String pubId, AdMarvelAd adMarvelAd) {
            // pubId here is the ad's app id, which is why tests expect "received app-1".
            event("received " + pubId);
        }

        public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String pubId, int errorCode,
                String errorReason, AdMarvelAd adMarvelAd) {
            event("failed " + errorCode);
        }

        public void onInterstitialDisplayed() {
            event("displayed");
        }

        public void onCloseInterstitialAd() {
            event("close");
        }

        public void onReward(boolean success, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String reward) {
            event("reward " + success);
        }

        public void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents event, Map<String, String> params) {
            event(event.name());
        }
    }

    /** An ad response with the given attribute names and values, as the SDK reads it. */
    public static AdMarvelXMLReader response(String... namesAndValues) {
        Map<String, String> attributes = new HashMap<>();
        // Names and values alternate. An odd count throws ArrayIndexOutOfBoundsException on the
        // last name, and a repeated name keeps its last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            attributes.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new AdMarvelXMLReader(new AdMarvelXMLElement(attributes));
    }

    @Test
    public void showRewardInterstitial() {
        Activity activity = Robolectric.buildActivity(Main.class).setup().get();
        AdMarvelAdapter adapter = new AdMarvelUnityAdsAdapter();
        // This app id matches the response's appid. A different one would make the request
        // reinitialize the SDK and fail with 205.
        adapter.initialize(activity, Collections.singletonMap(AdMarvelUtils.SDKAdNetwork.UNITYADS, "1003843"));

        AdMarvelAd ad = new AdMarvelAd();
        // Set before the request, so the adapter reports a reward when the video completes.
        ad.setRewardInterstitial(true);
        // loadAd, requestIntersitialNewAd and displayInterstitial are protected; this class
        // reaches them only because it shares their package.
        adapter.loadAd(ad, response("appid", "1003843", "zoneid", "rewardedVideoZone", "rewarditemkey", "coins",
                "gamersidkey", "player%2042", "mutevideosounds", "true", "rewarditemnamekey", "Gold%20coins",
                "avail_ttl", "300"));

        PrintingListener listener = new PrintingListener();
        adapter.requestIntersitialNewAd(listener, activity, ad, null, 0, 0, "webview-1");
        System.out.println("displayInterstitial: " + adapter.displayInterstitial(activity, false));
    }
}
