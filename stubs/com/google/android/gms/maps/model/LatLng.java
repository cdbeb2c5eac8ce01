// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's point on the earth, in degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Stored as given; the library clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
