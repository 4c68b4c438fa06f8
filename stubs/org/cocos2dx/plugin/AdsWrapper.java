// Stand-in for the game engine's plugin framework: hands an ad result on to the game, here by logging it.
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {
	public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
		Log.i("AdsWrapper", adapter.getClass().getSimpleName() + " " + code + " " + msg);
	}
}
