// Stand-in for Google Play services maps (com.google.android.gms.maps.model), which no registry
// serves in a form with getMap(); written from this app's calls only.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
