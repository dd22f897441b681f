// Stand-in for the Google Mobile Ads SDK (AdMob) ad request: carries nothing; only built and handed to loadAd.
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
