// Stand-in for AMap's marker icon (nothing is drawn, so it holds nothing).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
