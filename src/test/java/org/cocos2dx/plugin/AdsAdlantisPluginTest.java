/*
 * Shared helpers for the plug-in tests, which the icon and interstitial tests pull in by static
 * import. Also tests that the publisher ID from developer info reaches both plug-ins and that a
 * missing ID fails the request. results() returns every line AdsWrapper logged, in order, which is
 * how the tests observe what the host would receive.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAdlantisPluginTest {

	static Activity newActivity() {
		// setup() drives the Activity to a resumed, visible state, so it has a content view that
		// can hold icon layouts.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static Hashtable<String, String> devInfo(String publisherId) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		// The key must match the one AdsAdlantisPlugin.configDeveloperInfo reads, or the publisher
		// ID stays null.
		info.put("AdlantisPublisherID", publisherId);
		return info;
	}

	/** What the plug-ins handed to the host through AdsWrapper.onAdsResult. */
	static List<String> results() {
		List<String> out = new ArrayList<String>();
		// Robolectric clears the captured log between tests, so each test sees only its own
		// results.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsWrapper")) {
			out.add(item.msg);
		}
		return out;
	}

	@Test
	public void publisherIdFromDeveloperInfoReachesBothAdKinds() throws Exception {
		Activity activity = newActivity();
		AdsAdlantisIcon icon = new AdsAdlantisIcon(activity);
		icon.configDeveloperInfo(devInfo("pub-1"));
		icon.add(new JSONObject("{x:100,y:100,showText:no,isTablet:no}"));
		icon.showAds(new Hashtable<String, String>(), 0);
		AdsAdlantisInterstitial interstitial = new AdsAdlantisInterstitial(activity);
		interstitial.configDeveloperInfo(devInfo("pub-1"));
		interstitial.showAds(new Hashtable<String, String>(), 0);
		// One idle runs every queued task, including tasks posted while it runs, so all three
		// results have arrived by the assertion.
		idleMainLooper();
		assertEquals(Arrays.asList("AdsAdlantisIcon 0 Ads request received success! count:1",
				"AdsAdlantisInterstitial 0 Ads request received success!",
				"AdsAdlantisInterstitial 1 Ads view shown!"), results());
	}

	@Test
	public void withoutPublisherIdTheRequestFails() {
		AdsAdlantisInterstitial interstitial = new AdsAdlantisInterstitial(newActivity());
		// Empty developer info leaves the publisher ID null. The stub's show treats that as empty
		// and reports failure, which is logged as code 6.
		interstitial.configDeveloperInfo(new Hashtable<String, String>());
		interstitial.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		assertEquals(Arrays.asList("AdsAdlantisInterstitial 6 Unknow error"), results());
	}
}
