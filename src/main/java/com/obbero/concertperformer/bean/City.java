/*
 * Serializable city with its parent province id and a list of districts.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市
 * @ClassName: City
 *
 */
public class City implements Serializable{
	private String id="";
	private String name="";
	private String pid="";//所属省份id
	/**
	 * Null until setDistrict is called.
	 */
	private ArrayList<District> district;//下属区县

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * pid can be set but never read through this class.
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}
	public ArrayList<District> getDistrict() {
		return district;
	}
	public void setDistrict(ArrayList<District> district) {
		this.district = district;
	}
}
