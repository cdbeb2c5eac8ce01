// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's marker on a map.
 */
public final class Marker {
	private final MarkerOptions options;
	private boolean infoWindowShown;

	/**
	 * Public here; the library's markers come only from GoogleMap.addMarker.
	 */
	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
