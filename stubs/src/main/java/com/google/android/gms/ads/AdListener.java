/*
 * Stand-in for the ad listener of Google Mobile Ads, an ad service that is not served here. No ad
 * loads, so no callback is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
