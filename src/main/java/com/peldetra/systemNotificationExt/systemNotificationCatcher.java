package com.peldetra.systemNotificationExt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives any broadcast it is registered for and passes only the fact of delivery to native code;
 * the intent and context are not forwarded.
 */
public class systemNotificationCatcher extends BroadcastReceiver 
{

	/*
	 Forwards the received broadcast to native code.
	 */
	public static native void native_SYSTEMNOTIFICATIONCATCHER_CALLBACK();
	// Ignores the call when the native library is not loaded.
	private static void safe_native_SYSTEMNOTIFICATIONCATCHER_CALLBACK() {
		try {
			native_SYSTEMNOTIFICATIONCATCHER_CALLBACK();
		} catch (UnsatisfiedLinkError e) {
		}
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		safe_native_SYSTEMNOTIFICATIONCATCHER_CALLBACK();
	}

	
	
}
