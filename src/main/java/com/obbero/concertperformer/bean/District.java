/*
 * Serializable district with its id, its name and the id of its city.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 区县
 * @ClassName: District
 *
 */
public class District implements Serializable{
	private String id="";
	private String name="";
	private String cid="";//所属城市id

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
	 * cid is write-only here.
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
}
