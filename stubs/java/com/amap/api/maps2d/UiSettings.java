// Stand-in for AMap's UiSettings: no controls are drawn.
package com.amap.api.maps2d;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
