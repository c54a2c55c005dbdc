// Stand-in for AMap's location listener: an android LocationListener that also gets AMapLocations.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
