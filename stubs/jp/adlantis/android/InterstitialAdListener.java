// Stand-in for the ad SDK: receives the results of an interstitial ad.
package jp.adlantis.android;

public interface InterstitialAdListener {
	void onFailedToReceiveAd(AdRequestNotifier inRequest);

	void onReceiveAd(AdRequestNotifier inRequest);

	void onTouchAd(AdRequestNotifier inRequest);

	void onPresentScreen(AdRequestNotifier inRequest);

	void onDismissScreen(AdRequestNotifier inRequest);
}
