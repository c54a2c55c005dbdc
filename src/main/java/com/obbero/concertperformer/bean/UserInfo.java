/*
 * Keeps the logged-in user's profile as one process-wide object, persisted as JSON in a private
 * SharedPreferences file. instance() loads it lazily on first use, parsing the stored JSON with
 * Gson or starting empty when nothing is stored. Callers change fields through setters and must
 * call save() afterwards, since setters only touch memory. logout() wipes the file and swaps in a
 * fresh object. A few getters replace null with defaults so callers can use the values directly.
 */
package com.obbero.concertperformer.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 当前登录用户，保存在 SharedPreferences 中（文件 user_info）。
 */
public class UserInfo {
	/**
	 * Names both the preferences file and the single key inside it that holds the JSON.
	 */
	private static final String FILE = "user_info";
	private static UserInfo instance;

	private String account;
	private String id;
	private String token;
	private String nickname;
	private String instrument;
	private String gender;
	private Identity identity;
	private String lng;
	private String lat;
	private String province;
	private String city;
	private String num;
	private String hx_id;
	private String hx_uuid;
	private String logo;
	private boolean publicLocation = true;
	private String certification;
	private String vipclass;
	private String isvip;
	private String vipday;
	private String locationDesc;

	/**
	 * Synchronized so two threads never both build the first instance; once it is built, later
	 * calls ignore the stored JSON and return the same object.
	 */
	public static synchronized UserInfo instance(Context context) {
		if (instance == null) {
			String json = prefs(context).getString(FILE, null);
			instance = json == null ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
		}
		return instance;
	}

	public static void save(Context context) {
		// Serializes whatever instance() returns, so a save before any load first reads the stored
		// JSON and then writes it back; commit() writes synchronously.
		prefs(context).edit().putString(FILE, new Gson().toJson(instance(context))).commit();
	}

	/** 注销：清除本地的用户信息 */
	public static synchronized void logout(Context context) {
		// Clears every key in the file, not just the JSON one, then replaces the shared object;
		// code still holding the old reference keeps the old fields.
		prefs(context).edit().clear().commit();
		instance = new UserInfo();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		// Needs both id and token to be non-empty; an id without a token counts as logged out.
		return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(token);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Identity getIdentity() {
		return identity;
	}

	public void setIdentity(Identity identity) {
		this.identity = identity;
	}

	public String getLng() {
		// Null becomes an empty string, so callers always get text here.
		return lng == null ? "" : lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat == null ? "" : lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}

	public void setHx_uuid(String hx_uuid) {
		this.hx_uuid = hx_uuid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public boolean isPublicLocation() {
		return publicLocation;
	}

	public void setPublicLocation(boolean publicLocation) {
		this.publicLocation = publicLocation;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getVipclass() {
		return vipclass;
	}

	public void setVipclass(String vipclass) {
		this.vipclass = vipclass;
	}

	public String getIsvip() {
		// Defaults to "0" when no value has been stored.
		return isvip == null ? "0" : isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	public String getVipday() {
		return vipday;
	}

	public void setVipday(String vipday) {
		this.vipday = vipday;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}
}
