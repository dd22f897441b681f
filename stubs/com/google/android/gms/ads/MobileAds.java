// Stand-in for the Google Mobile Ads SDK (AdMob) entry point: no ad network is reached.
// It has no fill unless a test calls setTestFill: loadAd then ends in onRewardedVideoAdFailedToLoad.
// With fill, load -> onRewardedVideoAdLoaded; show -> opened, started, completed, rewarded, closed
// (or opened, started, closed when setTestClosedEarly(true): the viewer closes before the reward),
// each posted to the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
	private static final String TAG = "AdMobStandIn";
	/** AdMob's "no fill" error code. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private static String fillRewardType = null;
	private static int fillRewardAmount = 0;
	private static boolean closedEarly = false;

	private MobileAds() {
	}

	public static void initialize(Context context, String appId) {
		// Only logs; the Mobile Ads SDK sets itself up here.
		Log.d(TAG, "initialize(" + appId + ")");
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new StandInRewardedVideoAd();
	}

	/** Test hook: gives fill with this reward; a null type takes the fill away again. */
	public static void setTestFill(String rewardType, int rewardAmount) {
		fillRewardType = rewardType;
		fillRewardAmount = rewardAmount;
	}

	/** Test hook: the viewer closes each shown video before it ends (no reward). */
	public static void setTestClosedEarly(boolean early) {
		closedEarly = early;
	}

	private static class StandInRewardedVideoAd implements RewardedVideoAd {
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private RewardedVideoAdListener listener;
		private String loadedType = null;
		private int loadedAmount = 0;

		@Override
		public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
		}

		@Override
		public void loadAd(final String adUnitId, AdRequest adRequest) {
			final String type = fillRewardType;
			final int amount = fillRewardAmount;
			Log.d(TAG, "loadAd(" + adUnitId + "), fill(" + type + ", " + amount + ")");
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener == null) {
						return;
					}
					if (type == null) {
						listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
					} else {
						loadedType = type;
						loadedAmount = amount;
						listener.onRewardedVideoAdLoaded();
					}
				}
			});
		}

		@Override
		public boolean isLoaded() {
			return loadedType != null;
		}

		@Override
		public void show() {
			if (loadedType == null) {
				return;
			}
			final String type = loadedType;
			final int amount = loadedAmount;
			final boolean early = closedEarly;
			loadedType = null;
			Log.d(TAG, "show(" + type + ", " + amount + "), closedEarly(" + early + ")");
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener == null) {
						return;
					}
					listener.onRewardedVideoAdOpened();
					listener.onRewardedVideoStarted();
					if (!early) {
						listener.onRewardedVideoCompleted();
						listener.onRewarded(new RewardItem() {
							@Override
							public String getType() {
								return type;
							}

							@Override
							public int getAmount() {
								return amount;
							}
						});
					}
					listener.onRewardedVideoAdClosed();
				}
			});
		}

		/**
		 * Does nothing, as does resume; AdMob's pause and resume act on the loaded ad.
		 */
		@Override
		public void pause(Context context) {
		}

		@Override
		public void resume(Context context) {
		}

		/** Drops the listener, so nothing is called on the destroyed activity. */
		@Override
		public void destroy(Context context) {
			listener = null;
		}
	}
}
