// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps v2's map (a renderer, not rebuilt here): it draws nothing and keeps
 * its markers and camera so that a run can read them.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;

	public void setMapType(int type) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * Taken at once with no animation, unlike the library's map.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	public void setIndoorEnabled(boolean enabled) {
	}
}
