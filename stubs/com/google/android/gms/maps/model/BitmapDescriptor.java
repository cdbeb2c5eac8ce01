// Stand-in (stubs/): Google Maps v2, a renderer, not the real library.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's marker image: the default pin in a hue.
 */
public final class BitmapDescriptor {
}
