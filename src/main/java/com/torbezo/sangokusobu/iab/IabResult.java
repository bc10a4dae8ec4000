/*
 * Pairs a billing response code with a message; only 0 counts as success, and toString gives, for
 * example, "Consume. (response 8)".
 */
package com.torbezo.sangokusobu.iab;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return mMessage + " (response " + mResponse + ")";
	}
}
