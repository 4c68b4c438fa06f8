/*
 * Places Adlantis icon ads as views on top of the current activity and tracks one request at a
 * time with four flags. A caller must call add at least once before showAds, because add creates
 * the shared icon set and positions each view, and showAds only loads a set that exists. The
 * listener then clears isRequesting, sets isShowing or isFailed, and reports a result code through
 * AdsWrapper. hideAds removes every view and drops the set, or waits for the listener's success
 * callback if a request is still pending. All view work is posted to the main thread through
 * PluginWrapper.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisIconAdSet;
import jp.adlantis.android.AdlantisIconView;
import jp.adlantis.android.IconAdListener;

import org.json.JSONObject;

public class AdsAdlantisIcon extends AdsAdlantisPlugin {

	/**
	 * Set to the most recently constructed instance; the listener reports every result through it,
	 * so with several instances results go to the last one built.
	 */
	private static AdsAdlantisIcon mAdapter = null;

	/**
	 * Created lazily by add and set back to null by hideAds, so the next add after a hide builds a
	 * fresh set.
	 */
	private AdlantisIconAdSet iconSet = null;
	private WindowManager mWm = null;
	/**
	 * Icon views added so far; each one sits inside its own LinearLayout wrapper, which hideAds
	 * detaches from its parent.
	 */
	private ArrayList<AdlantisIconView> iconlist = null;

	/**
	 * While any of these four flags is true, add places no new icon and canCallShowAds returns
	 * false.
	 */
	private boolean isRequesting = false;
	private boolean isShowing = false;
	private boolean isNeedToHide = false;
	private boolean isFailed = false;

	public AdsAdlantisIcon(Context context) {
		super(context);
		mAdapter = this;
	}
	
	/**
	 * True only when no request is pending, nothing is showing, no hide is waiting and the last
	 * request did not fail; isFailed stays true until hideAds resets it.
	 */
	public synchronized boolean canCallShowAds()
	{
		return !isRequesting && !isShowing && !isNeedToHide && !isFailed;
	}

	@Override
	public void showAds(Hashtable<String, String> info, int pos) {
		showIconAd();
	}

	/**
	 * Loading is posted to the main thread; if add has not yet created iconSet, the call only
	 * logs, and isRequesting stays false.
	 */
	private void showIconAd() {

		LogD("showIconAd");

		if (iconSet == null) {
			LogD("No icon is added");
		}
			
		PluginWrapper.runOnMainThread(new Runnable() {
		
			@Override
			public void run() {
				// The set is checked again on the main thread, where hideAds also sets it to null.
				if (iconSet != null) {
					synchronized (AdsAdlantisIcon.this) {
						iconSet.load();
						isRequesting = true;
					}
				}
			}
		});
	}

    public void add(JSONObject jsonObj) { 
    	LogD("add:" + jsonObj.toString());
        PluginWrapper.runOnMainThread(new Runnable() {
        	
            @Override
            public void run() {
            	// While icons are showing, calling add again makes every existing icon visible,
            	// and the flag check below then returns before a new icon is placed.
            	if (isShowing && iconlist != null && iconlist.size() > 0) {
            		for (int i = 0; i < iconlist.size(); i++) {
            			iconlist.get(i).setVisibility(View.VISIBLE);
            		}
            	}
            	
            	if (isRequesting || isShowing || isNeedToHide || isFailed) {
            		return;
            	}
            	
            	// The first add that passes the flag check creates the shared set and registers
            	// the listener that updates the flags.
            	if (iconSet == null) {
            		iconSet = new AdlantisIconAdSet(AdsAdlantisPlugin.mContext, mPublishID);
    				iconSet.addRequestListener(new AdlantisIconAdListener());
    			}
            	
            	// A missing key, a non-numeric x or y, or an unparsable textColor throws here; the
            	// catch below only logs, so no view is added even though iconSet may already
            	// exist.
            	try {
            		float x = Float.valueOf(jsonObj.getString("x"));
            		float y = Float.valueOf(jsonObj.getString("y"));
            		boolean showText = jsonObj.getString("showText").equalsIgnoreCase("yes");
            		boolean isTablet = jsonObj.getString("isTablet").equalsIgnoreCase("yes");
            		// textColor is read only when showText is "yes"; otherwise the text stays
            		// black.
            		int textColor = Color.BLACK;
            		
            		if (showText) {
            			textColor = Color.parseColor(jsonObj.getString("textColor"));
            		}
					
                	AdlantisIconView iconView = new AdlantisIconView((Activity)AdsAdlantisPlugin.mContext);
                	iconView.setTextColor(textColor);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    				DisplayMetrics displayMetrics = AdsAdlantisPlugin.mContext.getResources().getDisplayMetrics();					
    		            
    		        //计算缩放比例
    				final float density = AdsAdlantisPlugin.mContext.getApplicationContext().getResources().getDisplayMetrics().density;
    		        // Scale maps a 57dp icon to 114px per 960px of screen height. For example,
    		        // density 2.0 and height 1920 give iconPixels=114, targetPixels=228 and scale=2.0.
    		        float iconPixels = 57.0f * density;
    		        float targetPixels = 114.0f * displayMetrics.heightPixels / 960.0f;
    		        float scale = targetPixels / iconPixels; 
    		                            
    		        // Phones use the view's own pixel size, while tablets scale both the view and
    		        // its size by the same factor.
    		        if (!isTablet) {
    		        	lp.width = iconView.getIconWidth(mContext);
    		        	lp.height = showText ? iconView.getTextIconHeight(mContext) 
    		        			: iconView.getIconHeight(mContext);
    		        } else {
    		        	iconView.setScaleX(scale);  
    		        	iconView.setScaleY(scale);

    		        	lp.width = (int) (iconView.getIconWidth(mContext) * scale);
    		        	lp.height = showText ? (int) (iconView.getTextIconHeight(mContext) * scale) 
    		        			: (int) (iconView.getIconHeight(mContext) * scale);
    		        	
    		        	// On tablets the view is moved down by the difference between the
    		        	// text-icon height and the icon-only height.
    		        	iconView.setY(iconView.getY() + 
    		        			(iconView.getTextIconHeight(mContext) - iconView.getIconHeight(mContext)));
    		        }

                	LogD("x=" + x + ";" + "y=" + y);
                	
                    // x/y are given for a 640-wide layout on phones and a 960-high layout on tablets
                    if (!isTablet) {
                    	// x and y are cast to int before scaling, and the result is the top-left
                    	// corner of an icon centred on that point. For example, x=320 on a
                    	// 1080-wide phone gives 320*1080/640=540, minus half of lp.width. On
                    	// phones y is also scaled by the screen width.
                    	lp.x = ((int) x * displayMetrics.widthPixels / 640 
                    			- (lp.width / 2));
                    	lp.y = ((int) y * displayMetrics.widthPixels / 640 
                    			- (lp.height / 2));
                    } else {
                    	lp.x = ((int) x * displayMetrics.heightPixels / 960 
                    			- (lp.width / 2));
                    	lp.y = ((int) y * displayMetrics.heightPixels / 960 
                    			- (lp.height / 2));
                    }

                	lp.gravity = Gravity.LEFT | Gravity.BOTTOM;             	
                	LogD("lp.x=" + lp.x + ";lp.y=" + lp.y);
                	
                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL; 
                    lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   
                    lp.format = PixelFormat.TRANSLUCENT;
               
        			
        			// Each icon gets its own wrapper layout, added over the activity's content; lp
        			// only supplies the size and position.
        			LinearLayout root = new LinearLayout(AdsAdlantisPlugin.mContext);  
        	    	LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
        	                lp.width, lp.height);  
        	    	iconParams.gravity = Gravity.LEFT | Gravity.BOTTOM;  
        	    	// lp.y counts up from the bottom edge, so the top margin is the screen height
        	    	// minus the icon height minus lp.y; for example, heightPixels 1920, lp.height
        	    	// 200 and lp.y 100 give 1620.
        	    	iconParams.setMargins(lp.x, displayMetrics.heightPixels  - lp.height - lp.y, 0 , 0);  

        	    	root.addView(iconView, iconParams);      	    	
					LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
					((Activity) AdsAdlantisPlugin.mContext).addContentView(root, rootParams);  
					
					// The view joins the set that showAds loads and is kept in iconlist so that
					// hideAds can detach it.
					iconSet.add(iconView);
					if (iconlist == null) {
						iconlist = new ArrayList<AdlantisIconView>();
					}
					
					iconlist.add(iconView);
            	} catch (Exception e) {
            		LogE("icon info error ", e);
            	} 		    
            }
        });
    }
    
	@Override
	public synchronized void hideAds(Hashtable<String, String> info) {
		// A hide requested during a pending request is only recorded here; onReceiveAd carries it
		// out once the request succeeds.
		if (isRequesting) {
			isNeedToHide= true;
		} else {
			hideAds();
		}
	}
	
	/**
	 * The flags are reset at once, but the views are removed later on the main thread: each icon's
	 * wrapper is detached from its parent, then the set is emptied and dropped.
	 */
	public synchronized void hideAds() {
		isShowing = false;
		isFailed = false;

		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (iconSet != null) {						
					LogD("hide Ads");
					if (iconlist != null) {
						for (int i = 0; i < iconlist.size(); i++) {
							iconlist.get(i).setVisibility(View.INVISIBLE);
							View root = (View) iconlist.get(i).getParent();
							((ViewGroup) root.getParent()).removeView(root);
						}
						iconlist.clear();
					}
					iconlist = null;
					iconSet.removeAll();
					iconSet = null;
				}
			}
		});
	}

	private class AdlantisIconAdListener implements IconAdListener {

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

			// isFailed blocks add and canCallShowAds until hideAds clears it.
			synchronized (AdsAdlantisIcon.this) {
				isRequesting = false;
				isNeedToHide= false;
				isShowing = false;
				isFailed = true;
			}
		}

		/**
		 * 请求成功（显示第一个广告）的通知目标。
		 * 
		 * @param inRequest
		 *            尝试请求广告的AdRequestNotifier实例
		 */
		public void onReceiveAd(AdRequestNotifier inRequest) {
			LogD("onReceiveAd invoked");
			AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success!");
			
			// hideAds locks the same monitor, which Java allows re-entrantly; isNeedToHide is
			// cleared only after the hide has been posted.
			synchronized (AdsAdlantisIcon.this) {
				isRequesting = false;
				isShowing = true;
			
				if (isNeedToHide) {
					hideAds();
					isNeedToHide = false;
				}
			}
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
		 * Handled the same way as the one-argument onReceiveAd, except that count is added to the
		 * reported message.
		 */
		public void onReceiveAd(AdRequestNotifier inRequest, int count) {
			LogD("onReceiveAd invoked");
			AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success! count:" + count);
			
			synchronized (AdsAdlantisIcon.this) {
				isRequesting = false;
				isShowing = true;
			
				if (isNeedToHide) {
					hideAds();
					isNeedToHide = false;
				}
			}
		}
	}
}
