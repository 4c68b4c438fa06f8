// Stand-in for the ad SDK's interstitial ad: with a publisher ID, show() makes it received and then
// presented, and cancel() dismisses a presented ad; without one, show() fails. Results are posted
// to the main Looper.
package jp.adlantis.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

public class AdlantisInterstitialAd implements AdRequestNotifier {

	private final String publisherId;
	private final ArrayList<InterstitialAdListener> listeners = new ArrayList<InterstitialAdListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cancelled = false;
	private boolean presented = false;

	public AdlantisInterstitialAd(Context context, String publisherId) {
		this.publisherId = publisherId;
	}

	public void addRequestListener(InterstitialAdListener listener) {
		listeners.add(listener);
	}

	public void show() {
		final boolean ok = !TextUtils.isEmpty(publisherId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				presented = ok;
				for (InterstitialAdListener listener : listeners) {
					if (!ok) {
						listener.onFailedToReceiveAd(AdlantisInterstitialAd.this);
						continue;
					}
					listener.onReceiveAd(AdlantisInterstitialAd.this);
					listener.onPresentScreen(AdlantisInterstitialAd.this);
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
		if (!presented) {
			return;
		}
		presented = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (InterstitialAdListener listener : listeners) {
					listener.onDismissScreen(AdlantisInterstitialAd.this);
				}
			}
		});
	}
}
