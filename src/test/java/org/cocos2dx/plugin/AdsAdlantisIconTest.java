/*
 * Robolectric tests of AdsAdlantisIcon. Icons are added from JSON entries into layouts under the
 * Activity's content view, showAds loads them through the icon set, and hideAds hides and drops
 * them. Results are read back from the AdsWrapper log through AdsAdlantisPluginTest.results. The
 * main Looper is idled after each call because callbacks are posted to it. canCallShowAds is
 * checked through the add, show, failure and hide states.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.AdsAdlantisPluginTest.devInfo;
import static org.cocos2dx.plugin.AdsAdlantisPluginTest.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import jp.adlantis.android.AdlantisIconView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The qualifier gives a 480 by 960 dp screen. At Robolectric's default density of 1 that is 480 by
 * 960 pixels, which the expected sizes and margins below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h960dp")
public class AdsAdlantisIconTest {

	/**
	 * org.json accepts unquoted keys and values, so these read as numbers and plain strings.
	 */
	private static final String PHONE = "{x:320,y:160,showText:no,isTablet:no}";
	/**
	 * The line AdsWrapper logs for one successful load: the class name, code 0, and the message
	 * with the icon count.
	 */
	private static final String RECEIVED_ONE = "AdsAdlantisIcon 0 Ads request received success! count:1";

	private Activity activity;
	private AdsAdlantisIcon icon;

	@Before
	public void setUp() {
		activity = AdsAdlantisPluginTest.newActivity();
		icon = new AdsAdlantisIcon(activity);
		icon.configDeveloperInfo(devInfo("pub-1"));
	}

	/**
	 * Idling afterwards ensures that anything the add posted to the main Looper has run before
	 * views are inspected.
	 */
	private void add(String json) throws Exception {
		icon.add(new JSONObject(json));
		idleMainLooper();
	}

	/** Shows the icon set and runs only the plug-in's load, so the request stays pending. */
	private void showPending() {
		icon.showAds(new Hashtable<String, String>(), 0);
		// The stub's load posts its result as a separate task, so that result waits in the queue
		// until the next idleMainLooper.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private List<AdlantisIconView> iconViews() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		List<AdlantisIconView> views = new ArrayList<AdlantisIconView>();
		// Each child of the content view is taken to be one icon's layout, with the
		// AdlantisIconView as its first child. Any other kind of child there would fail the casts.
		for (int i = 0; i < content.getChildCount(); i++) {
			views.add((AdlantisIconView) ((ViewGroup) content.getChildAt(i)).getChildAt(0));
		}
		return views;
	}

	/**
	 * Compares all four values as one list, so a failure shows every mismatch at once. The params
	 * must be LinearLayout ones, or the cast throws.
	 */
	private static void assertPlaced(View view, int width, int height, int left, int top) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(width, height, left, top),
				Arrays.asList(lp.width, lp.height, lp.leftMargin, lp.topMargin));
	}

	@Test
	public void addPlacesIconsOnPhoneAndTabletLayouts() throws Exception {
		add(PHONE);
		add("{x:240,y:480,showText:YES,textColor:'#ff0000',isTablet:yes}");
		List<AdlantisIconView> views = iconViews();
		assertEquals(2, views.size());
		// Phone: 640-wide layout on a 480px-wide screen, a 57px icon.
		assertPlaced(views.get(0), 57, 57, 212, 811);
		// Tablet: 960-high layout on a 960px-high screen scales the 57px icon by 2, with text.
		assertPlaced(views.get(1), 114, 142, 183, 409);
		// Height 142 is the stub's text icon height, 57 + 14 = 71 px at density 1, times 2, just
		// as 114 is 57 times 2. The view's scaleX must also read 2.
		assertEquals(2.0f, views.get(1).getScaleX(), 0.0f);
	}

	@Test
	public void badEntriesLogAnErrorAndAddNoIcon() throws Exception {
		// Each entry is broken in one way: the first has no y, the second has a non-numeric x, and
		// the third has a colour string that is not a colour. Each must log one error and add
		// nothing.
		add("{x:320,showText:no,isTablet:no}");
		add("{x:left,y:160,showText:no,isTablet:no}");
		add("{x:320,y:160,showText:yes,textColor:nocolour,isTablet:no}");
		int errors = 0;
		// Only lines under the plug-ins' tag that start with the error prefix are counted, so
		// other log output cannot change the expected 3.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsAdlantis")) {
			errors += item.msg.startsWith("icon info error") ? 1 : 0;
		}
		assertEquals(3, errors);
		assertEquals(0, iconViews().size());
	}

	@Test
	public void showReportsTheIconCountAndBlocksFurtherCallsAndAdds() throws Exception {
		add(PHONE);
		assertTrue(icon.canCallShowAds());
		showPending();
		// The load has been posted but its result has not arrived, and showing again is already
		// refused.
		assertFalse(icon.canCallShowAds());
		idleMainLooper();
		assertEquals(Arrays.asList(RECEIVED_ONE), results());
		// The call is still refused after a successful result: a loaded set stays shown until
		// hideAds.
		assertFalse(icon.canCallShowAds());
		add(PHONE);
		// The add made after show is ignored, so the content view keeps a single icon.
		assertEquals(1, iconViews().size());
	}

	@Test
	public void failedLoadBlocksAddsUntilHide() throws Exception {
		// An entry with only x adds no icon, so the stub's load sees an empty set and fails, which
		// is reported as code 6.
		add("{x:320}");
		icon.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		assertEquals(Arrays.asList("AdsAdlantisIcon 6 Unknow error"), results());
		// A failed load still blocks both show and add. Only hideAds clears that state, as the
		// second half checks.
		assertFalse(icon.canCallShowAds());
		add(PHONE);
		assertEquals(0, iconViews().size());

		icon.hideAds(new Hashtable<String, String>());
		idleMainLooper();
		assertTrue(icon.canCallShowAds());
		add(PHONE);
		assertEquals(1, iconViews().size());
	}

	@Test
	public void hideHidesAndDropsEveryIcon() throws Exception {
		add(PHONE);
		add(PHONE);
		icon.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		// The views are captured before hiding, because afterwards their layouts are no longer in
		// the content view.
		List<AdlantisIconView> views = iconViews();
		icon.hideAds(new Hashtable<String, String>());
		idleMainLooper();
		for (AdlantisIconView view : views) {
			assertEquals(View.INVISIBLE, view.getVisibility());
		}
		// Their layouts leave the content view, so add and hide cycles leave nothing behind.
		assertEquals(0, iconViews().size());
		assertTrue(icon.canCallShowAds());
		// The set is dropped: a new show loads nothing.
		icon.showAds(new Hashtable<String, String>(), 0);
		idleMainLooper();
		// The list holds only the first show's result, with count 2 for the two icons; the second
		// show adds no line.
		assertEquals(Arrays.asList("AdsAdlantisIcon 0 Ads request received success! count:2"), results());
	}

	@Test
	public void hideDuringPendingRequestWaitsForTheAd() throws Exception {
		add(PHONE);
		AdlantisIconView view = iconViews().get(0);
		showPending();
		// Hide runs before the queued stub result. The idle below then delivers that result, and
		// the icon must still end up invisible.
		icon.hideAds(new Hashtable<String, String>());
		idleMainLooper();
		assertEquals(Arrays.asList(RECEIVED_ONE), results());
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertTrue(icon.canCallShowAds());
	}
}
