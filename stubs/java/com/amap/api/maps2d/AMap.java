// Stand-in for the AMap 2D map renderer: draws nothing and moves no camera, but keeps the markers
// added (see getMapScreenMarkers). While the map is shown (its MapView resumed) with my-location
// enabled, it activates the location source (and shows nothing of what it reports).
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;
	private boolean myLocationEnabled, shown;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled && shown) activateLocation();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker();
		markers.add(m);
		return m;
	}

	public void clear() {
		markers.clear();
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void moveCamera(CameraUpdate update) {
	}

	void setShown(boolean shown) {
		this.shown = shown;
		if (shown && myLocationEnabled) activateLocation();
	}

	private void activateLocation() {
		if (locationSource == null) return;
		locationSource.activate(new LocationSource.OnLocationChangedListener() {
			public void onLocationChanged(Location location) {
			}
		});
	}
}
