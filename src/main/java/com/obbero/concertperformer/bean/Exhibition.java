/*
 * Serializable video work with author name and avatar, song, instrument, video URL and cover, and
 * a praise count. The id, type and count are ints that default to 0; name and type have setters
 * but no getters.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 作品展示（作品、喜欢的作品）
 * @ClassName: Exhibition
 *
 */
public class Exhibition implements Serializable{
	private String name="";//作者
	private String logo="";//作者头像
	/**
	 * Numeric id of the work; 0 if never set.
	 */
	private int voice_id;//作品id
	/**
	 * Write-only here, and its meaning is not shown.
	 */
	private int type;
	private String song_name="";//曲名
	private String instrument="";//乐器
	private String video="";//视频地址
	private String videoLogo="";//视频封面
	/**
	 * Stored as an int, unlike the string counts in Circle.
	 */
	private int counts;//点赞数

	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getVoice_id() {
		return voice_id;
	}
	public void setVoice_id(int voice_id) {
		this.voice_id = voice_id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSong_name() {
		return song_name;
	}
	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}
	public String getInstrument() {
		return instrument;
	}
	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public String getVideoLogo() {
		return videoLogo;
	}
	public void setVideoLogo(String videoLogo) {
		this.videoLogo = videoLogo;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
}
