// Stand-in for the Google Mobile Ads SDK (AdMob) reward item: the type and amount a rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
	String getType();

	int getAmount();
}
