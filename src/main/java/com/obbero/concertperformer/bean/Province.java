/*
 * Holds one province for selection lists: an id, a name and its child cities as City objects. id
 * and name start as empty strings, while child stays null until setChild is called.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省
 * @ClassName: Province
 *
 */
public class Province implements Serializable{
	private String id="";
	private String name="";
	private ArrayList<City> child;//下属城市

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
	public ArrayList<City> getChild() {
		return child;
	}
	public void setChild(ArrayList<City> child) {
		this.child = child;
	}
}
