/*
 * Serializable base profile for a user: eleven string fields, each starting as "", with getters
 * and with setters that return this for chaining. The fields are protected so that TeacherBean's
 * overriding setters can assign them directly while narrowing the return type.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 
 *
 * user的用户主要实体
 * @ClassName: UserBean
 *
 */
public class UserBean implements Serializable{
	/**
	 * Every field defaults to the empty string, so a getter returns "" rather than null unless a
	 * setter was passed null. Age and distance are kept as text, not numbers.
	 */
	protected String id=""; 
	protected String head="";//头像 
	protected String name="";//用户名
	protected String sex="";//性别
	protected String instruments="";//擅长乐器
	protected String age="";//年龄
	protected String description="";//描述
	protected String distance="";//距离
	protected String city="";//所在城市
	protected String area="";//所在区域
	protected String province="";//所在省份

	public String getId() {
		return id;
	}
	/**
	 * Returning this lets calls chain, e.g. new UserBean().setId(i).setName(n).
	 */
	public UserBean setId(String id) {
		this.id = id;
		return this;
	}
	public String getDistance() {
		return distance;
	}
	public UserBean setDistance(String distance) {
		this.distance = distance;
		return this;
	}
	public String getHead() {
		return head;
	}
	public UserBean setHead(String head) {
		this.head = head;
		return this;
	}
	public String getName() {
		return name;
	}
	public UserBean setName(String name) {
		this.name = name;
		return this;
	}
	public String getSex() {
		return sex;
	}
	public UserBean setSex(String sex) {
		this.sex = sex;
		return this;
	}
	public String getInstruments() {
		return instruments;
	}
	public UserBean setInstruments(String instruments) {
		this.instruments = instruments;
		return this;
	}
	public String getAge() {
		return age;
	}
	public UserBean setAge(String age) {
		this.age = age;
		return this;
	}
	public String getDescription() {
		return description;
	}
	public UserBean setDescription(String description) {
		this.description = description;
		return this;
	}
	public UserBean setCity(String city) {
		this.city=city;
		return this;
	}
	public String getCity() {
		return city;
	}
	
	public UserBean setArea(String area) {
		this.area=area;
		return this;
	}
	public String getArea() {
		return area;
	}
	public String getProvince() {
		return province;
	}
	public UserBean setProvince(String province) {
		this.province = province;
		return this;
	}
	

}
