// Stand-in for AMap's AMapLocation: an android Location whose extras hold "desc" (a description
// of the place; here the coordinates, as the stand-in device knows no address).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	AMapLocation(String provider) {
		super(provider);
	}
}
