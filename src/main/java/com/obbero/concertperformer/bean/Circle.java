/*
 * Serializable circle post holding the author, the text, praise and comment counts, and pictures.
 * The String fields default to "", so unset fields read as empty rather than null; piclist stays
 * null until it is set. user_id has a setter but no getter.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子动态
 * @ClassName: Circle
 *
 */
public class Circle implements Serializable{
	private String id="";
	private String type="";//1 用户动态 其他 作品
	private String user_id="";
	private String user_logo="";
	private String user_name="";
	/**
	 * Text content of the post.
	 */
	private String content="";
	private String add_time="";
	private String is_praise="";//1 已点赞
	private String praise="";//点赞数
	private String comment="";//评论数
	/**
	 * Id of the work the post refers to, kept as a string.
	 */
	private String voide_id="";
	/**
	 * Null until setPiclist, so callers must check before iterating.
	 */
	private ArrayList<String> piclist;//图片

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Write-only: the class offers no getter for user_id.
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_logo() {
		return user_logo;
	}
	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getIs_praise() {
		return is_praise;
	}
	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getVoide_id() {
		return voide_id;
	}
	public void setVoide_id(String voide_id) {
		this.voide_id = voide_id;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes are visible through this object.
	 */
	public ArrayList<String> getPiclist() {
		return piclist;
	}
	public void setPiclist(ArrayList<String> piclist) {
		this.piclist = piclist;
	}
}
