// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves
// in a form with getMap(); written from this app's calls only. The map renderer is not rebuilt:
// the fragment shows a plain view and its GoogleMap keeps markers and camera without drawing them.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	/** A plain light grey area where the map would be drawn. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}

	/** The same map for the fragment's whole life. */
	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
