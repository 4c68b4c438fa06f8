// Stand-in for the ad SDK's icon ad set: a load succeeds with the icon count when a publisher ID is
// given and the set holds an icon, and fails otherwise. Results are posted to the main Looper.
package jp.adlantis.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

public class AdlantisIconAdSet implements AdRequestNotifier {

	private final String publisherId;
	private final ArrayList<IconAdListener> listeners = new ArrayList<IconAdListener>();
	private final ArrayList<AdlantisIconView> icons = new ArrayList<AdlantisIconView>();

	public AdlantisIconAdSet(Context context, String publisherId) {
		this.publisherId = publisherId;
	}

	public void addRequestListener(IconAdListener listener) {
		listeners.add(listener);
	}

	public void add(AdlantisIconView icon) {
		icons.add(icon);
	}

	public void removeAll() {
		icons.clear();
	}

	public void load() {
		final int count = icons.size();
		final boolean ok = !TextUtils.isEmpty(publisherId) && count > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IconAdListener listener : listeners) {
					if (ok) {
						listener.onReceiveAd(AdlantisIconAdSet.this, count);
					} else {
						listener.onFailedToReceiveAd(AdlantisIconAdSet.this);
					}
				}
			}
		});
	}
}
