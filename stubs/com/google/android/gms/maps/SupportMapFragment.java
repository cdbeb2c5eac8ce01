// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps v2's map fragment: an empty view in place of the rendered map, and
 * the map object that the activity draws on.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new View(getActivity());
	}

	/**
	 * Never null here; the library's getMap gives null while the map is not ready.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
