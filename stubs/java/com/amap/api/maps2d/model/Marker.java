// Stand-in for an AMap marker on the map: keeps the object the app attaches.
package com.amap.api.maps2d.model;

public class Marker {
	private Object object;

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
