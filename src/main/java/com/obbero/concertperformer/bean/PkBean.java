/*
 * Serializable PK match between two users, with type and result codes and mirrored fields for each
 * side: user_* fields describe the left side and to_* fields the right. Every field is a String
 * that defaults to "". The ids and video URLs of both sides have setters only.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * PK（热门PK、最新PK）：user 为发起方（左），to 为应战方（右）
 * @ClassName: PkBean
 *
 */
public class PkBean implements Serializable{
	private String pk_id="";
	/**
	 * A status code kept as a string, where "2" is in progress and "3" is finished.
	 */
	private String type="";//2 进行中 3 已结束
	/**
	 * For example, "1" means the user_* side won and "2" the to_* side; "" means no result has
	 * been set.
	 */
	private String result="";//1 左方胜 2 右方胜 3 平局
	/** left */
	private String user_id="";
	private String user_logo="";
	private String user_name="";
	/**
	 * user_videoid and user_videourl are write-only here.
	 */
	private String user_videoid="";
	private String user_videourl="";
	/**
	 * The left side's cover image.
	 */
	private String user_video_logo="";//视频封面
	private String user_instrument="";
	/**
	 * Praise count as a string; it must be parsed before any arithmetic.
	 */
	private String user_praise="";
	/** right */
	private String to_id="";
	private String to_logo="";
	private String to_name="";
	/**
	 * to_videoid and to_videourl are write-only, like their left-side counterparts.
	 */
	private String to_videoid="";
	private String to_videourl="";
	/**
	 * The right side's cover is stored under this name rather than a to_* name, so code must use
	 * getUser_to_video_logo to read it.
	 */
	private String user_to_video_logo="";//右方视频封面
	private String to_instrument="";
	/**
	 * The right side's praise count, also a string.
	 */
	private String to_praise="";

	public String getPk_id() {
		return pk_id;
	}
	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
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
	public void setUser_videoid(String user_videoid) {
		this.user_videoid = user_videoid;
	}
	public void setUser_videourl(String user_videourl) {
		this.user_videourl = user_videourl;
	}
	public String getUser_video_logo() {
		return user_video_logo;
	}
	public void setUser_video_logo(String user_video_logo) {
		this.user_video_logo = user_video_logo;
	}
	public String getUser_instrument() {
		return user_instrument;
	}
	public void setUser_instrument(String user_instrument) {
		this.user_instrument = user_instrument;
	}
	public String getUser_praise() {
		return user_praise;
	}
	public void setUser_praise(String user_praise) {
		this.user_praise = user_praise;
	}
	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}
	public String getTo_logo() {
		return to_logo;
	}
	public void setTo_logo(String to_logo) {
		this.to_logo = to_logo;
	}
	public String getTo_name() {
		return to_name;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public void setTo_videoid(String to_videoid) {
		this.to_videoid = to_videoid;
	}
	public void setTo_videourl(String to_videourl) {
		this.to_videourl = to_videourl;
	}
	/**
	 * Returns the right side's cover even though the name starts with user_.
	 */
	public String getUser_to_video_logo() {
		return user_to_video_logo;
	}
	public void setUser_to_video_logo(String user_to_video_logo) {
		this.user_to_video_logo = user_to_video_logo;
	}
	public String getTo_instrument() {
		return to_instrument;
	}
	public void setTo_instrument(String to_instrument) {
		this.to_instrument = to_instrument;
	}
	public String getTo_praise() {
		return to_praise;
	}
	public void setTo_praise(String to_praise) {
		this.to_praise = to_praise;
	}
}
