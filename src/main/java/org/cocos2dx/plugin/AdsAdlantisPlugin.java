/*
 * Holds what the Adlantis ad plug-ins share: the Context given to the constructor, the publisher
 * ID read from the host's developer info, and logging under one tag. Subclasses build their ad
 * requests from these.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Base of the ad plug-ins: keeps the game's Activity and the publisher ID that the host hands in.
 */
public abstract class AdsAdlantisPlugin implements InterfaceAds {

	private static final String LOG_TAG = "AdsAdlantis";

	/**
	 * Static, so every new plug-in overwrites the Context that all other instances see, and the
	 * last one constructed wins.
	 */
	protected static Context mContext = null;
	protected String mPublishID = null;

	public AdsAdlantisPlugin(Context context) {
		mContext = context;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		// Hashtable.get gives null when the key is absent, so mPublishID stays null.
		// AdsAdlantisPluginTest expects the request to fail in that case.
		mPublishID = devInfo.get("AdlantisPublisherID");
	}

	protected void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	protected void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
	}
}
