/*
 * Serializable user row for fan and follow lists. Every flag is a String compared against codes
 * such as "0", "1" or "2", and every field defaults to "" when the server sends nothing.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 粉丝/关注列表中的用户
 * @ClassName: FanAndFollow
 *
 */
public class FanAndFollow implements Serializable{
	private String id="";//用户id
	/**
	 * Separate from id, so chat features and app-user lookups use different keys.
	 */
	private String hxId="";//环信id
	private String name="";
	private String logo="";
	/**
	 * A string flag; "" (unset) is neither "0" nor a VIP value.
	 */
	private String vip="";//0 不是vip
	private String sex="";//1 男 2 女
	private String identity="";//1 学生 2 老师
	/**
	 * Also "" when absent, so a check for "0" does not treat a missing value as not mutual.
	 */
	private String isFans="";//0 未互粉

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHxId() {
		return hxId;
	}
	public void setHxId(String hxId) {
		this.hxId = hxId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getIsFans() {
		return isFans;
	}
	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}
}
