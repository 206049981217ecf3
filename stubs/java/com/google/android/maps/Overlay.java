// Stand-in for the Google Maps add-on (com.google.android.maps): a layer drawn over the map.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	// a tap on the map at p; true when this overlay took it
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
