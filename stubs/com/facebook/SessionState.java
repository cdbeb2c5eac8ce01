// Stand-in (stubs/): the Facebook SDK 3, a sign-in service, not the real library.
package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 session states.
 */
public enum SessionState {
	/**
	 * Fewer states than the SDK, which also has CLOSED; here isClosed is true only for
	 * CLOSED_LOGIN_FAILED.
	 */
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED;
	}
}
