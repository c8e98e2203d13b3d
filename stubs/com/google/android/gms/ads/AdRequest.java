// Stand-in for the ads library's request (com.google.android.gms.ads.AdRequest), which is not served
// to this build. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
