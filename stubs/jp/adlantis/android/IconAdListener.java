// Stand-in for the ad SDK: receives the results of an icon set's request.
package jp.adlantis.android;

public interface IconAdListener {
	void onFailedToReceiveAd(AdRequestNotifier inRequest);

	void onReceiveAd(AdRequestNotifier inRequest);

	void onReceiveAd(AdRequestNotifier inRequest, int count);

	void onTouchAd(AdRequestNotifier inRequest);
}
