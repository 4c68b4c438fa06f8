/*
 * Robolectric tests of AdsAdlantisInterstitial. The result lines logged by AdsWrapper are compared
 * in order after each idle of the main Looper, because every callback is posted there.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.AdsAdlantisPluginTest.devInfo;
import static org.cocos2dx.plugin.AdsAdlantisPluginTest.results;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAdlantisInterstitialTest {

	/**
	 * Expected log lines, formatted by AdsWrapper as the class name, then the result code, then
	 * the message.
	 */
	private static final String RECEIVED = "AdsAdlantisInterstitial 0 Ads request received success!";
	private static final String SHOWN = "AdsAdlantisInterstitial 1 Ads view shown!";
	private static final String DISMISSED = "AdsAdlantisInterstitial 2 Ads view dismissed!";

	private AdsAdlantisInterstitial interstitial;

	@Before
	public void setUp() {
		interstitial = new AdsAdlantisInterstitial(AdsAdlantisPluginTest.newActivity());
		interstitial.configDeveloperInfo(devInfo("pub-1"));
	}

	@Test
	public void showPresentsAnAdAndAnotherShowReplacesIt() {
		interstitial.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		assertEquals(Arrays.asList(RECEIVED, SHOWN), results());

		interstitial.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		// The second show logs DISMISSED before its own received and shown pair, so the ad already
		// on screen is dismissed first.
		assertEquals(Arrays.asList(RECEIVED, SHOWN, DISMISSED, RECEIVED, SHOWN), results());
	}

	@Test
	public void hideDismissesTheAdOnScreenOnce() {
		interstitial.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		interstitial.hideAds(new Hashtable<String, String>());
		idleMainLooper();
		interstitial.hideAds(new Hashtable<String, String>());
		idleMainLooper();
		// Only one DISMISSED line appears: the stub's cancel reports a dismissal only while an ad
		// is presented, so the second hide adds nothing.
		assertEquals(Arrays.asList(RECEIVED, SHOWN, DISMISSED), results());
	}
}
