/*
 * Holds a teacher's profile: the user fields inherited from UserBean plus certification state,
 * title, school, awards, fee and two help-target values, all as strings except the state. Each
 * setter returns this. The inherited setters are overridden only to narrow their return type to
 * TeacherBean, so a chain such as new TeacherBean().setName(n).setRank(r) compiles, because
 * setName here returns TeacherBean rather than UserBean.
 */
package com.obbero.concertperformer.bean;

/**
 * 主要用于老师的实体bean对象
 * @ClassName: TeacherBean
 *
 */
public class TeacherBean extends UserBean{

	/**
	 * Starts as AuthorType.UnAuthored, so a teacher built without setAuthorized reports that state
	 * rather than null.
	 */
	private AuthorType authorized=AuthorType.UnAuthored;//认证状态
	private String rank="";//职称
	private String college="";//毕业院校
	private String awards="";//主要获奖信息
	private String cost="";//咨询费用
	private String objectOne="";//帮助对象 儿童
	private String objectTwo="";//帮助对象     成人
	/**
	 * Assigns the inherited field just as UserBean does. The only change is the TeacherBean return
	 * type, which lets later chained calls still reach setRank and the other teacher setters.
	 */
	@Override
	public TeacherBean setId(String id) {
		this.id = id;
		return this;
	}
	@Override
	public TeacherBean setHead(String head) {
		this.head = head;
		return this;
	}
	@Override
	public TeacherBean setName(String name) {
		this.name = name;
		return this;
	}
	@Override
	public TeacherBean setSex(String sex) {
		this.sex = sex;
		return this;
	}
	@Override
	public TeacherBean setInstruments(String instruments) {
		this.instruments = instruments;
		return this;
	}
	@Override
	public TeacherBean setAge(String age) {
		this.age = age;
		return this;
	}
	@Override
	public TeacherBean setDescription(String description) {
		this.description = description;
		return this;
	}
	@Override
	public TeacherBean setDistance(String distance) {
		this.distance = distance;
		return this;
	}
	public AuthorType getAuthorized() {
		return authorized;
	}
	public TeacherBean setAuthorized(AuthorType authorized) {
		this.authorized = authorized;
		return this;
	}
	public String getRank() {
		return rank;
	}
	public TeacherBean setRank(String rank) {
		this.rank = rank;
		return this;
	}
	public String getCollege() {
		return college;
	}
	public TeacherBean setCollege(String college) {
		this.college = college;
		return this;
	}
	public String getAwards() {
		return awards;
	}
	public TeacherBean setAwards(String awards) {
		this.awards = awards;
		return this;
	}
	public String getCost() {
		return cost;
	}
	public TeacherBean setCost(String cost) {
		this.cost = cost;
		return this;
	}
	@Override
	public TeacherBean setCity(String city) {
		this.city = city;
		return this;
	}


	/**
	 * Returns the inherited field unchanged; getArea and getProvince below do the same.
	 */
	@Override
	public String getCity() {
		return city;
	}
	@Override
	public TeacherBean setArea(String area) {
		this.area = area;
		return this;
	}
	@Override
	public String getArea() {
		return area;
	}
	public String getObjectOne() {
		return objectOne;
	}
	public TeacherBean setObjectOne(String objectOne) {
		this.objectOne = objectOne;
		return this;
	}
	public String getObjectTwo() {
		return objectTwo;
	}
	public TeacherBean setObjectTwo(String objectTwo) {
		this.objectTwo = objectTwo;
		return this;
	}
	@Override
	public String getProvince() {
		return province;
	}
	@Override
	public TeacherBean setProvince(String province) {
		this.province = province;
		return this;
	}
	@Override
	public String toString() {
		return "TeacherBean [authorized=" + authorized + ", rank=" + rank
				+ ", college=" + college + ", awards=" + awards + ", cost="
				+ cost + ", objectOne=" + objectOne + ", objectTwo="
				+ objectTwo + "]";
	}




}
