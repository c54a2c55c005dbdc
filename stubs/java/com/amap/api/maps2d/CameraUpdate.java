// Stand-in for AMap's CameraUpdate: a camera move, which the stand-in map ignores (nothing is kept).
package com.amap.api.maps2d;

public class CameraUpdate {
}
