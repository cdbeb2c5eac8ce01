// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's marker images.
 */
public final class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;

	/**
	 * The hue is ignored here.
	 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
