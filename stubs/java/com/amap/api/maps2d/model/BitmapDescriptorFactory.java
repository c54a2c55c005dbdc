// Stand-in for AMap's BitmapDescriptorFactory: makes a marker icon from a view (nothing is drawn).
package com.amap.api.maps2d.model;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
