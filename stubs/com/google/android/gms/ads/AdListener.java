// Stand-in for the ads library's listener (com.google.android.gms.ads.AdListener), which is not served
// to this build. The stand-in AdView never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
