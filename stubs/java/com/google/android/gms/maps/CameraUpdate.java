// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves
// in a form with getMap(); written from this app's calls only.
// A camera move: a new centre (or none, to keep it) and a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
