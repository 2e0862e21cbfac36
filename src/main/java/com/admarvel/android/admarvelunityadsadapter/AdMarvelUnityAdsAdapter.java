/*
 * Connects the AdMarvel mediation framework to the UnityAds SDK for interstitial ads, including
 * rewarded ones. Banner and native requests return null, and every lifecycle hook except resume
 * does nothing. initialize and loadAd choose an app id and start the SDK through initializer. Two
 * static flags record whether the SDK was last started from a client-supplied or a server-supplied
 * id, and the shared preferences keep the last id of each kind across launches. loadAd copies the
 * ad's XML attributes into fields, requestIntersitialNewAd checks readiness and reports through
 * the shared listener, and displayInterstitial later uses those fields to pick a zone and build
 * show options.
 */
package com.admarvel.android.admarvelunityadsadapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelAdapter;
import com.admarvel.android.ads.AdMarvelAdapterListener;
import com.admarvel.android.ads.AdMarvelInterstitialAdapterListener;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelXMLElement;
import com.admarvel.android.ads.AdMarvelXMLReader;
import com.admarvel.android.ads.Utils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.admarvel.android.util.Logging;
import com.unity3d.ads.android.UnityAds;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AdMarvelUnityAdsAdapter extends AdMarvelAdapter {

    /**
     * Name of the private preferences file that holds the last client and server app ids under the
     * two keys below.
     */
    public static final String PREFERENCES_NAME = "admarvel_preferences";
    private static final String CLIENT_INIT_PARAMS_KEY = "uads_client_init_params";
    private static final String SERVER_INIT_PARAMS_KEY = "uads_server_init_params";

    /**
     * Static, so every adapter instance in the process shares them. initializer sets exactly one
     * of the two to true and clears the other, while initializeHandler also sets serverInitialized
     * directly.
     */
    private static boolean clientInitialized = false;
    private static boolean serverInitialized = false;

    /**
     * loadAd fills this field and the ones down to rewardItemPicture from the ad's XML attributes,
     * and requestIntersitialNewAd and displayInterstitial read them. Each loadAd overwrites all of
     * them, so a missing attribute becomes null. The exception is availTtl, which keeps its old
     * value when the attribute is missing or empty.
     */
    private String availTtl;
    private String zoneId = null;
    private String rewardItemKey = null;
    private String gamerSid;
    private String muteVideoSounds;
    private String noOfferScreen;
    private String openAnimated;
    private String useDeviceOrientationForVideo;
    private String rewardItemName;
    private String rewardItemPicture;
    /**
     * Set only through setUserId, which ignores null and empty values, so the last non-empty id
     * stays. displayInterstitial prefers it over gamerSid only for preloaded ads.
     */
    private String userId;
    /**
     * Held weakly so that a finished activity is not kept reachable through the adapter. loadAd
     * uses it to post initialization onto that activity's UI thread.
     */
    private WeakReference activityReference;
    /**
     * A single listener per adapter, created lazily by whichever of initializer or
     * requestIntersitialNewAd runs first. Each interstitial request rebinds it to its own
     * listener, ad and context.
     */
    private InternalUnityAdsInterstitialListener interstitialListener;
    /**
     * GUID of the last interstitial request that supplied one; a request with a null GUID leaves
     * the previous value in place.
     */
    private String interstitialRequestId;

    /**
     * True whenever a server-supplied app id has ever been stored, whatever its value.
     */
    private boolean canInitilizewithServerInitParams(SharedPreferences sharedPreferences) {
        String storedServerParams = sharedPreferences.getString(SERVER_INIT_PARAMS_KEY, null);
        if (storedServerParams != null) {
            return true;
        } else {
            return false;
        }
    }

    private SharedPreferences getAdMarvelPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fixed value, used only inside getAdnetworkSDKVersionInfo.
     */
    private String getAdNetworkSDKDate() {
        return "2016-01-05";
    }

    /**
     * Makes sure the SDK runs with the server-supplied appId and returns true only when no new
     * init was started. A false result means init was just called. appId must be non-null, which
     * both callers check. Example: with clientInitialized set, a stored client id "A" and appId
     * "A", it stores "A" as the server id, sets serverInitialized and returns true without
     * restarting. With appId "B" instead, it re-initializes with "B" and returns false.
     */
    final boolean initializeHandler(String appId, Context context) {
        SharedPreferences sharedPreferences = getAdMarvelPreferences(context);
        boolean couldInitilizeWithStoredServerParams = true;

        // The SDK is already running on a server id, so it restarts only when the stored server id
        // differs from appId.
        if (serverInitialized) {
            String storedServerParams = sharedPreferences.getString(SERVER_INIT_PARAMS_KEY, null);

            if (storedServerParams == null || !appId.equals(storedServerParams)) {
                storeServerInitParams(sharedPreferences, appId);
                initializer(appId, context, true);
                couldInitilizeWithStoredServerParams = false;
            } else {
                couldInitilizeWithStoredServerParams = true;
            }
        } else if (clientInitialized) {
            // The SDK is running on a client id. A matching id is adopted as the server id without
            // a restart.
            String storedClientParams = sharedPreferences.getString(CLIENT_INIT_PARAMS_KEY, null);

            if (storedClientParams == null || !appId.equals(storedClientParams)) {
                storeServerInitParams(sharedPreferences, appId);
                initializer(appId, context, true);
                serverInitialized = true;
                couldInitilizeWithStoredServerParams = false;
            } else {
                storeServerInitParams(sharedPreferences, appId);
                serverInitialized = true;
                couldInitilizeWithStoredServerParams = true;
            }
        } else {
            // Neither flag is set, so this is the first start, and it always uses server data.
            if (!clientInitialized && !serverInitialized) {
                storeServerInitParams(sharedPreferences, appId);
                initializer(appId, context, true);
                serverInitialized = true;
                couldInitilizeWithStoredServerParams = false;
            }
        }
        return couldInitilizeWithStoredServerParams;
    }

    /**
     * Starts the SDK with appId on the given context, which must be an Activity. A non-Activity
     * context makes the cast throw, and the catch leaves both flags unchanged. A null or empty
     * appId does nothing. The flags afterwards record which source the id came from.
     */
    private void initializer(String appId, Context context, boolean initializedWithServerData) {
        try {
            Activity activity = (Activity) context;
            if (appId != null && activity != null) {
                if (appId != null && appId.length() > 0) {
                    // The adapter's one listener is reused, so callbacks from this init reach
                    // whichever request later rebinds it.
                    if (interstitialListener == null) {
                        interstitialListener = new InternalUnityAdsInterstitialListener();
                    }
                    // init runs on every call that gets this far, not only the first, and
                    // changeActivity then points the SDK at this activity.
                    UnityAds.init(activity, appId, interstitialListener);
                    UnityAds.changeActivity(activity);
                    Logging.log("UnityAds SDK Adapter - initialize with AppID: " + appId);
                    if (initializedWithServerData) {
                        serverInitialized = true;
                        clientInitialized = false;
                    } else {
                        clientInitialized = true;
                        serverInitialized = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * commit writes synchronously, so the value is stored before the caller goes on to start the
     * SDK.
     */
    private void storeServerInitParams(SharedPreferences sharedPreferences, String appId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SERVER_INIT_PARAMS_KEY, appId);
        editor.commit();
    }

    /**
     * Skips the write when the stored client id already equals appId.
     */
    private void updateIfDifferClientInitParams(SharedPreferences sharedPreferences, String appId) {
        String storedClientParams = sharedPreferences.getString(CLIENT_INIT_PARAMS_KEY, null);
        if (storedClientParams == null || !storedClientParams.equals(appId)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(CLIENT_INIT_PARAMS_KEY, appId);
            editor.commit();
        }
    }

    @Override
    public void create(Activity activity) {
    }

    @Override
    public void setUserId(String userId) {
        if (userId != null && userId.length() > 0) {
            this.userId = userId;
        }
    }

    @Override
    public void start(Activity activity, View adRenderer) {
    }

    @Override
    public void pause(Activity activity, View adRenderer) {
    }

    /**
     * Hands the resumed activity to the SDK so it works with the current activity rather than the
     * one it was initialized with.
     */
    @Override
    public void resume(Activity activity, View adRenderer) {
        if (activity != null) {
            UnityAds.changeActivity(activity);
        }
    }

    @Override
    public void stop(Activity activity, View adRenderer) {
    }

    @Override
    public void destroy(View adRenderer) {
    }

    @Override
    protected void cleanupView(View adRenderer) {
    }

    /**
     * Picks the id to start with. The client id from the container is always remembered, but any
     * stored server id wins over it. The client id is used, and the client flag set, only when no
     * server id was ever stored. Without a container entry the stored server id is used, and if
     * there is none, initializer receives null and does nothing.
     */
    @Override
    public void initialize(Activity activity, Map adapterEntityContainer) {
        Logging.log("UnityAds SDK Adapter - init");
        boolean initilizedwithStoredServerParams = true;
        String appId = null;
        // Stored so that a later loadAd can initialize on this activity.
        activityReference = new WeakReference(activity);
        try {
            SharedPreferences sharedPreferences = getAdMarvelPreferences(activity);
            if (adapterEntityContainer != null && adapterEntityContainer.containsKey(AdMarvelUtils.SDKAdNetwork.UNITYADS)) {
                appId = (String) adapterEntityContainer.get(AdMarvelUtils.SDKAdNetwork.UNITYADS);
                updateIfDifferClientInitParams(sharedPreferences, appId);
                if (canInitilizewithServerInitParams(sharedPreferences)) {
                    appId = sharedPreferences.getString(SERVER_INIT_PARAMS_KEY, null);
                } else {
                    initilizedwithStoredServerParams = false;
                }
            } else {
                appId = sharedPreferences.getString(SERVER_INIT_PARAMS_KEY, null);
            }

            initializer(appId, activity, initilizedwithStoredServerParams);
        } catch (Exception e) {
            Logging.log(Log.getStackTraceString(e));
        }

    }

    @Override
    protected View requestNewAd(AdMarvelAdapterListener adapterListener, Context context, AdMarvelAd adMarvelAd, Map adapterEntityContainer, int Playout,
                                int MViewY) {
        return null;
    }

    /**
     * A non-empty appid attribute is recorded on the ad, and initialization is posted to the
     * stored activity's UI thread. A missing or empty appid turns the ad into error 306 instead.
     * The remaining attributes are copied either way.
     */
    @Override
    protected AdMarvelAd loadAd(AdMarvelAd adMarvelAd, AdMarvelXMLReader xmlUtility) {
        Logging.log("UnityAds SDK Adapter - loadAd");
        AdMarvelXMLElement data = xmlUtility.getParsedXMLData();
        String appId = (String) data.getAttributes().get("appid");
        if (appId != null && appId.length() > 0) {
            adMarvelAd.setAppId(appId);

            Activity activity = null;

            if (activityReference != null) {
                activity = (Activity) activityReference.get();
            }

            if (activity != null) {
                // Posted rather than run here, so SDK init happens on the UI thread. Its result is
                // ignored; requestIntersitialNewAd checks again later.
                activity.runOnUiThread(new InitializeRunnable(this, appId, activity));
            } else {
                // With no live activity nothing is initialized. The message is logged only when
                // the SDK was never started.
                if (!clientInitialized && !serverInitialized) {
                    Logging.log("UnityAds : Load Ad - Activity context not found.");
                }

            }

        } else {
            adMarvelAd.setAdType(AdMarvelAd.AdType.ERROR);
            adMarvelAd.setErrorCode(306);
            adMarvelAd.setErrorReason("Missing SDK publisher id");
        }

        String ttl = (String) data.getAttributes().get("avail_ttl");
        if (ttl != null && ttl.length() > 0) {
            this.availTtl = ttl;
        }
        this.zoneId = (String) data.getAttributes().get("zoneid");
        this.rewardItemKey = (String) data.getAttributes().get("rewarditemkey");
        this.gamerSid = (String) data.getAttributes().get("gamersidkey");
        this.muteVideoSounds = (String) data.getAttributes().get("mutevideosounds");
        this.noOfferScreen = (String) data.getAttributes().get("noofferscreenkey");
        this.openAnimated = (String) data.getAttributes().get("openanimatedkey");
        this.useDeviceOrientationForVideo = (String) data.getAttributes().get("videousesdeviceorientation");
        this.rewardItemName = (String) data.getAttributes().get("rewarditemnamekey");
        this.rewardItemPicture = (String) data.getAttributes().get("rewarditempicurekey");
        String isTestValue = (String) data.getAttributes().get("test");
        // Only a case-insensitive "true" marks a test ad; any other value or a missing attribute
        // clears the flag.
        if (isTestValue != null && isTestValue.equalsIgnoreCase("true")) {
            adMarvelAd.setTest(true);
        } else {
            adMarvelAd.setTest(false);
        }

        return adMarvelAd;
    }

    @Override
    protected void forceCloseFullScreenAd(Activity activity) {
    }

    /**
     * Reports success or failure through the given listener before returning. It first forwards
     * the TTL and the debug and test modes. Then, given an Activity context and an app id, it
     * makes sure the SDK runs with that id. Finally it binds the shared listener to this request
     * and reports the ad as received only if the SDK says it can show an ad right now.
     */
    @Override
    protected void requestIntersitialNewAd(AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener, Context context, AdMarvelAd adMarvelAd, Map adapterEntityContainer,
                                           int width, int height, String webViewGuId) {

        Logging.log("UnityAds SDK Adapter: requestIntersitialNewAd");

        Utils.updateTTlValueFromAdapter(AdMarvelUtils.SDKAdNetwork.UNITYADS, context, availTtl);

        if (AdMarvelUtils.isLoggingEnabled()) {
            UnityAds.setDebugMode(true);
        }

        if (adMarvelAd != null && adMarvelAd.isTest()) {
            // Test mode is only ever set to true in this adapter.
            UnityAds.setTestMode(true);
        }

        if (webViewGuId != null) {
            this.interstitialRequestId = webViewGuId;
        }

        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                if (adMarvelAd != null && adMarvelAd.getAppId() != null) {
                    // Replaces the stored activity with the requester's, so later loadAd calls
                    // initialize on it.
                    this.activityReference = new WeakReference(activity);
                    boolean alreadyInitilized = this.initializeHandler(adMarvelAd.getAppId(), context);
                    // false means init was just called with a first or changed id, so the request
                    // fails with code 205 at once instead of asking the SDK whether it is ready.
                    if (!alreadyInitilized) {
                        adMarvelInterstitialAdapterListener.onFailedToReceiveInterstitialAd(
                                AdMarvelUtils.SDKAdNetwork.UNITYADS, adMarvelAd.getAppId(), 205, AdMarvelUtils.getErrorReason(205),
                                adMarvelAd);
                        Logging.log("UnityAds Adapter : onFailedToReceiveInterstitialAd");
                        return;
                    }

                }
            }
        } else {
            // With a null or non-Activity context, the request fails only if the SDK was never
            // started; otherwise it goes on with the running SDK.
            if (!clientInitialized && !serverInitialized) {
                Logging.log("UnityAds : requestIntersitialNewAd - Activity context not found.");
                adMarvelInterstitialAdapterListener.onFailedToReceiveInterstitialAd(
                        AdMarvelUtils.SDKAdNetwork.UNITYADS, adMarvelAd.getAppId(), 205, AdMarvelUtils.getErrorReason(205),
                        adMarvelAd);
                Logging.log("UnityAds Adapter : onFailedToReceiveInterstitialAd");
                return;
            }

        }

        if (adMarvelAd != null) {

            if (interstitialListener == null) {
                interstitialListener = new InternalUnityAdsInterstitialListener();
            }
            // Rebinding before setListener makes the SDK's callbacks for this request reach this
            // listener, ad and context. The GUID is copied for onHide's fallback broadcast.
            interstitialListener.updateListener(adMarvelInterstitialAdapterListener, adMarvelAd, context);
            interstitialListener.WEBVIEW_GUID = interstitialRequestId;

            UnityAds.setListener(interstitialListener);
            // This is the same two-part readiness test that displayInterstitial and
            // getAdAvailablityStatus use.
            if (UnityAds.canShow() && UnityAds.canShowAds()) {
                interstitialListener.handleOnReceived();
            } else {
                adMarvelInterstitialAdapterListener.onFailedToReceiveInterstitialAd(
                        AdMarvelUtils.SDKAdNetwork.UNITYADS, adMarvelAd.getAppId(), 205, AdMarvelUtils.getErrorReason(205),
                        adMarvelAd);
                Logging.log("UnityAds Adapter : Ad is not ready");
            }

        }

    }

    /**
     * Shows an ad only when the SDK reports it can; otherwise it returns false without any further
     * SDK call. Zone and option values are URL-decoded from the XML fields first, and a decoding
     * failure skips only that value.
     */
    @Override
    protected boolean displayInterstitial(Activity activity, boolean isPreloaded) {
        boolean showResult = false;
        if (UnityAds.canShow() && UnityAds.canShowAds()) {
            // A reward item key is passed only together with a zone, so a key alone is ignored.
            // With no zone, setZone is not called at all.
            if (zoneId != null && zoneId.length() > 0 && rewardItemKey != null && rewardItemKey.length() > 0) {
                try {
                    UnityAds.setZone(URLDecoder.decode(zoneId, "UTF-8"), URLDecoder.decode(rewardItemKey, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (zoneId != null && zoneId.length() > 0) {
                try {
                    UnityAds.setZone(URLDecoder.decode(zoneId, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Object> reward_options = new HashMap<String, Object>();
            // sid comes from userId only for preloaded ads; otherwise, or when userId is unset, it
            // comes from gamerSid. Example: userId "u1", gamerSid "g1" and isPreloaded false give
            // sid "g1".
            if (userId != null && userId.length() > 0 && isPreloaded) {
                try {
                    reward_options.put("sid", URLDecoder.decode(userId, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (gamerSid != null && gamerSid.length() > 0) {
                try {
                    reward_options.put("sid", URLDecoder.decode(gamerSid, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (muteVideoSounds != null && muteVideoSounds.length() > 0) {
                try {
                    reward_options.put("muteVideoSounds", URLDecoder.decode(muteVideoSounds, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (noOfferScreen != null && noOfferScreen.length() > 0) {
                try {
                    reward_options.put("noOfferScreen", URLDecoder.decode(noOfferScreen, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (openAnimated != null && openAnimated.length() > 0) {
                try {
                    reward_options.put("openAnimated", URLDecoder.decode(openAnimated, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (useDeviceOrientationForVideo != null && useDeviceOrientationForVideo.length() > 0) {
                try {
                    reward_options.put("useDeviceOrientationForVideo", URLDecoder.decode(useDeviceOrientationForVideo, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (rewardItemName != null && rewardItemName.length() > 0) {
                try {
                    reward_options.put("name", URLDecoder.decode(rewardItemName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (rewardItemPicture != null && rewardItemPicture.length() > 0) {
                try {
                    reward_options.put("picture", URLDecoder.decode(rewardItemPicture, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Options are passed only when there are at least two entries. A map with a single
            // entry, such as only sid, is dropped and the plain show is used.
            if (reward_options != null && reward_options.size() > 1) {
                showResult = UnityAds.show(reward_options);
            } else {
                showResult = UnityAds.show();
            }
        }
        return showResult;
    }

    @Override
    public void registerViewForInteraction(View adRenderer) {
    }

    @Override
    public void registerViewForInteraction(View[] nativeVisibleViews) {
    }

    @Override
    public void handleImpression() {
    }

    @Override
    public void handleClick(View reportingView) {
    }

    @Override
    public void handleConfigChanges(Activity activity, Configuration configuration) {
    }

    @Override
    public void handleNotice() {
    }

    @Override
    public void handleBackKeyPressed(Activity activity) {
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public String getAdapterVersion() {
        return SdkVersionInfo.adapterVersion;
    }

    @Override
    public String getAdNetworkSDKVersion() {
        return UnityAds.getSDKVersion();
    }

    @Override
    public String getAdnetworkSDKVersionInfo() {
        // Joins the adapter version, the SDK's own version and the fixed date into one diagnostic
        // string.
        return "admarvel_version: " + SdkVersionInfo.adapterVersion + "; " + "unityads_sdk_version: " + getAdNetworkSDKVersion() + "; " + "date: " + getAdNetworkSDKDate();
    }

    @Override
    public int getAdAvailablityStatus() {
        // 1: not initialized, 0: ad available, 2: ad not available
        if (!clientInitialized && !serverInitialized) {
            return 1;
        }
        return UnityAds.canShow() && UnityAds.canShowAds() ? 0 : 2;
    }

    @Override
    public int getAdAvailablityStatus(String placement, Context context) {
        // Ignores placement and context and always reports 0.
        return 0;
    }

    @Override
    public Object requestNativeAd(AdMarvelAdapterListener adMarvelAdapterListener, AdMarvelNativeAd adMarvelNativeAd) {
        return null;
    }

    @Override
    public Object loadNativeAd(AdMarvelNativeAd adMarvelNativeAd, AdMarvelXMLReader xmlUtility) {
        return null;
    }

    @Override
    public void notifyAddedToListView(View v) {
    }
}
