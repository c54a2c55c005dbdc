/*
 * Converts raw JSON response strings from the server into Android Bundles that screens can read by
 * key. Most parsers first hand the parsed object to isResultSuccess, which copies 'state' and
 * 'message' into the bundle and returns true only for state 1; the data fields are copied only
 * after that check passes. Single values go in with putString or putInt, and lists go in with
 * putSerializable as ArrayLists of HashMaps or of bean objects. parserGoodInfo and parserUploadPic
 * have no try block, so a JSONException reaches their callers. The other parsers catch it, print
 * the stack trace and return whatever had been written up to that point.
 */
package com.obbero.concertperformer.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.bean.CommentList;
import com.obbero.concertperformer.bean.Exhibition;
import com.obbero.concertperformer.bean.FanAndFollow;
import com.obbero.concertperformer.bean.GroupMember;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.MapListBean;
import com.obbero.concertperformer.bean.NearbyListBean;
import com.obbero.concertperformer.bean.NearbyTeacherPage;
import com.obbero.concertperformer.bean.NewFans;
import com.obbero.concertperformer.bean.PkBean;
import com.obbero.concertperformer.bean.StudentBean;
import com.obbero.concertperformer.bean.StudentPk;
import com.obbero.concertperformer.bean.Synopsis;
import com.obbero.concertperformer.bean.TeacherBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stateless utility with no fields: each static method builds a new Bundle for each call and
 * returns it, so no call sees another's data. Callers tell outcomes apart by which keys are
 * present. A missing 'state' means the text did not parse or had no state field, a 'state' other
 * than 1 means the server refused, and data keys normally appear only after a state of 1.
 */
public class ParserFactory {
	/**
	 * @param bundle
	 * @param object
	 * @return 是否成功：true 表示成功
	 * @throws JSONException
	 */
	private static boolean isResultSuccess(Bundle bundle, JSONObject object) throws JSONException {
		// The shared gate for nearly every parser below. When 'state' exists, its value and the
		// 'message' text are written into the caller's bundle before the decision, so even a
		// refused request leaves both keys for the screen to show. optInt gives 0 for a state that
		// is not numeric, and optString gives an empty string for a missing message. Only an exact
		// 1 counts as success: a state of 2 is stored as 2 and the method returns false. When
		// there is no 'state' key, nothing is written and the result is false.
		if (object.has("state")) {
			int state = object.optInt("state");
			bundle.putInt("state", state);
			bundle.putString("message", object.optString("message"));
			return state == 1;
		}
		return false;
	}

	public static Bundle parserUploadHeaderImage(String responseInfo) {
		// On success this copies the 'video_id' and 'video' strings. The putInt on 'state' writes
		// the same value that isResultSuccess already stored, so the key ends up with that integer
		// either way.
		Bundle bundle = new Bundle();
		try {
			JSONObject object = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, object)) {
				bundle.putInt("state", object.optInt("state"));
				bundle.putString("video_id", object.optString("video_id"));
				bundle.putString("video", object.optString("video"));
			}
		} catch (JSONException e) {
			// A malformed response is only logged here. The bundle that comes back then has no
			// 'state' key, which is how callers can tell a parse failure from a refusal by the
			// server.
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parseBase(String responseInfo) {
		// Serves responses that carry nothing beyond state and message. The boolean from
		// isResultSuccess is dropped because the bundle already holds both values for the caller
		// to check.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 解析首页数据：轮播图（pic）、voice 和 info。
	 */
	public static Bundle parseHomePageIndex(String json) {
		// Gathers three optional sections into one HashMap stored under 'data', with 'pic',
		// 'voice' and 'info' each mapped to an ArrayList of string maps. A section whose array is
		// absent or empty gets no key in the map, so readers must null-check each one. The 'data'
		// map itself is stored whenever state is 1, even if all three sections are missing.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				/** pic */
				JSONArray arrPic = jsonObject.optJSONArray("pic");
				// Both a missing array and a zero-length array skip the section. Inside the loop,
				// missing fields become empty strings through optString rather than null, so the
				// maps never hold null values for these keys.
				if (arrPic != null && arrPic.length() > 0) {
					ArrayList<HashMap<String, String>> listPic = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < arrPic.length(); i++) {
						HashMap<String, String> m = new HashMap<String, String>();
						JSONObject objPic = arrPic.optJSONObject(i);
						String logoId = objPic.optString("logo_id");
						String logoUrl = objPic.optString("logo_url");
						String logo = objPic.optString("logo");
						// The map keys match the JSON field names exactly, so a screen reads
						// 'logo', 'logo_url' and 'logo_id' with the same spelling the server
						// sends.
						m.put("logo_id", logoId);
						m.put("logo_url", logoUrl);
						m.put("logo", logo);
						listPic.add(m);
					}
					map.put("pic", listPic);
				}
				/** voice */
				JSONArray arrVoice = jsonObject.optJSONArray("voice");
				ArrayList<HashMap<String, String>> listVoice;
				// Each voice entry keeps five fields, including 'voice_logo' for its image and
				// 'voice' for the media link. The list is built only when at least one entry
				// exists.
				if (arrVoice != null && arrVoice.length() > 0) {
					listVoice = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < arrVoice.length(); i++) {
						HashMap<String, String> m = new HashMap<String, String>();
						JSONObject objVoice = arrVoice.optJSONObject(i);
						String voiceId = objVoice.optString("voice_id");
						String songName = objVoice.optString("song_name");
						String instrument = objVoice.optString("instrument");
						String voice = objVoice.optString("voice");
						String voice_logo = objVoice.optString("voice_logo");
						m.put("voice_id", voiceId);
						m.put("song_name", songName);
						m.put("instrument", instrument);
						m.put("voice", voice);
						m.put("voice_logo", voice_logo);
						listVoice.add(m);
					}
					map.put("voice", listVoice);
				}
				/** info */
				JSONArray arrInfo = jsonObject.optJSONArray("info");
				// The info entries use the same field set that parseConsultHalf copies into a flat
				// bundle for a single item, so the key names match between the list and the detail
				// views.
				if (arrInfo != null && arrInfo.length() > 0) {
					ArrayList<HashMap<String, String>> listInfo = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < arrInfo.length(); i++) {
						HashMap<String, String> m = new HashMap<String, String>();
						JSONObject objInfo = arrInfo.optJSONObject(i);
						String infoId = objInfo.optString("info_id");
						String infoPic = objInfo.optString("info_pic");
						String infoName = objInfo.optString("info_name");
						String abztract = objInfo.optString("abstract");
						String addTime = objInfo.optString("add_time");
						String commentNum = objInfo.optString("commentnum");
						String pariseNum = objInfo.optString("parisenum");
						String isParise = objInfo.optString("isparise");
						m.put("info_id", infoId);
						m.put("info_pic", infoPic);
						m.put("info_name", infoName);
						m.put("abstract", abztract);
						m.put("add_time", addTime);
						// The counters keep the JSON spellings 'parisenum' and 'isparise'. These
						// differ from the 'praisenum' key that the list parsers below use, so each
						// reader must ask for the spelling its own parser wrote.
						m.put("commentnum", commentNum);
						m.put("parisenum", pariseNum);
						m.put("isparise", isParise);
						listInfo.add(m);
					}
					map.put("info", listInfo);
				}
				// Stored through putSerializable because HashMap and ArrayList both implement
				// Serializable. That lets the whole nested structure travel in one bundle entry.
				bundle.putSerializable("data", map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parseHomePageGoodInfo(String json) {
		// 'list' is stored only when the JSON array has at least one entry. An empty page
		// therefore leaves the key absent rather than holding an empty list, and
		// getSerializable("list") returns null in that case.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject obj = arrList.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", obj.optString("id"));
						map.put("song_name", obj.optString("song_name"));
						map.put("instrument", obj.optString("instrument"));
						map.put("voice", obj.optString("voice"));
						map.put("praisenum", obj.optString("praisenum"));
						map.put("user_logo", obj.optString("user_logo"));
						map.put("user_id", obj.optString("user_id"));
						map.put("voice_logo", obj.optString("voice_logo"));
						// 'isTop' is copied as text, so a numeric 1 from the server arrives as the
						// string "1".
						map.put("isTop", obj.optString("isTop"));
						list.add(map);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserLogin(String strJson) throws JSONException {
		// Unlike the opt-based parsers, each field is copied only when its key exists. A missing
		// field stays absent from the bundle instead of turning into an empty string. getString
		// turns a number into its text, so user_id 42 becomes "42". The declared throws clause is
		// never used because the try block catches every JSONException. If a getString fails
		// partway, the keys already written stay in the bundle.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			if (isResultSuccess(bundle, jsonObject)) {
				// The checks run in a fixed order, but each one is independent, so reordering them
				// or adding a field only changes which keys can appear.
				if (jsonObject.has("user_id")) {
					bundle.putString("user_id", jsonObject.getString("user_id"));
				}
				if (jsonObject.has("accounts")) {
					bundle.putString("accounts", jsonObject.getString("accounts"));
				}
				if (jsonObject.has("token")) {
					bundle.putString("token", jsonObject.getString("token"));
				}
				if (jsonObject.has("name")) {
					bundle.putString("name", jsonObject.getString("name"));
				}
				if (jsonObject.has("logo")) {
					bundle.putString("logo", jsonObject.getString("logo"));
				}
				if (jsonObject.has("hx_id")) {
					bundle.putString("hx_id", jsonObject.getString("hx_id"));
				}
				if (jsonObject.has("instrument")) {
					bundle.putString("instrument", jsonObject.getString("instrument"));
				}
				if (jsonObject.has("gender")) {
					bundle.putString("gender", jsonObject.getString("gender"));
				}
				if (jsonObject.has("identity")) {
					bundle.putString("identity", jsonObject.getString("identity"));
				}
				if (jsonObject.has("longitude")) {
					bundle.putString("longitude", jsonObject.getString("longitude"));
				}
				if (jsonObject.has("latitude")) {
					bundle.putString("latitude", jsonObject.getString("latitude"));
				}
				if (jsonObject.has("province")) {
					bundle.putString("province", jsonObject.getString("province"));
				}
				if (jsonObject.has("city")) {
					bundle.putString("city", jsonObject.getString("city"));
				}
				if (jsonObject.has("num")) {
					bundle.putString("num", jsonObject.getString("num"));
				}
				if (jsonObject.has("hx_uuid")) {
					bundle.putString("hx_uuid", jsonObject.getString("hx_uuid"));
				}
				if (jsonObject.has("isopen")) {
					bundle.putString("isopen", jsonObject.getString("isopen"));
				}
				if (jsonObject.has("certification")) {
					bundle.putString("certification", jsonObject.getString("certification"));
				}
				if (jsonObject.has("vipclass")) {
					bundle.putString("vipclass", jsonObject.getString("vipclass"));
				}
				if (jsonObject.has("isvip")) {
					bundle.putString("isvip", jsonObject.getString("isvip"));
				}
				if (jsonObject.has("vipday")) {
					bundle.putString("vipday", jsonObject.getString("vipday"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Same fields and presence rules as parserLogin.
	 */
	public static Bundle parserRegister(String strJson) throws JSONException {
		// Both has() and getString() look at the same key, so getString never meets a missing key
		// here. A field the server leaves out simply has no entry, and Bundle.getString returns
		// null for it.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			if (isResultSuccess(bundle, jsonObject)) {
				if (jsonObject.has("user_id")) {
					bundle.putString("user_id", jsonObject.getString("user_id"));
				}
				if (jsonObject.has("accounts")) {
					bundle.putString("accounts", jsonObject.getString("accounts"));
				}
				if (jsonObject.has("token")) {
					bundle.putString("token", jsonObject.getString("token"));
				}
				if (jsonObject.has("name")) {
					bundle.putString("name", jsonObject.getString("name"));
				}
				if (jsonObject.has("logo")) {
					bundle.putString("logo", jsonObject.getString("logo"));
				}
				if (jsonObject.has("instrument")) {
					bundle.putString("instrument", jsonObject.getString("instrument"));
				}
				if (jsonObject.has("gender")) {
					bundle.putString("gender", jsonObject.getString("gender"));
				}
				if (jsonObject.has("identity")) {
					bundle.putString("identity", jsonObject.getString("identity"));
				}
				if (jsonObject.has("longitude")) {
					bundle.putString("longitude", jsonObject.getString("longitude"));
				}
				if (jsonObject.has("latitude")) {
					bundle.putString("latitude", jsonObject.getString("latitude"));
				}
				if (jsonObject.has("province")) {
					bundle.putString("province", jsonObject.getString("province"));
				}
				if (jsonObject.has("city")) {
					bundle.putString("city", jsonObject.getString("city"));
				}
				if (jsonObject.has("num")) {
					bundle.putString("num", jsonObject.getString("num"));
				}
				if (jsonObject.has("hx_id")) {
					bundle.putString("hx_id", jsonObject.getString("hx_id"));
				}
				if (jsonObject.has("hx_uuid")) {
					bundle.putString("hx_uuid", jsonObject.getString("hx_uuid"));
				}
				if (jsonObject.has("isopen")) {
					bundle.putString("isopen", jsonObject.getString("isopen"));
				}
				if (jsonObject.has("certification")) {
					bundle.putString("certification", jsonObject.getString("certification"));
				}
				if (jsonObject.has("vipclass")) {
					bundle.putString("vipclass", jsonObject.getString("vipclass"));
				}
				if (jsonObject.has("isvip")) {
					bundle.putString("isvip", jsonObject.getString("isvip"));
				}
				if (jsonObject.has("vipday")) {
					bundle.putString("vipday", jsonObject.getString("vipday"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserSendCode(String strJson) throws JSONException {
		// The 'code' value is copied only when state is 1 and the key is present, so a success
		// without a code leaves just 'state' and 'message'.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			if (isResultSuccess(bundle, jsonObject)) {
				if (jsonObject.has("code")) {
					bundle.putString("code", jsonObject.getString("code"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserLoginGuidePage(String strJson) throws JSONException {
		// The 'photo' value is read with optString, so on success the key is always present and
		// holds an empty string when the server omits it.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("photo", jsonObject.optString("photo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserUploadLogo(String strJson) throws JSONException {
		// As in parserLogin, 'user_id' and 'logo' are copied only when present. The outer throws
		// clause is satisfied by the inner catch.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			if (isResultSuccess(bundle, jsonObject)) {
				if (jsonObject.has("user_id")) {
					bundle.putString("user_id", jsonObject.getString("user_id"));
				}
				if (jsonObject.has("logo")) {
					bundle.putString("logo", jsonObject.getString("logo"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Home 视频乐器分类
	 * 
	 * @param json
	 * @return
	 */
	public static Bundle parseHomePageMusInstrument(String json) {
		// Builds a two-level list. Each InstrumentCategoryBean is named after its 'instrument'
		// field and holds InstrumentBean children taken from its nested 'info' array. The outer
		// 'list' is stored only when the top-level array is non-empty.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<InstrumentCategoryBean> list = new ArrayList<InstrumentCategoryBean>();
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject obj = arrList.optJSONObject(i);
						InstrumentCategoryBean cb = new InstrumentCategoryBean();
						String instrumentName = obj.optString("instrument");
						cb.setName(instrumentName);
						JSONArray arrInfo = obj.optJSONArray("info");
						// A category with an absent or empty 'info' array is still added to the
						// list, but setBeans is not called for it.
						if (arrInfo != null && arrInfo.length() > 0) {
							ArrayList<InstrumentCategoryBean.InstrumentBean> beans = new ArrayList<InstrumentCategoryBean.InstrumentBean>();
							for (int j = 0; j < arrInfo.length(); j++) {
								JSONObject objInfo = arrInfo.optJSONObject(j);
								// The syntax cb.new is required because InstrumentBean is an inner
								// class of InstrumentCategoryBean, so each child is created
								// through its parent instance. Each child also records the
								// parent's instrument name as category_name, which lets a child
								// show its category once it is taken out of the nested list.
								InstrumentCategoryBean.InstrumentBean bean = cb.new InstrumentBean();
								bean.setCategory_name(instrumentName);
								bean.setId(objInfo.optString("id"));
								bean.setName(objInfo.optString("name"));
								beans.add(bean);
							}
							cb.setBeans(beans);
						}
						list.add(cb);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Home 推荐老师
	 * 
	 * @param json
	 * @return
	 */
	public static Bundle parseHomePageRecommendTea(String json) {
		// Maps teacher_-prefixed JSON fields onto TeacherBean. The certification text goes through
		// AuthorType.getInstance to become the authorization value. This parser copies
		// 'teacher_logo' into the head field, while parseHomePageSearchTea does not.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<TeacherBean> list = new ArrayList<TeacherBean>();
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject obj = arrList.optJSONObject(i);
						TeacherBean bean = new TeacherBean();
						bean.setId(obj.optString("teacher_id"));
						bean.setAuthorized(AuthorType.getInstance(obj.optString("teacher_certification")));
						bean.setName(obj.optString("teacher_name"));
						bean.setAge(obj.optString("teacher_age"));
						bean.setSex(obj.optString("teacher_sex"));
						bean.setCollege(obj.optString("teacher_school"));
						bean.setDescription(obj.optString("teacher_content"));
						bean.setCost(obj.optString("teacher_expense"));
						bean.setRank(obj.optString("teacher_rank"));
						bean.setAwards(obj.optString("teacher_awards"));
						bean.setInstruments(obj.optString("teacher_instrument"));
						bean.setHead(obj.optString("teacher_logo"));
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Home 参赛
	 * 
	 * @param json
	 * @return
	 */
	public static Bundle parseHomePageGameActivity(String json) {
		// Reads five fields per entry: 'id', 'name', 'abstract', 'pic' and 'isattend'.
		// parseHomePageOfflineActivity reads the same five into identical maps, and
		// parseActivityHalf reads them for a single item, so one set of key names serves all
		// three.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject obj = arrList.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", obj.optString("id"));
						map.put("name", obj.optString("name"));
						map.put("abstract", obj.optString("abstract"));
						map.put("pic", obj.optString("pic"));
						map.put("isattend", obj.optString("isattend"));
						list.add(map);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Home 线下活动
	 * 
	 * @param json
	 * @return
	 */
	public static Bundle parseHomePageOfflineActivity(String json) {
		// Has the same structure and keys as parseHomePageGameActivity. The only difference is
		// which response is passed in, so a change to one key set should be checked against the
		// other.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject obj = arrList.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", obj.optString("id"));
						map.put("name", obj.optString("name"));
						map.put("abstract", obj.optString("abstract"));
						map.put("pic", obj.optString("pic"));
						map.put("isattend", obj.optString("isattend"));
						list.add(map);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * @throws JSONException
	 */
	public static Bundle parserGoodInfo(String json) throws JSONException {
		// Does not call isResultSuccess, so neither 'state' nor 'message' is read. With no try
		// block, malformed JSON reaches the caller as a JSONException. A non-empty 'list' array
		// ends up as a HashMap under 'data' whose 'list' entry holds the rows. An absent or empty
		// array returns an empty bundle.
		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		JSONArray arrInfo = jsonObject.optJSONArray("list");
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (arrInfo != null && arrInfo.length() > 0) {
			ArrayList<HashMap<String, String>> listVoice = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < arrInfo.length(); i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				JSONObject objInfo = arrInfo.optJSONObject(i);
				// Reads the same per-row fields as parseHomePageGoodInfo except 'voice_logo', and
				// places the rows one level deeper, under 'data' and then 'list'.
				String id = objInfo.optString("id");
				String songName = objInfo.optString("song_name");
				String instrument = objInfo.optString("instrument");
				String voice = objInfo.optString("voice");
				String praisenum = objInfo.optString("praisenum");
				String userLogo = objInfo.optString("user_logo");
				String userId = objInfo.optString("user_id");
				String isTop = objInfo.optString("isTop");
				m.put("id", id);
				m.put("song_name", songName);
				m.put("instrument", instrument);
				m.put("voice", voice);
				m.put("praisenum", praisenum);
				m.put("user_logo", userLogo);
				m.put("user_id", userId);
				m.put("isTop", isTop);
				listVoice.add(m);
			}
			map.put("list", listVoice);
			bundle.putSerializable("data", map);
			return bundle;
		}
		return bundle;
	}

	public static Bundle parserForgetPwd(String strJson) throws JSONException {
		// Only 'state' and 'message' matter for this response. The declared JSONException cannot
		// escape because the try block catches it.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserExit(String strJson) throws JSONException {
		// Behaves the same as parserForgetPwd: the result is just the state and message that
		// isResultSuccess copies.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserGuidePage(String json) {
		// Each row keeps 'content' and 'photo'. 'list' is stored only for a non-empty array, so a
		// guide response with no pages leaves the key null.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject obj = arrList.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", obj.optString("content"));
						map.put("photo", obj.optString("photo"));
						list.add(map);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserAttention(String json) {
		// The response only reports whether the action succeeded, so the bundle carries nothing
		// but 'state' and 'message'.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserVideoPraise(String json) {
		// On success the server's 'content' text is stored, and it becomes an empty string when
		// absent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				String content = jsonObject.optString("content");
				bundle.putString("content", content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserVideoCommet(String json) {
		// Only 'state' and 'message' are kept. No comment data is read back from this response.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserVideoList(String json) {
		// The list is created before parsing and stored after the try, so it is present on success
		// and also when the text is not valid JSON; in that case it is empty and there is no
		// 'state'. Only a state other than 1 returns early, and then there is no 'list' key at
		// all.
		Bundle bundle = new Bundle();
		ArrayList<HashMap<String, String>> listVoice = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!isResultSuccess(bundle, jsonObject)) {
				return bundle;
			}
			JSONArray arrInfo = jsonObject.optJSONArray("list");
			if (arrInfo != null && arrInfo.length() > 0) {
				for (int i = 0; i < arrInfo.length(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					JSONObject objInfo = arrInfo.optJSONObject(i);
					String id = objInfo.optString("id");
					String songName = objInfo.optString("song_name");
					String instrument = objInfo.optString("instrument");
					String video = objInfo.optString("video");
					String video_logo = objInfo.optString("video_logo");
					String praisenum = objInfo.optString("praisenum");
					String userLogo = objInfo.optString("user_logo");
					String userId = objInfo.optString("user_id");
					String isTop = objInfo.optString("isTop");
					String type = objInfo.optString("type");
					String pk_id = objInfo.optString("pk_id");
					m.put("id", id);
					m.put("song_name", songName);
					m.put("instrument", instrument);
					// The JSON 'video' URL is stored under the key 'voice', the same key
					// parserGoodInfo uses. 'video_logo', 'type' and 'pk_id' are extra keys that
					// the audio parsers do not write.
					m.put("voice", video);
					m.put("praisenum", praisenum);
					m.put("user_logo", userLogo);
					m.put("user_id", userId);
					m.put("isTop", isTop);
					m.put("type", type);
					m.put("video_logo", video_logo);
					m.put("pk_id", pk_id);
					listVoice.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putSerializable("list", listVoice);
		return bundle;
	}

	public static Bundle parserUploadVideo(String json) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putInt("state", jsonObject.optInt("state"));
				bundle.putString("video_id", jsonObject.optString("video_id"));
				bundle.putString("video", jsonObject.optString("video"));
				bundle.putString("video_logo", jsonObject.optString("video_logo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parserStudentWork(String json) {
		// Follows parserVideoList's early-return pattern and key names, but reads different JSON
		// fields to fill them.
		Bundle bundle = new Bundle();
		ArrayList<HashMap<String, String>> listVoice = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!isResultSuccess(bundle, jsonObject)) {
				return bundle;
			}
			JSONArray arrInfo = jsonObject.optJSONArray("list");
			if (arrInfo != null && arrInfo.length() > 0) {
				for (int i = 0; i < arrInfo.length(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					JSONObject objInfo = arrInfo.optJSONObject(i);
					// Several fields are renamed to match parserVideoList's keys: JSON 'voice_id'
					// becomes 'id', 'counts' becomes 'praisenum', 'logo' becomes 'user_logo' and
					// 'video' becomes 'voice'. No 'pk_id' is read, so that key is missing from
					// these rows.
					String id = objInfo.optString("voice_id");
					String songName = objInfo.optString("song_name");
					String instrument = objInfo.optString("instrument");
					String video = objInfo.optString("video");
					String video_logo = objInfo.optString("video_logo");
					String praisenum = objInfo.optString("counts");
					String userLogo = objInfo.optString("logo");
					String userId = objInfo.optString("user_id");
					String isTop = objInfo.optString("isTop");
					String type = objInfo.optString("type");
					m.put("id", id);
					m.put("song_name", songName);
					m.put("instrument", instrument);
					m.put("voice", video);
					m.put("praisenum", praisenum);
					m.put("user_logo", userLogo);
					m.put("user_id", userId);
					m.put("isTop", isTop);
					m.put("type", type);
					m.put("video_logo", video_logo);
					listVoice.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putSerializable("list", listVoice);
		return bundle;
	}

	public static Bundle parserVideoShow(String json) {
		// Puts the video's flat detail fields straight into the bundle, then its comments under
		// 'list'. A refused request returns before either step. Malformed JSON skips the fields
		// but still stores an empty 'list'.
		Bundle bundle = new Bundle();
		ArrayList<HashMap<String, String>> listComment = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!isResultSuccess(bundle, jsonObject)) {
				return bundle;
			}
			// Every detail field is written with optString, so on success each key exists and
			// holds an empty string when the server omits it. Flags such as 'is_love' and
			// 'is_praise' stay as text.
			String user_id = jsonObject.optString("user_id");
			bundle.putString("user_id", user_id);
			String user_name = jsonObject.optString("user_name");
			bundle.putString("user_name", user_name);
			String user_logo = jsonObject.optString("user_logo");
			bundle.putString("user_logo", user_logo);
			String add_time = jsonObject.optString("add_time");
			bundle.putString("add_time", add_time);
			String video_id = jsonObject.optString("video_id");
			bundle.putString("video_id", video_id);
			String video_url = jsonObject.optString("video_url");
			bundle.putString("video_url", video_url);
			String video_name = jsonObject.optString("video_name");
			bundle.putString("video_name", video_name);
			String video_url_logo = jsonObject.optString("video_url_logo");
			bundle.putString("video_url_logo", video_url_logo);
			String video_click = jsonObject.optString("video_click");
			bundle.putString("video_click", video_click);
			String video_praise = jsonObject.optString("video_praise");
			bundle.putString("video_praise", video_praise);
			String video_text = jsonObject.optString("video_text");
			bundle.putString("video_text", video_text);
			String comment_number = jsonObject.optString("comment_number");
			bundle.putString("comment_number", comment_number);
			String type = jsonObject.optString("type");
			bundle.putString("type", type);
			String pk_id = jsonObject.optString("pk_id");
			bundle.putString("pk_id", pk_id);
			String is_love = jsonObject.optString("is_love");
			bundle.putString("is_love", is_love);
			String is_attention = jsonObject.optString("is_attention");
			bundle.putString("is_attention", is_attention);
			String is_praise = jsonObject.optString("is_praise");
			bundle.putString("is_praise", is_praise);
			String instrument = jsonObject.optString("instrument");
			bundle.putString("instrument", instrument);
			String instrument_id = jsonObject.optString("instrument_id");
			bundle.putString("instrument_id", instrument_id);
			String identity = jsonObject.optString("identity");
			bundle.putString("identity", identity);
			JSONArray arrInfo = jsonObject.optJSONArray("list");
			// Each comment row names its sender ('from_*') and the user it replies to ('to_*').
			// 'from_identity' is kept so a row can be drawn by the sender's role.
			if (arrInfo != null && arrInfo.length() > 0) {
				for (int i = 0; i < arrInfo.length(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					JSONObject objInfo = arrInfo.optJSONObject(i);
					String from_logo = objInfo.optString("from_logo");
					String from_id = objInfo.optString("from_id");
					String from_name = objInfo.optString("from_name");
					String to_id = objInfo.optString("to_id");
					String to_name = objInfo.optString("to_name");
					String comment = objInfo.optString("comment");
					String com_time = objInfo.optString("com_time");
					String from_identity = objInfo.optString("from_identity");
					m.put("from_logo", from_logo);
					m.put("from_id", from_id);
					m.put("from_name", from_name);
					m.put("to_id", to_id);
					m.put("to_name", to_name);
					m.put("comment", comment);
					m.put("com_time", com_time);
					m.put("from_identity", from_identity);
					listComment.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putSerializable("list", listComment);
		return bundle;
	}

	/**
	 * 发起pk页面
	 */
	public static Bundle parserStartPkPage(String json) {
		// Copies the data for both sides of a new match as flat strings. The 'user_*' keys
		// describe one participant and the 'to_*' keys the other. Nothing is stored unless state
		// is 1.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (isResultSuccess(bundle, jsonObject)) {
				String user_id = jsonObject.optString("user_id");
				bundle.putString("user_id", user_id);
				String user_name = jsonObject.optString("user_name");
				bundle.putString("user_name", user_name);
				String user_logo = jsonObject.optString("user_logo");
				bundle.putString("user_logo", user_logo);
				String user_identity = jsonObject.optString("user_identity");
				bundle.putString("user_identity", user_identity);
				String video_id = jsonObject.optString("video_id");
				bundle.putString("video_id", video_id);
				String video_url = jsonObject.optString("video_url");
				bundle.putString("video_url", video_url);
				String to_logo = jsonObject.optString("to_logo");
				bundle.putString("to_logo", to_logo);
				String to_name = jsonObject.optString("to_name");
				bundle.putString("to_name", to_name);

				String video_url_logo = jsonObject.optString("video_url_logo");
				bundle.putString("video_url_logo", video_url_logo);
				String to_id = jsonObject.optString("to_id");
				bundle.putString("to_id", to_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 血拼中
	 */
	public static Bundle parserNowPk(String json) {
		Bundle bundle = new Bundle();
		// Uses the same early-return and store-after-try pattern as parserVideoList. Here the
		// comment rows end up under 'comment' rather than 'list'.
		ArrayList<HashMap<String, String>> listComment = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!isResultSuccess(bundle, jsonObject)) {
				return bundle;
			}
			String pk_id = jsonObject.optString("pk_id");
			bundle.putString("pk_id", pk_id);
			String user_identity = jsonObject.optString("user_identity");
			bundle.putString("user_identity", user_identity);
			String to_identity = jsonObject.optString("to_identity");
			bundle.putString("to_identity", to_identity);
			String user_id = jsonObject.optString("user_id");
			bundle.putString("user_id", user_id);
			String user_name = jsonObject.optString("user_name");
			bundle.putString("user_name", user_name);
			String user_logo = jsonObject.optString("user_logo");
			bundle.putString("user_logo", user_logo);
			String video_id = jsonObject.optString("video_id");
			bundle.putString("video_id", video_id);
			String to_videourl_logo = jsonObject.optString("to_videourl_logo");
			bundle.putString("to_videourl_logo", to_videourl_logo);
			String user_videourl_logo = jsonObject.optString("user_videourl_logo");
			bundle.putString("user_videourl_logo", user_videourl_logo);
			String user_videourl = jsonObject.optString("user_videourl");
			bundle.putString("user_videourl", user_videourl);
			String to_videourl = jsonObject.optString("to_videourl");
			bundle.putString("to_videourl", to_videourl);
			// The two ticket counts are kept as strings. A caller that compares them must parse
			// them, and optString turns a missing count into an empty string, not "0".
			String to_ticket = jsonObject.optString("to_ticket");
			bundle.putString("to_ticket", to_ticket);
			String user_ticket = jsonObject.optString("user_ticket");
			bundle.putString("user_ticket", user_ticket);
			String to_logo = jsonObject.optString("to_logo");
			bundle.putString("to_logo", to_logo);
			String to_name = jsonObject.optString("to_name");
			bundle.putString("to_name", to_name);
			String to_id = jsonObject.optString("to_id");
			bundle.putString("to_id", to_id);
			String type = jsonObject.optString("type");
			bundle.putString("type", type);
			String is_cast_user = jsonObject.optString("is_cast_user");
			bundle.putString("is_cast_user", is_cast_user);
			String is_cast_to = jsonObject.optString("is_cast_to");
			bundle.putString("is_cast_to", is_cast_to);

			String result = jsonObject.optString("result");
			bundle.putString("result", result);
			// 'message' is written again from the same JSON field isResultSuccess read, so its
			// value does not change. 'result' and 'time' are copied as text.
			String message = jsonObject.optString("message");
			bundle.putString("message", message);

			String time = jsonObject.optString("time");
			bundle.putString("time", time);
			JSONArray arrInfo = jsonObject.optJSONArray("comment");
			if (arrInfo != null && arrInfo.length() > 0) {
				for (int i = 0; i < arrInfo.length(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					JSONObject objInfo = arrInfo.optJSONObject(i);
					String c_user_id = objInfo.optString("c_user_id");
					String c_to_id = objInfo.optString("c_to_id");
					String c_user_name = objInfo.optString("c_user_name");
					String c_user_logo = objInfo.optString("c_user_logo");
					String c_to_name = objInfo.optString("c_to_name");
					String content = objInfo.optString("content");
					String c_time = objInfo.optString("c_time");
					// Unlike parserStartPk, each row here also carries 'c_identity'.
					m.put("c_identity", objInfo.optString("c_identity"));
					m.put("c_user_id", c_user_id);
					m.put("c_to_id", c_to_id);
					m.put("c_user_name", c_user_name);
					m.put("c_user_logo", c_user_logo);
					m.put("c_to_name", c_to_name);
					m.put("content", content);
					m.put("c_time", c_time);
					listComment.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored under 'comment' even when the array is empty or the JSON was malformed, so a
		// reader can rely on the key except after a refused request.
		bundle.putSerializable("comment", listComment);
		return bundle;
	}

	/**
	 * 刚开始
	 */
	public static Bundle parserStartPk(String json) {
		Bundle bundle = new Bundle();
		// Reads the 'comment' array just as parserNowPk does, but stores the rows under 'list' and
		// leaves out 'c_identity'. Code moving between the two screens must use the key that
		// matches its parser.
		ArrayList<HashMap<String, String>> listComment = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!isResultSuccess(bundle, jsonObject)) {
				return bundle;
			}
			// The video ids come from 'user_videoid' and 'to_videoid', not the single 'video_id'
			// field that parserNowPk reads.
			String pk_id = jsonObject.optString("pk_id");
			bundle.putString("pk_id", pk_id);
			String user_name = jsonObject.optString("user_name");
			bundle.putString("user_name", user_name);
			String user_logo = jsonObject.optString("user_logo");
			bundle.putString("user_logo", user_logo);
			String user_ticket = jsonObject.optString("user_ticket");
			bundle.putString("user_ticket", user_ticket);
			String user_videoid = jsonObject.optString("user_videoid");
			bundle.putString("user_videoid", user_videoid);
			String user_videourl = jsonObject.optString("user_videourl");
			bundle.putString("user_videourl", user_videourl);

			String to_id = jsonObject.optString("to_id");
			bundle.putString("to_id", to_id);
			String to_logo = jsonObject.optString("to_logo");
			bundle.putString("to_logo", to_logo);
			String to_name = jsonObject.optString("to_name");
			bundle.putString("to_name", to_name);
			String to_ticket = jsonObject.optString("to_ticket");
			bundle.putString("to_ticket", to_ticket);
			String to_videoid = jsonObject.optString("to_videoid");
			bundle.putString("to_videoid", to_videoid);
			String to_videourl = jsonObject.optString("to_videourl");
			bundle.putString("to_videourl", to_videourl);
			String add_time = jsonObject.optString("add_time");
			bundle.putString("add_time", add_time);
			String time = jsonObject.optString("time");
			bundle.putString("time", time);
			JSONArray arrInfo = jsonObject.optJSONArray("comment");
			if (arrInfo != null && arrInfo.length() > 0) {
				for (int i = 0; i < arrInfo.length(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					JSONObject objInfo = arrInfo.optJSONObject(i);
					String c_user_id = objInfo.optString("c_user_id");
					String c_to_id = objInfo.optString("c_to_id");
					String c_user_name = objInfo.optString("c_user_name");
					String c_user_logo = objInfo.optString("c_user_logo");
					String c_to_name = objInfo.optString("c_to_name");
					String content = objInfo.optString("content");
					String c_time = objInfo.optString("c_time");
					m.put("c_user_id", c_user_id);
					m.put("c_to_id", c_to_id);
					m.put("c_user_name", c_user_name);
					m.put("c_user_logo", c_user_logo);
					m.put("c_to_name", c_to_name);
					m.put("content", content);
					m.put("c_time", c_time);
					listComment.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putSerializable("list", listComment);
		return bundle;
	}

	/**
	 * 举报页面提交
	 */
	public static Bundle parserReportPage(String strJson) throws JSONException {
		// The submission result is just 'state' and 'message'. The throws clause is covered by the
		// catch.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 买影票
	 */
	public static Bundle parserVideoPkticket(String strJson) {
		// Only the outcome is returned: 'state' and 'message' from isResultSuccess.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 教师咨询
	 */
	public static Bundle parseHomePageOperationConsult(String responseInfo) {
		// On success, the reply text is stored under 'content'.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("content", jsonObject.optString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}


	/**
	 * 保存个人信息
	 */
	public static Bundle parserPerfectInfo(String responseInfo) {
		// Stores 'id' along with the video fields 'video_logo', 'video_id' and 'video', each as an
		// empty string when absent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("id", jsonObject.optString("id"));
				bundle.putString("video_logo", jsonObject.optString("video_logo"));
				bundle.putString("video_id", jsonObject.optString("video_id"));
				bundle.putString("video", jsonObject.optString("video"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取咨询信息
	 */
	public static Bundle parseHomePageCommentConsult(String responseInfo) {
		// Returns one consult comment as flat strings. Its key names match the rows
		// parseHomePageComment builds, so a freshly posted entry can be shown like a listed one.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("from_id", jsonObject.optString("from_id"));
				bundle.putString("from_name", jsonObject.optString("from_name"));
				bundle.putString("to_name", jsonObject.optString("to_name"));
				bundle.putString("to_id", jsonObject.optString("to_id"));
				bundle.putString("content", jsonObject.optString("content"));
				bundle.putString("add_time", jsonObject.optString("add_time"));
				bundle.putString("consult_id", jsonObject.optString("consult_id"));
				bundle.putString("comment_id", jsonObject.optString("comment_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * pk页面发送评论
	 */
	public static Bundle parserOdeumCommentPk(String responseInfo) {
		// Uses the same keys as parseHomePageCommentConsult but without 'consult_id' and
		// 'comment_id'.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("from_id", jsonObject.optString("from_id"));
				bundle.putString("from_name", jsonObject.optString("from_name"));
				bundle.putString("to_name", jsonObject.optString("to_name"));
				bundle.putString("to_id", jsonObject.optString("to_id"));
				bundle.putString("content", jsonObject.optString("content"));
				bundle.putString("add_time", jsonObject.optString("add_time"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 教师咨询评论列表
	 */
	public static Bundle parseHomePageComment(String responseInfo) {
		// Each row adds 'from_identity', 'from_logo' and 'isMe' to the consult fields. 'list' is
		// stored only for a non-empty array.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("from_id", object.optString("from_id"));
						map.put("from_name", object.optString("from_name"));
						map.put("from_identity", object.optString("from_identity"));
						map.put("from_logo", object.optString("from_logo"));
						map.put("to_name", object.optString("to_name"));
						map.put("to_id", object.optString("to_id"));
						map.put("content", object.optString("content"));
						map.put("add_time", object.optString("add_time"));
						map.put("consult_id", object.optString("consult_id"));
						map.put("comment_id", object.optString("comment_id"));
						map.put("isMe", object.optString("isMe"));
						list.add(map);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 热门PK
	 */
	public static Bundle parseHomePageHotPk(String responseInfo) {
		// Each PkBean holds both sides: 'user_*' fields for one participant and 'to_*' fields for
		// the side marked right. The JSON 'user_videourl_logo' and 'to_videourl_logo' go to
		// setUser_video_logo and setUser_to_video_logo. Only this parser sets 'result';
		// parseHomePageNewPk leaves it unset.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<PkBean> list = new ArrayList<PkBean>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						PkBean pb = new PkBean();
						pb.setPk_id(object.optString("pk_id"));
						pb.setType(object.optString("type"));
						pb.setUser_id(object.optString("user_id"));
						pb.setUser_logo(object.optString("user_logo"));
						pb.setUser_videoid(object.optString("user_videoid"));
						pb.setUser_name(object.optString("user_name"));
						pb.setUser_video_logo(object.optString("user_videourl_logo"));
						pb.setUser_instrument(object.optString("user_instrument"));

						pb.setUser_videourl(object.optString("user_videourl"));
						pb.setUser_praise(object.optString("user_praise"));
						/** right*/
						pb.setTo_id(object.optString("to_id"));
						pb.setTo_logo(object.optString("to_logo"));
						pb.setTo_videoid(object.optString("to_videoid"));
						pb.setTo_name(object.optString("to_name"));
						pb.setUser_to_video_logo(object.optString("to_videourl_logo"));
						pb.setTo_instrument(object.optString("to_instrument"));
						pb.setTo_praise(object.optString("to_praise"));
						pb.setTo_videourl(object.optString("to_videourl"));
						pb.setResult(object.optString("result"));
						list.add(pb);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 最新PK
	 */
	public static Bundle parseHomePageNewPk(String responseInfo) {
		// Fills the same PkBean fields as parseHomePageHotPk except the result. Rows from this
		// list therefore carry no outcome.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<PkBean> list = new ArrayList<PkBean>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						PkBean pb = new PkBean();
						pb.setPk_id(object.optString("pk_id"));
						pb.setType(object.optString("type"));
						pb.setUser_id(object.optString("user_id"));
						pb.setUser_logo(object.optString("user_logo"));
						pb.setUser_videoid(object.optString("user_videoid"));
						pb.setUser_name(object.optString("user_name"));
						pb.setUser_instrument(object.optString("user_instrument"));
						pb.setUser_videourl(object.optString("user_videourl"));
						pb.setUser_praise(object.optString("user_praise"));
						/** right*/
						pb.setTo_id(object.optString("to_id"));
						pb.setTo_logo(object.optString("to_logo"));
						pb.setUser_video_logo(object.optString("user_videourl_logo"));
						pb.setTo_videoid(object.optString("to_videoid"));
						pb.setTo_name(object.optString("to_name"));
						pb.setUser_to_video_logo(object.optString("to_videourl_logo"));
						pb.setTo_instrument(object.optString("to_instrument"));
						pb.setTo_praise(object.optString("to_praise"));
						pb.setTo_videourl(object.optString("to_videourl"));
						list.add(pb);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Home 查找老师
	 * 
	 * @param responseInfo
	 * @return
	 */
	public static Bundle parseHomePageSearchTea(String responseInfo) {
		// Fills TeacherBean like parseHomePageRecommendTea but never sets the head, so these beans
		// have no image link.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<TeacherBean> list = new ArrayList<TeacherBean>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						TeacherBean tb = new TeacherBean();
						tb.setId( object.optString("teacher_id"));
						tb.setName( object.optString("teacher_name"));
						tb.setAge( object.optString("teacher_age"));
						tb.setSex( object.optString("teacher_sex"));
						tb.setAuthorized(AuthorType.getInstance(object.optString("teacher_certification")));
						tb.setCollege( object.optString("teacher_school"));
						tb.setDescription( object.optString("teacher_content"));
						tb.setCost( object.optString("teacher_expense"));
						tb.setRank( object.optString("teacher_rank"));
						tb.setAwards( object.optString("teacher_awards"));
						tb.setInstruments( object.optString("teacher_instrument"));
						list.add(tb);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * home 附近列表
	 * 
	 * @param responseInfo
	 * @return
	 */
	public static Bundle parseNearbyList(String responseInfo) {
		// Each NearbyListBean keeps 'expense' and 'vip' as integers through optInt, which turns a
		// missing or non-numeric value into 0. The gender text is reduced to an integer before it
		// is stored.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<NearbyListBean> list = new ArrayList<NearbyListBean>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						NearbyListBean bean = new NearbyListBean();
						bean.setId(object.optString("id"));
						bean.setName(object.optString("name"));
						bean.setLogo(object.optString("logo"));
						bean.setMusic_name(object.optString("music_name"));
						bean.setAge(object.optString("age"));
						bean.setExpense(object.optInt("expense"));
						// A missing gender gives an empty string, so the first branch falls back
						// to optInt and stores 0. Otherwise only "男" or "1" map to 1 and any other
						// text maps to 0. For example "2" becomes 0 here, while
						// parseNearbyTeacherpage turns the same "2" into 2.
						String gender = object.optString("gender");
						if (TextUtils.isEmpty(gender)) {
							bean.setGender(object.optInt("gender"));
						}else{
							if (gender.equals("男")||gender.equals("1")) {
								bean.setGender(1);
							}
							else {
								bean.setGender(0);
							}
						}
						
						bean.setAuthentication(AuthorType.getInstance(object.optString("certification")));
						bean.setIdentity(object.optString("identity"));
						bean.setVip(object.optInt("vip"));
						bean.setContent(object.optString("content"));
						bean.setM(object.optString("m"));
						bean.setRank(object.optString("rank"));
						bean.setSchool(object.optString("school"));
						bean.setAwards(object.optString("awards"));
						bean.setCounts(object.optString("counts"));
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 老师
	 * 
	 * @param responseInfo
	 * @return
	 */
	public static Bundle parseNearbyTeacherpage(String responseInfo) {
		// Builds a single NearbyTeacherPage stored under 'data'. Gender maps to 1 for "男" or "1",
		// to 2 for "女" or "2", and to 0 for anything else or a missing value. 'vip', 'counts' and
		// 'guan' are read with optInt, so they default to 0.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				NearbyTeacherPage bean = new NearbyTeacherPage();
				bean.setHxId(jsonObject.optString("hx_id"));
				bean.setId(jsonObject.optString("id"));
				bean.setName(jsonObject.optString("name"));
				bean.setLogo(jsonObject.optString("logo"));
				bean.setAge(jsonObject.optString("age"));
				String gender = jsonObject.optString("gender");
				if (gender != null && (gender.equals("男") || gender.equals("1"))) {
					bean.setGender(1);
				}else if(gender != null && (gender.equals("女") || gender.equals("2"))) {
					bean.setGender(2);
				}else{
					bean.setGender(0);
				}
				bean.setCertification(AuthorType.getInstance(jsonObject.optString("certification")));
				bean.setIdentity(jsonObject.optString("identity"));
				bean.setVip(jsonObject.optInt("vip"));
				bean.setContent(jsonObject.optString("content"));
				bean.setCounts(jsonObject.optInt("counts"));
				bean.setProfessional(jsonObject.optString("professional"));
				bean.setGuan(jsonObject.optInt("guan"));
				bean.setRank(jsonObject.optString("rank"));
				bean.setResults(jsonObject.optString("results"));
				bundle.putSerializable("data", bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Numeric fields go through optInt: 'expense' becomes an int, and 'video_id' is stored with
	 * setVoice_id. A missing or non-numeric id gives 0, which callers cannot tell apart from a
	 * real id 0.
	 */
	public static Bundle parseSynopsis(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				Synopsis bean = new Synopsis();
				bean.setMusic_name(jsonObject.optString("music_name"));
				bean.setAge(jsonObject.optString("age"));
				bean.setExpense(jsonObject.optInt("expense"));
				bean.setSchool(jsonObject.optString("school"));
				bean.setRank(jsonObject.optString("rank"));
				bean.setTea_object_one(jsonObject.optString("tea_object_one"));
				bean.setTea_object_two(jsonObject.optString("tea_object_two"));
				bean.setTea_area(jsonObject.optString("tea_area"));
				bean.setAwards(jsonObject.optString("awards"));
				bean.setContent(jsonObject.optString("content"));
				bean.setVideo(jsonObject.optString("video"));
				bean.setVoice_id(jsonObject.optInt("video_id"));
				bundle.putSerializable("data", bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 教师中心作品展示
	 * 
	 * @param responseInfo
	 * @return
	 */
	public static Bundle parseExhibition(String responseInfo) {
		// 'voice_id', 'type' and 'counts' are stored as integers with a default of 0. The media
		// link and its image come from 'video' and 'video_logo'.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<Exhibition> list = new ArrayList<Exhibition>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						Exhibition bean = new Exhibition();
						bean.setName(object.optString("name"));
						bean.setLogo(object.optString("logo"));
						bean.setVoice_id(object.optInt("voice_id"));
						bean.setType(object.optInt("type"));
						bean.setSong_name(object.optString("song_name"));
						bean.setInstrument(object.optString("instrument"));
						bean.setVideo(object.optString("video"));
						bean.setVideoLogo(object.optString("video_logo"));
						bean.setCounts(object.optInt("counts"));
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 参赛PK列表
	 * 
	 * @param responseInfo
	 * @return
	 */
	public static Bundle parseStudentPk(String responseInfo) {
		// The ids and counts for both sides are read with optInt. 'type' and 'result' are also
		// read as integers and then turned into text, so a missing value becomes the string "0"
		// rather than an empty string.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<StudentPk> list = new ArrayList<StudentPk>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						StudentPk bean = new StudentPk();
						bean.setPk_id(object.optInt("pk_id"));
						bean.setUser_id(object.optInt("user_id"));
						bean.setVoice_id(object.optInt("voice_id"));
						bean.setSong_name(object.optString("song_name"));
						bean.setVideo(object.optString("video"));
						bean.setVideo_logo(object.optString("video_logo"));
						bean.setName(object.optString("name"));
						bean.setLogo(object.optString("logo"));
						bean.setCounts(object.optInt("counts"));
						bean.setTo_user_id(object.optInt("to_user_id"));
						bean.setTo_voice_id(object.optInt("to_voice_id"));
						bean.setTo_song_name(object.optString("to_song_name"));
						bean.setTo_video(object.optString("to_video"));
						bean.setTo_video_logo(object.optString("to_video_logo"));
						bean.setTo_name(object.optString("to_name"));
						bean.setTo_logo(object.optString("to_logo"));
						bean.setTo_counts(object.optInt("to_counts"));
						bean.setType(object.optInt("type") + "");
						bean.setResult(object.optInt("result") + "");
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 更新地图上的人物列表
	 */
	public static Bundle parseMapList(String responseInfo) {
		// The id, isopen, gender, identity and vip flags are stored as integers, but longitude and
		// latitude stay as strings, so drawing a marker needs a numeric conversion first.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<MapListBean> list = new ArrayList<MapListBean>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						MapListBean bean = new MapListBean();
						bean.setId(object.optInt("id"));
						bean.setIsopen(object.optInt("isopen"));
						bean.setLogo(object.optString("logo"));
						bean.setGender(object.optInt("gender"));
						bean.setIdentity(object.optInt("identity"));
						bean.setVip(object.optInt("vip"));
						bean.setLongitude(object.optString("longitude"));
						bean.setLatitude(object.optString("latitude"));
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 我的朋友圈
	 */

	public static Bundle parseCircle(String responseInfo) {
		// When a post has a 'pic' array, every element is copied as a string, and an empty array
		// gives an empty list. When the array is absent, setPiclist is not called.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrInfo = jsonObject.optJSONArray("list");
				ArrayList<Circle> list = new ArrayList<Circle>();
				if (arrInfo != null && arrInfo.length() > 0) {
					for (int i = 0; i < arrInfo.length(); i++) {
						JSONObject object = arrInfo.optJSONObject(i);
						Circle bean = new Circle();
						bean.setId(object.optString("id"));
						bean.setContent(object.optString("content"));
						bean.setAdd_time(object.optString("add_time"));
						JSONArray arr = object.optJSONArray("pic");
						if (arr != null) {
							ArrayList<String> picList = new ArrayList<String>();
							for (int j = 0; j < arr.length(); j++) {
								picList.add(arr.optString(j));
							}
							bean.setPiclist(picList);
						}
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 教师个人中心
	 */
	public static Bundle parseTeacherDatum(String responseInfo) {
		// Copies one teacher's profile into a TeacherBean stored under 'data', using
		// 'teacher_gender' rather than 'teacher_sex' for the sex field.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				TeacherBean bean = new TeacherBean();
				bean.setHead(jsonObject.optString("teacher_logo"));
				bean.setName(jsonObject.optString("teacher_name"));
				bean.setId(jsonObject.optString("teacher_id"));
				bean.setAge(jsonObject.optString("teacher_age"));
				bean.setSex(jsonObject.optString("teacher_gender"));
				bean.setCity(jsonObject.optString("teacher_city"));
				bean.setInstruments(jsonObject.optString("teacher_instrument"));
				bean.setCollege(jsonObject.optString("teacher_school"));
				String tch_obj = jsonObject.optString("teacher_object");
				// 'teacher_object' is split at "-". The first two pieces each lose their last
				// character before being stored, so "ab-cd" yields "a" and "c". Any pieces after
				// the second are ignored.
				if (tch_obj != null && tch_obj.contains("-")) {
					String tchObjOne = tch_obj.split("-")[0];
					String tchObjTwo = tch_obj.split("-")[1];
					bean.setObjectOne(tchObjOne.substring(0, tchObjOne.length() - 1));
					bean.setObjectTwo(tchObjTwo.substring(0, tchObjTwo.length() - 1));
				}
				bean.setArea(jsonObject.optString("teacher_area"));
				bean.setAwards(jsonObject.optString("teacher_awards"));
				bean.setAuthorized(AuthorType.getInstance(jsonObject.optString("teacher_certification")));
				bean.setCost(jsonObject.optString("teacher_expense"));
				bean.setDescription(jsonObject.optString("teacher_content"));
				bundle.putSerializable("data", bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 学生个人详情
	 */
	public static Bundle parseStudentDatum(String responseInfo) {
		// Fills StudentBean from the student_-prefixed fields and stores it under 'data' only when
		// state is 1.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				StudentBean bean = new StudentBean();
				bean.setHead(jsonObject.optString("student_logo"));
				bean.setName(jsonObject.optString("student_name"));
				bean.setId(jsonObject.optString("student_id"));
				bean.setAge(jsonObject.optString("student_age"));
				bean.setSex(jsonObject.optString("student_gender"));
				bean.setCity(jsonObject.optString("student_city"));
				bean.setInstruments(jsonObject.optString("student_instrument"));
				bean.setDescription(jsonObject.optString("student_content"));
				bundle.putSerializable("data", bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 检查版本更新
	 */
	public static Bundle parseVersionsNew(String responseInfo) {
		// On success, stores the update 'title' and download 'url' as strings. Each becomes empty
		// when the server omits it.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("title", jsonObject.optString("title"));
				bundle.putString("url", jsonObject.optString("url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:认证
	 */
	public static Bundle parseCenterAuthentication(String responseInfo) {
		// Copies the verification record: the three card images, 'company', 'tea_record' and
		// 'type', all as strings.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("id", jsonObject.optString("id"));
				bundle.putString("card_onepic", jsonObject.optString("card_onepic"));
				bundle.putString("card_twopic", jsonObject.optString("card_twopic"));
				bundle.putString("card_threepic", jsonObject.optString("card_threepic"));
				bundle.putString("company", jsonObject.optString("company"));
				bundle.putString("tea_record", jsonObject.optString("tea_record"));
				bundle.putString("type", jsonObject.optString("type"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:上传头像
	 */
	public static Bundle parseCenterUpdateLogo(String responseInfo) {
		// Returns the new 'logo' link and the 'id' it belongs to.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("logo", jsonObject.optString("logo"));
				bundle.putString("id", jsonObject.optString("id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:账号位置
	 */
	public static Bundle parseCenterUpdateLocation(String responseInfo) {
		// Only 'content' is read back after the location update.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("content", jsonObject.optString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:VIP服务内容
	 */
	public static Bundle parseCenterVipServe(String responseInfo) {
		// Unlike the earlier list parsers, 'list' here is stored on every success, even when
		// 'content' is missing, so the reader gets an empty list rather than null.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<String> list = new ArrayList<String>();
				JSONArray jaContent = jsonObject.optJSONArray("content");
				if (jaContent != null && jaContent.length() > 0) {
					for (int i = 0; i < jaContent.length(); i++) {
						list.add(jaContent.optString(i));
					}
				}
				bundle.putSerializable("list", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:VIP金额
	 */
	public static Bundle parseCenterVipMoney(String responseInfo) {
		// Each row keeps 'month', 'money' and 'vip' as text. As in parseCenterVipServe, 'list' is
		// stored on every success, even when it is empty.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray jsonArrayList = jsonObject.optJSONArray("list");
				if (jsonArrayList != null && jsonArrayList.length() > 0) {
					for (int i = 0; i < jsonArrayList.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject object = jsonArrayList.optJSONObject(i);
						String month = object.optString("month");
						String money = object.optString("money");
						String vip = object.optString("vip");
						map.put("month", month);
						map.put("money", money);
						map.put("vip", vip);
						list.add(map);
					}
				}
				bundle.putSerializable("list", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:查粉丝
	 */
	public static Bundle parseCenterFans(String responseInfo) {
		// The bean's id comes from the JSON 'to_id', not an 'id' field. 'list' is stored on every
		// success, even when there are no rows.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<FanAndFollow> list = new ArrayList<FanAndFollow>();
				JSONArray jsonArrayList = jsonObject.optJSONArray("list");
				if (jsonArrayList != null && jsonArrayList.length() > 0) {
					for (int i = 0; i < jsonArrayList.length(); i++) {
						FanAndFollow bean = new FanAndFollow();
						JSONObject object = jsonArrayList.optJSONObject(i);
						String id = object.optString("to_id");
						String name = object.optString("name");
						String vip = object.optString("vip");
						String sex = object.optString("sex");
						String isFans = object.optString("isFans");
						String logo = object.optString("logo");
						String hxId = object.optString("hx_id");
						String identity = object.optString("identity");
						bean.setHxId(hxId);
						bean.setId(id);
						bean.setName(name);
						bean.setVip(vip);
						bean.setSex(sex);
						bean.setIsFans(isFans);
						bean.setLogo(logo);
						bean.setIdentity(identity);
						list.add(bean);
					}
				}
				bundle.putSerializable("list", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Builds Circle beans for the shared feed. Each bean carries the author's id, logo and name,
	 * the praise and comment counts, and the 'voide_id' field under that same name. 'list' is
	 * present on every success.
	 */
	public static Bundle parseAllcircle(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<Circle> list = new ArrayList<Circle>();
				JSONArray jsonArrayList = jsonObject.optJSONArray("list");
				if (jsonArrayList != null && jsonArrayList.length() > 0) {
					for (int i = 0; i < jsonArrayList.length(); i++) {
						Circle bean = new Circle();
						JSONObject object = jsonArrayList.optJSONObject(i);
						String id = object.optString("id");
						// 用户id
						String user_id = object.optString("user_id");
						String user_logo = object.optString("user_logo");
						String user_name = object.optString("user_name");
						String content = object.optString("content");
						String add_time = object.optString("add_time");
						String is_praise = object.optString("is_praise");
						String type = object.optString("type");
						String voide_id = object.optString("voide_id");
						String praise = object.optString("praise");
						String comment = object.optString("comment");
						JSONArray picArr = object.optJSONArray("pic");
						// As in parseCircle, only a present 'pic' array sets the picture list, and
						// each element is copied as a string.
						if (picArr != null) {
							ArrayList<String> picList = new ArrayList<String>();
							for (int j = 0; j < picArr.length(); j++) {
								picList.add(picArr.optString(j));
							}
							bean.setPiclist(picList);
						}
						bean.setPraise(praise);
						bean.setComment(comment);
						bean.setId(id);
						bean.setContent(content);
						bean.setAdd_time(add_time);
						bean.setType(type);
						bean.setIs_praise(is_praise);
						bean.setUser_id(user_id);
						bean.setUser_logo(user_logo);
						bean.setUser_name(user_name);
						bean.setVoide_id(voide_id);
						list.add(bean);
					}
				}
				bundle.putSerializable("list", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Puts one post's flat fields into the bundle, its pictures under 'pic', and two row lists
	 * under 'praise' and 'comment'. 'praise' and 'comment' are stored on every success, even when
	 * empty. 'pic' is stored only when the JSON has a 'pic' array.
	 */
	public static Bundle parseDynamicshow(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				Circle bean = new Circle();
				String user_id = jsonObject.optString("user_id");
				bundle.putString("user_id", user_id);
				String user_logo = jsonObject.optString("user_logo");
				bundle.putString("user_logo", user_logo);
				String user_name = jsonObject.optString("user_name");
				bundle.putString("user_name", user_name);
				String content = jsonObject.optString("content");
				bundle.putString("content", content);
				String identity = jsonObject.optString("identity");
				bundle.putString("identity", identity);
				String add_time = jsonObject.optString("add_time");
				bundle.putString("add_time", add_time);
				String is_praise = jsonObject.optString("is_praise");
				bundle.putString("is_praise", is_praise);
				JSONArray picArr = jsonObject.optJSONArray("pic");
				if (picArr != null) {
					ArrayList<String> picList = new ArrayList<String>();
					for (int j = 0; j < picArr.length(); j++) {
						picList.add(picArr.optString(j));
					}
					bean.setPiclist(picList);
					bundle.putSerializable("pic", picList);
				}
				ArrayList<HashMap<String, String>> praiselist = new ArrayList<HashMap<String, String>>();
				JSONArray jsonArrayList = jsonObject.optJSONArray("praise");
				if (jsonArrayList != null && jsonArrayList.length() > 0) {
					for (int i = 0; i < jsonArrayList.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject object = jsonArrayList.optJSONObject(i);
						String praise_id = object.optString("praise_id");
						String praise_logo = object.optString("praise_logo");
						String praise_identity = object.optString("praise_identity");
						map.put("praise_id", praise_id);
						map.put("praise_logo", praise_logo);
						map.put("praise_identity", praise_identity);
						praiselist.add(map);
					}
				}
				bundle.putSerializable("praise", praiselist);
				ArrayList<HashMap<String, String>> commentlist = new ArrayList<HashMap<String, String>>();
				// The comment rows use 'text' and 'time', not the 'comment' and 'com_time' keys
				// that parserVideoShow writes.
				JSONArray jsoncommentList = jsonObject.optJSONArray("comment");
				if (jsoncommentList != null && jsoncommentList.length() > 0) {
					for (int i = 0; i < jsoncommentList.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject object = jsoncommentList.optJSONObject(i);
						String from_id = object.optString("from_id");
						String from_logo = object.optString("from_logo");
						String from_name = object.optString("from_name");
						String to_id = object.optString("to_id");
						String to_name = object.optString("to_name");
						String to_logo = object.optString("to_logo");
						String text = object.optString("text");
						String time = object.optString("time");
						String from_identity = object.optString("from_identity");
						map.put("from_id", from_id);
						map.put("from_logo", from_logo);
						map.put("from_name", from_name);
						map.put("to_id", to_id);
						map.put("to_name", to_name);
						map.put("to_logo", to_logo);
						map.put("text", text);
						map.put("time", time);
						map.put("from_identity", from_identity);
						commentlist.add(map);
					}
				}
				bundle.putSerializable("comment", commentlist);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:显示小红点
	 */
	public static Bundle parseNewRed(String responseInfo) {
		// Copies the three indicator values as strings. The caller decides when a dot shows, since
		// no comparison happens here.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("redone", jsonObject.optString("redone"));
				bundle.putString("redtwo", jsonObject.optString("redtwo"));
				bundle.putString("redthree", jsonObject.optString("redthree"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:学生vip支付
	 */
	public static Bundle parseCenterAddVip(String responseInfo) {
		// Stores 'isvip', 'vipday' and 'vipclass'. These are the same keys parserLogin writes, so
		// the values can replace the ones saved at login.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("isvip", jsonObject.optString("isvip"));
				bundle.putString("vipday", jsonObject.optString("vipday"));
				bundle.putString("vipclass", jsonObject.optString("vipclass"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 中心:VIP中心
	 */
	public static Bundle parseCenterVipCenter(String responseInfo) {
		// Produces the same three keys as parseCenterAddVip, read the same way.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("isvip", jsonObject.optString("isvip"));
				bundle.putString("vipday", jsonObject.optString("vipday"));
				bundle.putString("vipclass", jsonObject.optString("vipclass"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 群聊成员列表
	 */
	public static Bundle parseFlockChatMember(String responseInfo) {
		// Here 'list' is stored whenever the array exists, so an empty group gives an empty list.
		// Only a missing array leaves the key absent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null) {
					ArrayList<GroupMember> members = new ArrayList<GroupMember>();
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject objMember = arrList.optJSONObject(i);
						GroupMember gm = new GroupMember();
						gm.setAccounts(objMember.optString("accounts"));
						gm.setLogo(objMember.optString("logo"));
						gm.setName(objMember.optString("name"));
						gm.setUser_id(objMember.optString("user_id"));
						gm.setHx_id(objMember.optString("hx_id"));
						members.add(gm);
					}
					bundle.putSerializable("list", members);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 上传个人头像
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parserUploadPic(String json) throws JSONException {
		// Has no try block, so malformed JSON reaches the caller as a JSONException. On success,
		// 'path', 'pid' and 'url' are copied only when present.
		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			if (jsonObject.has("path")) {
				bundle.putString("path", jsonObject.optString("path"));
			}
			if (jsonObject.has("pid")) {
				bundle.putString("pid", jsonObject.optString("pid"));
			}
			if (jsonObject.has("url")) {
				bundle.putString("url", jsonObject.optString("url"));
			}
		}
		return bundle;
	}

	/**
	 * Each NewFans bean keeps every field as a string, including 'gender' and 'vip', unlike the
	 * integer mapping in the nearby parsers. 'list' is stored whenever the array exists.
	 */
	public static Bundle parseNewFans(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null) {
					ArrayList<NewFans> list = new ArrayList<NewFans>();
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject objFans = arrList.optJSONObject(i);
						NewFans bean = new NewFans();
						bean.setFans_id(objFans.optString("fans_id"));
						bean.setFans_name(objFans.optString("fans_name"));
						bean.setAdd_time(objFans.optString("add_time"));
						bean.setFans_logo(objFans.optString("fans_logo"));

						bean.setCertification(objFans.optString("certification"));
						bean.setGender(objFans.optString("gender"));
						bean.setIdentity(objFans.optString("identity"));
						bean.setVip(objFans.optString("vip"));
						list.add(bean);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Each CommentList entry keeps 'id', 'type' and 'num' as strings. 'list' is stored whenever
	 * the array exists, even when it is empty.
	 */
	public static Bundle parseCommentList(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null) {
					ArrayList<CommentList> list = new ArrayList<CommentList>();
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject objComment = arrList.optJSONObject(i);
						CommentList comment = new CommentList();
						comment.setId(objComment.optString("id"));
						comment.setType(objComment.optString("type"));
						comment.setNum(objComment.optString("num"));
						list.add(comment);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/******************************** [系统消息] ********************************/
	/**
	 * 系统信息
	 */
	public static Bundle parseSystemList(String responseInfo) {
		// Each message row keeps only 'content' and 'add_time'. As in parseCommentList, an
		// existing but empty array still yields an empty list under 'list'.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				JSONArray arrList = jsonObject.optJSONArray("list");
				if (arrList != null) {
					ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < arrList.length(); i++) {
						JSONObject objMessage = arrList.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", objMessage.optString("content"));
						map.put("add_time", objMessage.optString("add_time"));
						list.add(map);
					}
					bundle.putSerializable("list", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parseCircleComment(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("id", jsonObject.optString("id"));
				bundle.putString("content", jsonObject.optString("content"));
				// 'pic' may arrive as an array or as a plain string. For an array, only the first
				// element is kept, and it is skipped when empty: optString(0) on an empty array
				// returns "", so no 'pic' key is written. For a string, a non-empty value is
				// stored.
				if (jsonObject.optJSONArray("pic") != null) {
					String firstPic = jsonObject.optJSONArray("pic").optString(0);
					if (!TextUtils.isEmpty(firstPic)) {
						bundle.putString("pic", firstPic);
					}
				} else if (!TextUtils.isEmpty(jsonObject.optString("pic"))) {
					bundle.putString("pic", jsonObject.optString("pic"));
				}
				JSONArray arrComment = jsonObject.optJSONArray("comment");
				// The comment rows use the same keys as parseDynamicshow's, so one row layout can
				// draw both. 'comment' is stored whenever the array exists.
				if (arrComment != null) {
					ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < arrComment.length(); i++) {
						JSONObject objComment = arrComment.optJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("from_id", objComment.optString("from_id"));
						map.put("from_logo", objComment.optString("from_logo"));
						map.put("from_name", objComment.optString("from_name"));
						map.put("from_identity", objComment.optString("from_identity"));
						map.put("to_id", objComment.optString("to_id"));
						map.put("to_name", objComment.optString("to_name"));
						map.put("to_logo", objComment.optString("to_logo"));
						map.put("text", objComment.optString("text"));
						map.put("time", objComment.optString("time"));
						commentList.add(map);
					}
					bundle.putSerializable("comment", commentList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 教师咨询
	 * 
	 * @param responseInfo
	 * @return
	 */

	public static Bundle parseConsultHalf(String responseInfo) {
		// Returns a single info item as flat strings, using the same keys as the 'info' rows in
		// parseHomePageIndex, including the 'parisenum' and 'isparise' spellings.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);

			if (isResultSuccess(bundle, jsonObject)) {
				String info_id = jsonObject.optString("info_id");
				String info_pic = jsonObject.optString("info_pic");
				String info_name = jsonObject.optString("info_name");
				String abztract = jsonObject.optString("abstract");
				String add_time = jsonObject.optString("add_time");
				String commentnum = jsonObject.optString("commentnum");
				String parisenum = jsonObject.optString("parisenum");
				String isparise = jsonObject.optString("isparise");
				bundle.putString("info_id", info_id);
				bundle.putString("info_pic", info_pic);
				bundle.putString("info_name", info_name);
				bundle.putString("abstract", abztract);
				bundle.putString("add_time", add_time);
				bundle.putString("commentnum", commentnum);
				bundle.putString("parisenum", parisenum);
				bundle.putString("isparise", isparise);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parsecpVideo(String responseInfo) {
		// Only the new 'video_id' is read back on success.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);

			if (isResultSuccess(bundle, jsonObject)) {
				String video_id = jsonObject.optString("video_id");
				bundle.putString("video_id", video_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public static Bundle parseActivityHalf(String responseInfo) {
		// Copies one activity's five fields into the bundle, using the same keys as the rows in
		// parseHomePageGameActivity.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("id", jsonObject.optString("id"));
				bundle.putString("name", jsonObject.optString("name"));
				bundle.putString("abstract", jsonObject.optString("abstract"));
				bundle.putString("pic", jsonObject.optString("pic"));
				bundle.putString("isattend", jsonObject.optString("isattend"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
