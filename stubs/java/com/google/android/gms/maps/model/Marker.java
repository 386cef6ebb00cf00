// Stand-in for Google Play services maps (com.google.android.gms.maps.model), which no registry
// serves in a form with getMap(); written from this app's calls only.
// A marker as GoogleMap.addMarker made it from its options.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
