// Stand-in for Google Play services maps (com.google.android.gms.maps.model), which no registry
// serves in a form with getMap(); written from this app's calls only.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image);
	}
}
