/*
 * Walks through the host's calls on both plug-ins and prints all logged output. Three icon entries
 * are added, the third lacking y so it only logs an error. The icons are shown, canCallShowAds is
 * printed before and after the show, and the icons are hidden; then an interstitial is shown and
 * hidden. Every call is followed by an idle of the main Looper so the posted callbacks run in
 * order.
 */
package org.cocos2dx.plugin;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part with both plug-ins and prints what they log and every result.
 * Run it with: mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

	@Test
	public void run() throws Exception {
		// Sends every Robolectric log line, from the plug-ins and from AdsWrapper, to standard
		// output.
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Hashtable<String, String> devInfo = new Hashtable<String, String>();
		devInfo.put("AdlantisPublisherID", "example-publisher");
		// One empty info table is reused for every show and hide call.
		Hashtable<String, String> info = new Hashtable<String, String>();

		AdsAdlantisIcon icon = new AdsAdlantisIcon(game);
		icon.configDeveloperInfo(devInfo);
		icon.add(new JSONObject("{x:320,y:480,showText:no,isTablet:no}"));
		icon.add(new JSONObject("{x:160,y:160,showText:yes,textColor:'#ffffff',isTablet:yes}"));
		icon.add(new JSONObject("{x:160,showText:no,isTablet:no}"));
		idleMainLooper();
		System.out.println("canCallShowAds: " + icon.canCallShowAds());
		icon.showAds(info, 0);
		idleMainLooper();
		System.out.println("canCallShowAds: " + icon.canCallShowAds());
		icon.hideAds(info);
		idleMainLooper();

		AdsAdlantisInterstitial interstitial = new AdsAdlantisInterstitial(game);
		interstitial.configDeveloperInfo(devInfo);
		interstitial.showAds(info, 0);
		idleMainLooper();
		interstitial.hideAds(info);
		idleMainLooper();
	}
}
