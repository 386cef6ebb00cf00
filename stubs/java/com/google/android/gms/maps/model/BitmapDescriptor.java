// Stand-in for Google Play services maps (com.google.android.gms.maps.model), which no registry
// serves in a form with getMap(); written from this app's calls only.
// A marker's icon image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
