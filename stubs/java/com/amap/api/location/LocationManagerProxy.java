// Stand-in for AMap's location service, as a plain device: when updates are requested it reports
// once, on the main thread, the position in the system property concertperformer.location
// ("lat,lng"; unset: 39.9042,116.4074) unless the updates were removed first.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!listeners.remove(listener)) return;
				String[] p = System.getProperty("concertperformer.location", "39.9042,116.4074").split(",");
				AMapLocation loc = new AMapLocation(provider);
				loc.setLatitude(Double.parseDouble(p[0].trim()));
				loc.setLongitude(Double.parseDouble(p[1].trim()));
				Bundle extras = new Bundle();
				extras.putString("desc", loc.getLatitude() + "," + loc.getLongitude());
				loc.setExtras(extras);
				listener.onLocationChanged(loc);
			}
		});
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	// The callers spell it both ways.
	public void destory() {
		destroy();
	}
}
