// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps v2's camera move: where the camera goes and how close.
 */
public final class CameraUpdate {
	/**
	 * Public fields here; the library's CameraUpdate is opaque.
	 */
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
