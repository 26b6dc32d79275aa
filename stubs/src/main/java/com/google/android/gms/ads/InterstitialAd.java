/*
 * Stand-in for the interstitial of Google Mobile Ads, an ad service that is not served here. There
 * is no ad network, so no ad ever loads: isLoaded() is always false and the games' Back button goes
 * straight to the menu.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
