/*
 * Carries one PK contest between two students as a flat, serializable record. The plain fields
 * describe the initiating side: user, voice entry, song, video and its cover, name, avatar and
 * vote count. The to_-prefixed fields mirror them for the opponent. Every String starts as an
 * empty string and every int as 0, so an unfilled record never yields null text. type and result
 * are kept as code strings, and nothing here derives them from the vote counts.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 学生参加的PK：左方为发起方，to 为对方
 * @ClassName: StudentPk
 *
 */
public class StudentPk implements Serializable{
	/**
	 * Identifies the contest itself, separate from either side's user_id and voice_id.
	 */
	private int pk_id;
	private String type="";//2 进行中 3 已结束
	private String result="";//1 左方胜 2 右方胜 3 平局
	private int user_id;
	private int voice_id;
	private String song_name="";
	private String video="";
	private String video_logo="";
	private String name="";
	private String logo="";
	/**
	 * The initiator's votes; to_counts holds the opponent's, and result is set separately rather
	 * than computed from the two here.
	 */
	private int counts;//票数
	/**
	 * The opponent's fields start here; each one pairs with the initiator field of the same name
	 * without the to_ prefix.
	 */
	private int to_user_id;
	private int to_voice_id;
	private String to_song_name="";
	private String to_video="";
	private String to_video_logo="";
	private String to_name="";
	private String to_logo="";
	private int to_counts;

	public int getPk_id() {
		return pk_id;
	}
	public void setPk_id(int pk_id) {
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
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setVoice_id(int voice_id) {
		this.voice_id = voice_id;
	}
	public String getSong_name() {
		return song_name;
	}
	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public String getVideo_logo() {
		return video_logo;
	}
	public void setVideo_logo(String video_logo) {
		this.video_logo = video_logo;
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
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public void setTo_user_id(int to_user_id) {
		this.to_user_id = to_user_id;
	}
	public void setTo_voice_id(int to_voice_id) {
		this.to_voice_id = to_voice_id;
	}
	public String getTo_song_name() {
		return to_song_name;
	}
	public void setTo_song_name(String to_song_name) {
		this.to_song_name = to_song_name;
	}
	public void setTo_video(String to_video) {
		this.to_video = to_video;
	}
	public String getTo_video_logo() {
		return to_video_logo;
	}
	public void setTo_video_logo(String to_video_logo) {
		this.to_video_logo = to_video_logo;
	}
	public String getTo_name() {
		return to_name;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public String getTo_logo() {
		return to_logo;
	}
	public void setTo_logo(String to_logo) {
		this.to_logo = to_logo;
	}
	public int getTo_counts() {
		return to_counts;
	}
	public void setTo_counts(int to_counts) {
		this.to_counts = to_counts;
	}
}
