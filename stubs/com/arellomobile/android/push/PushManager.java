package com.arellomobile.android.push;

import android.content.Context;

/**
 * Stand-in for the push service's SDK, which is not served by any package registry. It keeps the
 * two calls MainActivity makes and registers with no push server, so no message arrives through
 * it; a push reaches the app as the PUSH_RECEIVE_EVENT string extra of an intent to MainActivity.
 */
public class PushManager {

	private final String appId;

	public PushManager(Context context, String appId, String senderId) {
		this.appId = appId;
	}

	public void onStartup(Context context) {
		System.out.println("PushManager stand-in: push registration for " + appId + " skipped");
	}
}
