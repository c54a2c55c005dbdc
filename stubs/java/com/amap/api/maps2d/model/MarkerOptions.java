// Stand-in for AMap's MarkerOptions: the settings of a marker to add (nothing is drawn, so none are kept).
package com.amap.api.maps2d.model;

public class MarkerOptions {
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions period(int period) {
		return this;
	}
}
