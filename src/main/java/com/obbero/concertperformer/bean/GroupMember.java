/*
 * Serializable group chat member; only hx_id and name can be read back, and the other fields are
 * write-only.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 群聊成员
 * @ClassName: GroupMember
 *
 */
public class GroupMember implements Serializable{
	private String user_id="";
	private String hx_id="";//环信id
	private String accounts="";
	private String name="";
	private String logo="";

	/**
	 * Readable, like name, so members are identified by hx_id.
	 */
	public String getHx_id() {
		return hx_id;
	}
	public String getName() {
		return name;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}
	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
