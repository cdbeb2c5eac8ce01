// Stand-in (stubs/): the Facebook SDK 3, a sign-in service, not the real library.
package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 login behaviours.
 */
public enum SessionLoginBehavior {
	/**
	 * The SDK's SSO_ONLY value is absent here.
	 */
	SSO_WITH_FALLBACK, SUPPRESS_SSO
}
