/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads), which is not rebuilt here:
 * an empty request made with new AdRequest.Builder().build(). This is not the real library.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
