/*
 * Shows full-screen Adlantis interstitials and passes their events to AdsWrapper as result codes:
 * 0 for received, 6 for failed, 1 for shown and 2 for dismissed. Each showAds posts a task to the
 * main thread that cancels any previous ad, builds a new one with its own listener, and shows it.
 * hideAds cancels the current ad on the main thread. The static mAdapter, set to the last instance
 * constructed, is the adapter named in every report.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisInterstitialAd;
import jp.adlantis.android.InterstitialAdListener;

public class AdsAdlantisInterstitial extends AdsAdlantisPlugin {

	private static AdsAdlantisInterstitial mAdapter = null;

	/**
	 * Non-null once any show has run; hideAds cancels the ad but keeps the reference, so the next
	 * show cancels it again before replacing it.
	 */
	private AdlantisInterstitialAd interstitialAd = null;

	public AdsAdlantisInterstitial(Context context) {
		super(context);
		mAdapter = this;
	}

	@Override
	public void showAds(Hashtable<String, String> info, int pos) {
		showInterstitial();
	}

    private void showInterstitial() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                	// A new ad object and a new listener are built for every show, after the
                	// previous ad is cancelled.
                	interstitialAd.cancel();
                	interstitialAd = null;
                }
                
                interstitialAd = new AdlantisInterstitialAd(
                		AdsAdlantisPlugin.mContext, mPublishID);
                interstitialAd.addRequestListener( new AdlantisInterstitialAdListener() );                
                interstitialAd.show();
            }
        });
    }
    
	@Override
	public void hideAds(Hashtable<String, String> info) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                	interstitialAd.cancel();
                }
            }
        });
	}

	private class AdlantisInterstitialAdListener implements
			InterstitialAdListener {

		/**
		 * 通知广告请求已失败的通知目标。
		 * 
		 * @param inRequest
		 *            尝试请求广告的AdRequestNotifier实例
		 */
		public void onFailedToReceiveAd(AdRequestNotifier inRequest) {
			// A failure is always reported as code 6 with a fixed message; inRequest is not
			// inspected.
			int errorNo = 6;
			String errorMsg = "Unknow error";

			LogD("failed to receive ad : " + errorNo + " , " + errorMsg);
			AdsWrapper.onAdsResult(mAdapter, errorNo, errorMsg);
		}

		/**
		 * 请求成功（显示第一个广告）的通知目标。
		 * 
		 * @param inRequest
		 *            尝试请求广告的AdRequestNotifier实例
		 */
		public void onReceiveAd(AdRequestNotifier inRequest) {
			LogD("onReceiveAd invoked");
			AdsWrapper.onAdsResult(mAdapter, 0,
					"Ads request received success!");
		}

		/**
		 * 如果出现触点，则通知目标。
		 * 
		 * @param inRequest
		 *            尝试请求广告的AdRequestNotifier实例
		 */
		public void onTouchAd(AdRequestNotifier inRequest) {

		}

		/**
		 * 通知目标。当用户离开广告View后。
		 * 
		 * @param inRequest
		 *            尝试请求广告的AdRequestNotifier实例
		 */
		public void onDismissScreen(AdRequestNotifier inRequest) {
			// Code 2 marks that the user has left the ad view.
			LogD("onDismissScreen invoked");
			AdsWrapper.onAdsResult(mAdapter, 2,
					"Ads view dismissed!");
		}

		/**
		 * 通知目标。当广告View显示时。
		 * 
		 * @param inRequest
		 *            尝试请求广告的AdRequestNotifier实例
		 */
		public void onPresentScreen(AdRequestNotifier inRequest) {
			// Code 1 marks that the ad view is on screen, separate from code 0, which only means
			// that the request succeeded.
			LogD("onPresentScreen invoked");
			AdsWrapper.onAdsResult(mAdapter, 1,
					"Ads view shown!");
		}
	}
}
