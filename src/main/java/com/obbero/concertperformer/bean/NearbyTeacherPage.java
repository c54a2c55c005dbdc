/*
 * Serializable header data for a user's home page, covering profile, certification state, follower
 * and following counts, and specialty. certification holds an AuthorType and is null until it is
 * set. id, identity and rank have setters but no getters. Strings default to "" and ints to 0.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 用户主页（老师、学生）头部信息
 * @ClassName: NearbyTeacherPage
 *
 */
public class NearbyTeacherPage implements Serializable{
	private String id="";
	/**
	 * Chat account id, read separately from the app user id.
	 */
	private String hxId="";//环信id
	private String name="";
	private String logo="";
	private String age="";
	private int gender;//1 男 2 女
	/**
	 * Null until setCertification, so display code has to handle the missing case.
	 */
	private AuthorType certification;//认证状态
	private String identity="";
	private int vip;
	private String content="";//描述
	/**
	 * Follower count, in contrast to guan.
	 */
	private int counts;//粉丝数
	/**
	 * The number of users this person follows.
	 */
	private int guan;//关注数
	private String professional="";//专业
	/**
	 * Write-only; there is no getter for rank here.
	 */
	private String rank="";
	private String results="";//成绩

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
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public AuthorType getCertification() {
		return certification;
	}
	public void setCertification(AuthorType certification) {
		this.certification = certification;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	/**
	 * vip is readable here, unlike in NearbyListBean.
	 */
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getGuan() {
		return guan;
	}
	public void setGuan(int guan) {
		this.guan = guan;
	}
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getResults() {
		return results;
	}
	public void setResults(String results) {
		this.results = results;
	}
}
