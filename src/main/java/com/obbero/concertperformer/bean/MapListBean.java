/*
 * Serializable person marker for the map, with int codes for gender, identity and VIP, and
 * coordinates kept as text. getLatlng packs the two coordinate strings into the nested LatLng
 * type.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 地图上的人物
 * @ClassName: MapListBean
 *
 */
public class MapListBean implements Serializable{
	/**
	 * Int fields default to 0 when no value is set.
	 */
	private int id;
	private int isopen;
	private String logo="";
	private int gender;//1 男 2 女
	private int identity;//1 学生 2 老师
	private int vip;
	/**
	 * Kept as text and not parsed here.
	 */
	private String longitude="";
	private String latitude="";

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getIdentity() {
		return identity;
	}
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * 由解析得到的纬度、经度生成坐标
	 */
	public LatLng getLatlng() {
		// Builds a new LatLng on each call from the current strings, latitude first, so later
		// setter calls are not reflected in earlier results.
		return new LatLng(latitude, longitude);
	}

	/**
	 * 坐标（纬度、经度的文本）
	 */
	public static class LatLng implements Serializable{
		/**
		 * Immutable once constructed, since no setters exist.
		 */
		private String latitude;
		private String longitude;

		public LatLng(String latitude, String longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public String getLongitude() {
			return longitude;
		}
	}
}
