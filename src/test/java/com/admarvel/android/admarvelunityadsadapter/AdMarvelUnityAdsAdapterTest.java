/*
 * Checks AdMarvelUnityAdsAdapter under Robolectric with a launched Main as its host. Each test
 * drives the adapter in the order the SDK would: initialize, then loadAd, then
 * requestIntersitialNewAd, then displayInterstitial. It then asserts on three things: the
 * adapter's shared preferences, the static fields the UnityAds class records, and the ordered
 * event list of a PrintingListener.
 */
package com.admarvel.android.admarvelunityadsadapter;

import static com.admarvel.android.ads.AdapterExample.response;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdapterExample.PrintingListener;
import com.admarvel.android.ads.Utils;
import com.unity3d.ads.android.UnityAds;
import com.zaldelix.myomnom.free.google.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdMarvelUnityAdsAdapterTest {
    /**
     * JUnit builds a new test instance per test, so the adapter and the listener's event list
     * start fresh each time, while static state such as the init flags needs the reset below.
     */
    private final AdMarvelUnityAdsAdapter adapter = new AdMarvelUnityAdsAdapter();
    private final PrintingListener listener = new PrintingListener();
    private Activity activity;
    private SharedPreferences preferences;

    @Before
    public void launchWithAdapterNotInitialized() {
        // The init flags are static and outlive a test in Robolectric's shared sandbox.
        ReflectionHelpers.setStaticField(AdMarvelUnityAdsAdapter.class, "clientInitialized", false);
        ReflectionHelpers.setStaticField(AdMarvelUnityAdsAdapter.class, "serverInitialized", false);
        // Main is built and set up before the preferences are opened, so the test reads the same
        // file under PREFERENCES_NAME that the adapter writes its init ids to.
        activity = Robolectric.buildActivity(Main.class).setup().get();
        preferences = activity.getSharedPreferences(AdMarvelUnityAdsAdapter.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The app id travels as the only entry of the adapter entity map, keyed by the UNITYADS
     * network.
     */
    private void initialize(String appId) {
        adapter.initialize(activity, Collections.singletonMap(AdMarvelUtils.SDKAdNetwork.UNITYADS, appId));
    }

    /**
     * Attributes alternate name and value, as response pairs them, so an odd count makes response
     * index past the end of the array.
     */
    private AdMarvelAd load(String... attributes) {
        return adapter.loadAd(new AdMarvelAd(), response(attributes));
    }

    private void request(Context context, AdMarvelAd ad) {
        // The entity map is null and width and height are zero; "webview-1" is the web view GUID
        // that the adapter hands to its internal UnityAds listener.
        adapter.requestIntersitialNewAd(listener, context, ad, null, 0, 0, "webview-1");
    }

    @Test
    public void initializeRecordsTheAppIdAndInitializesWithIt() {
        initialize("client-app");
        // With no stored server id, the client id is both saved under uads_client_init_params and
        // used as the UnityAds game id; status 0 follows a successful initialize.
        assertEquals("client-app", preferences.getString("uads_client_init_params", null));
        assertEquals("client-app", UnityAds.gameId);
        assertEquals(0, adapter.getAdAvailablityStatus());
    }

    @Test
    public void storedServerAppIdWinsOverTheClientAppId() {
        // A server id saved before initialize takes precedence for the game id, while the client
        // id is still recorded under its own key.
        preferences.edit().putString("uads_server_init_params", "server-app").commit();
        initialize("client-app");
        assertEquals("client-app", preferences.getString("uads_client_init_params", null));
        assertEquals("server-app", UnityAds.gameId);
    }

    @Test
    public void withoutAnyAppIdNothingIsInitialized() {
        // An empty map has no UNITYADS id, so no init happens and the status stays 1.
        adapter.initialize(activity, Collections.emptyMap());
        assertEquals(1, adapter.getAdAvailablityStatus());
    }

    @Test
    public void loadAdReadsTheResponse() {
        // A good response sets app id and test flag and leaves the ad type null; only a failed
        // load sets a type.
        AdMarvelAd ad = load("appid", "app-1", "test", "TRUE", "avail_ttl", "300");
        assertEquals("app-1", ad.getAppId());
        assertTrue(ad.isTest());
        assertNull(ad.getAdType());

        // With no appid, the load yields an ERROR ad with code 306 and the reason "Missing SDK
        // publisher id", and test stays false.
        AdMarvelAd missing = load("avail_ttl", "");
        assertEquals(AdMarvelAd.AdType.ERROR, missing.getAdType());
        assertEquals(306, missing.getErrorCode());
        assertEquals("Missing SDK publisher id", missing.getErrorReason());
        assertFalse(missing.isTest());
        request(activity, ad);
        // After the request, Utils reports "300" for UNITYADS even though the later load carried
        // an empty avail_ttl.
        assertEquals("300", Utils.getTTlValue(AdMarvelUtils.SDKAdNetwork.UNITYADS));
    }

    @Test
    public void requestReportsReceivedAndHandsOnTheWebViewGuid() {
        // Initializing with the ad's own app id lets the request succeed at once; the received
        // callback carries that app id as pubId.
        initialize("app-1");
        request(activity, load("appid", "app-1"));
        assertEquals(Arrays.asList("received app-1"), listener.events);
        assertEquals("webview-1", ((InternalUnityAdsInterstitialListener) UnityAds.listener).WEBVIEW_GUID);
    }

    @Test
    public void requestFailsFor205WhenReinitializedOrNoAdIsReady() {
        initialize("app-1");
        AdMarvelAd other = new AdMarvelAd();
        other.setAppId("app-2");
        // An ad whose app id differs from the initialized one makes the adapter reinitialize
        // UnityAds with "app-2"; that request fails with 205, the first event.
        request(activity, other);
        assertEquals("app-2", UnityAds.gameId);

        AdMarvelAd ad = load("appid", "app-2");
        request(activity, ad);
        // The display consumes the ready ad, so the following request finds none and fails with
        // 205 again, the last event.
        adapter.displayInterstitial(activity, false);
        request(activity, ad);
        assertEquals("failed 205", listener.events.get(0));
        assertEquals("failed 205", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void requestWithoutActivityBeforeInitFailsOnce() {
        // Before any initialize and with an application context instead of an activity, the
        // request fails exactly once with 205.
        request(activity.getApplicationContext(), load("appid", "app-1"));
        assertEquals(Arrays.asList("failed 205"), listener.events);
    }

    @Test
    public void displayShowsWithZoneAndDecodedOptions() {
        initialize("app-1");
        AdMarvelAd ad = load("appid", "app-1", "zoneid", "video%20zone", "rewarditemkey", "coins",
                "gamersidkey", "player%2042", "mutevideosounds", "true", "rewarditempicurekey", "http%3A%2F%2Fpic");
        ad.setRewardInterstitial(true);
        adapter.setUserId("user-7");
        request(activity, ad);
        assertTrue(adapter.displayInterstitial(activity, false));
        assertEquals("video zone", UnityAds.zone);
        assertEquals("coins", UnityAds.rewardItemKey);
        assertEquals("player 42", UnityAds.showOptions.get("sid"));
        assertEquals("true", UnityAds.showOptions.get("muteVideoSounds"));
        assertEquals("http://pic", UnityAds.showOptions.get("picture"));
        // A shown reward ad gives this full sequence: received, displayed, video start, reward
        // true, complete, close.
        assertEquals(Arrays.asList("received app-1", "displayed", "START", "reward true", "COMPLETE", "close"),
                listener.events);
        // Nothing was requested again, so a second display returns false.
        assertFalse(adapter.displayInterstitial(activity, false));
    }

    @Test
    public void preloadedAdUsesTheUserIdAndAZoneWithoutRewardKey() {
        initialize("app-1");
        // Without a request, a preloaded display shows the loaded ad directly. Here sid comes from
        // the decoded user id "user%207" rather than gamersidkey, and no reward item key is set
        // because the response has no rewarditemkey.
        load("appid", "app-1", "zoneid", "zone-2", "gamersidkey", "gamer", "noofferscreenkey", "true");
        adapter.setUserId("user%207");
        assertTrue(adapter.displayInterstitial(activity, true));
        assertEquals("zone-2", UnityAds.zone);
        assertNull(UnityAds.rewardItemKey);
        assertEquals("user 7", UnityAds.showOptions.get("sid"));
    }

    @Test
    public void sdkEventsReachTheListener() {
        initialize("app-1");
        request(activity, load("appid", "app-1"));
        // The adapter forwards each UnityAds listener call: video start gives both displayed and
        // START, hide gives close, and a fetch failure gives failed 205. A non-reward ad's
        // completion adds no reward event.
        UnityAds.listener.onVideoStarted();
        UnityAds.listener.onVideoCompleted("coins", true);
        UnityAds.listener.onHide();
        UnityAds.listener.onFetchFailed();
        assertEquals(Arrays.asList("received app-1", "displayed", "START", "COMPLETE", "close", "failed 205"),
                listener.events);

        AdMarvelAd reward = load("appid", "app-1");
        reward.setRewardInterstitial(true);
        request(activity, reward);
        // For a reward ad, completion with true as the second argument reports reward false just
        // before COMPLETE.
        UnityAds.listener.onVideoCompleted("coins", true);
        assertEquals("reward false", listener.events.get(listener.events.size() - 2));
    }

    @Test
    public void statusAndVersions() {
        // Status codes: 1 before initialize, 0 after it, 2 after a display with no ad ready.
        assertEquals(1, adapter.getAdAvailablityStatus());
        initialize("app-1");
        assertEquals(0, adapter.getAdAvailablityStatus());
        adapter.displayInterstitial(activity, false);
        assertEquals(2, adapter.getAdAvailablityStatus());
        assertEquals("2.7.0", adapter.getAdapterVersion());
        // The info string joins the adapter version with UnityAds.getSDKVersion().
        assertEquals("admarvel_version: 2.7.0; unityads_sdk_version: " + UnityAds.getSDKVersion() + "; date: 2016-01-05",
                adapter.getAdnetworkSDKVersionInfo());
    }
}
