package com.admarvel.android.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdMarvel SDK's utilities (an ad service, not rebuilt here): keeps the ad
 * availability ttl each network's adapter reports.
 */
public class Utils {
    private static final Map<AdMarvelUtils.SDKAdNetwork, String> ttlValues = new HashMap<>();

    public static void updateTTlValueFromAdapter(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, Context context, String ttl) {
        ttlValues.put(sdkAdNetwork, ttl);
    }

    public static String getTTlValue(AdMarvelUtils.SDKAdNetwork sdkAdNetwork) {
        return ttlValues.get(sdkAdNetwork);
    }
}
