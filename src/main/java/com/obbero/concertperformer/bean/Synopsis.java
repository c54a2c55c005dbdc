/*
 * Holds the profile summary shown on a teacher's home page: instrument, age, fee, school, grade,
 * the age range of students taught, teaching area, awards, a description and an intro video. All
 * fields are plain values with getters and setters, with strings defaulting to empty and ints to
 * 0; nothing here validates them.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 老师主页的资料简介
 * @ClassName: Synopsis
 *
 */
public class Synopsis implements Serializable{
	private String music_name="";//擅长乐器
	private String age="";
	/**
	 * An int, unlike the text fields around it, so an unset fee reads as 0 rather than as empty.
	 */
	private int expense;//咨询费用
	private String school="";//毕业院校
	private String rank="";//1-A 2-AA 3-AAA 4-AAA+
	/**
	 * The two range bounds are strings, so comparing an age against them needs parsing first; an
	 * empty string means unset.
	 */
	private String tea_object_one="";//教学对象年龄 起
	private String tea_object_two="";//教学对象年龄 止
	private String tea_area="";//教学区域
	private String awards="";//获奖
	private String content="";//描述
	private String video="";//介绍视频
	private int voice_id;

	public String getMusic_name() {
		return music_name;
	}
	public void setMusic_name(String music_name) {
		this.music_name = music_name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public int getExpense() {
		return expense;
	}
	public void setExpense(int expense) {
		this.expense = expense;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getTea_object_one() {
		return tea_object_one;
	}
	public void setTea_object_one(String tea_object_one) {
		this.tea_object_one = tea_object_one;
	}
	public String getTea_object_two() {
		return tea_object_two;
	}
	public void setTea_object_two(String tea_object_two) {
		this.tea_object_two = tea_object_two;
	}
	public String getTea_area() {
		return tea_area;
	}
	public void setTea_area(String tea_area) {
		this.tea_area = tea_area;
	}
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public void setVoice_id(int voice_id) {
		this.voice_id = voice_id;
	}
}
