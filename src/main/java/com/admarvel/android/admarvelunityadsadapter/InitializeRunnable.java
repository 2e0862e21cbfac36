/*
 * Runnable that loadAd posts so the adapter's initializeHandler runs on the UI thread with the
 * given app id and activity; its result is discarded.
 */
package com.admarvel.android.admarvelunityadsadapter;

import android.app.Activity;

class InitializeRunnable implements Runnable {
	final String appId;
	final Activity activity;
	final AdMarvelUnityAdsAdapter adapter;

	InitializeRunnable(AdMarvelUnityAdsAdapter adapter, String appId, Activity activity) {
		this.adapter = adapter;
		this.appId = appId;
		this.activity = activity;
	}

	@Override
	public void run() {
		this.adapter.initializeHandler(appId, activity);
	}
}
