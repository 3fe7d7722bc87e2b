/*
 * Stand-in for the ad service's LoadAdError (com.google.android.gms.ads), which is not rebuilt here:
 * an error code and message. This is not the real library.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
	private final int code;
	private final String message;

	public LoadAdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "LoadAdError{code=" + code + ", message=" + message + "}";
	}
}
