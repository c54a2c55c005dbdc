/*
 * Serializable row in the nearby teacher and student list, with profile, teaching details, fee and
 * distance. Most fields are Strings that default to ""; gender, vip and expense are ints that
 * default to 0; authentication holds an AuthorType and stays null until it is set. vip and counts
 * are write-only.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 附近的人列表（老师、学生）
 * @ClassName: NearbyListBean
 *
 */
public class NearbyListBean implements Serializable{
	private String id="";
	private String name="";
	private String logo="";
	/**
	 * Holds display text rather than the numeric code used in MapListBean.
	 */
	private String identity="";//教师 学生
	private int gender;//1 男
	/**
	 * Holds the decoded state; for example, AuthorType.getInstance("3") gives Identity. It is null
	 * until set, so callers reading it must check.
	 */
	private AuthorType authentication;//认证状态
	private int vip;
	/**
	 * Stored as the raw code string, so "2" stands for AA.
	 */
	private String rank="";//1-A 2-AA 3-AAA 4-AAA+
	private String music_name="";//擅长乐器
	private String age="";
	private String school="";//毕业院校
	private String awards="";//获奖
	/**
	 * An int amount; 0 both when unset and when no fee is sent.
	 */
	private int expense;//咨询费用
	private String content="";//描述
	/**
	 * Distance kept as text, with no unit conversion here.
	 */
	private String m="";//距离
	/**
	 * Write-only; the class has no getter for counts.
	 */
	private String counts="";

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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public AuthorType getAuthentication() {
		return authentication;
	}
	public void setAuthentication(AuthorType authentication) {
		this.authentication = authentication;
	}
	/**
	 * vip can be set but not read from this class.
	 */
	public void setVip(int vip) {
		this.vip = vip;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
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
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public int getExpense() {
		return expense;
	}
	public void setExpense(int expense) {
		this.expense = expense;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
}
