/*
 * Serializable new-follower notice holding the follower's id, name and avatar, the time, and
 * string codes for certification, gender, identity and VIP. Every field defaults to "", so a
 * missing value never matches a code such as "1".
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 新的粉丝
 * @ClassName: NewFans
 *
 */
public class NewFans implements Serializable{
	private String fans_id="";
	private String fans_name="";
	private String fans_logo="";
	private String add_time="";
	/**
	 * Kept as the raw code string and not converted to AuthorType; only a setter exists.
	 */
	private String certification="";
	/**
	 * A string code here, while MapListBean stores gender as an int.
	 */
	private String gender="";//1 男 2 女
	private String identity="";//1 学生 2 老师
	private String vip="";

	public String getFans_id() {
		return fans_id;
	}
	public void setFans_id(String fans_id) {
		this.fans_id = fans_id;
	}
	public String getFans_name() {
		return fans_name;
	}
	public void setFans_name(String fans_name) {
		this.fans_name = fans_name;
	}
	public String getFans_logo() {
		return fans_logo;
	}
	public void setFans_logo(String fans_logo) {
		this.fans_logo = fans_logo;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setCertification(String certification) {
		this.certification = certification;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
}
