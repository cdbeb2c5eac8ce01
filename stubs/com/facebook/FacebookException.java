// Stand-in (stubs/): the Facebook SDK 3, a sign-in service, not the real library.
package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 error.
 */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
