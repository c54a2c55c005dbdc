/*
 * Builds and sends the app's server requests. Each method adds a fixed "r=" route to one base
 * address, packs its arguments into a HashMap of named fields, and hands the URL, map, callBack
 * and whatCode to AnsynHttpRequest.requestGetOrPost, which does the actual exchange. Two methods
 * only return a URL string and send nothing. The class keeps no state apart from the base address,
 * which is fixed once at class load, so no set-up or call order is needed. The methods differ
 * mainly in which fields they require before sending, which fields they drop when empty, and which
 * mode value, 1 or 2, they pass first.
 */
package com.obbero.concertperformer.http;

import android.text.TextUtils;

import com.obbero.concertperformer.util.StringUtil;

import java.util.HashMap;

/**
 * A static-only collection of request builders with no instance state, so each method stands
 * alone. Apart from the two URL builders, every method returns void. Any response can only reach
 * the caller through what AnsynHttpRequest does with the callBack and whatCode passed along
 * unchanged.
 */
public class HttpMethod {
    // Base address of the API; each request appends its "r=" route. The setting
    // concertperformer.server, when set, points it at that server (see UrlConfig).
    private static final String START_URL = System.getProperty("concertperformer.server") == null
            ? "https://api.service.example/index.php?" : UrlConfig.ROOT_URL + "?";

    /**
     * Sends no fields: params is passed as null, not as an empty map. GuidePage further down calls
     * the same guidePage route with an empty HashMap instead, so the two differ only in what
     * AnsynHttpRequest receives as params.
     */
    public static void guidePage(ObserverCallBack callBack, int whatCode) {
        String url = START_URL + "r=default/login/guidePage";
        AnsynHttpRequest.requestGetOrPost(2, url, null, callBack, whatCode);
    }

    /**
     * Same pattern as guidePage on the startPage route: no fields, null params, mode 2.
     */
    public static void startPage(ObserverCallBack callBack, int whatCode) {
        String url = START_URL + "r=default/login/startPage";
        AnsynHttpRequest.requestGetOrPost(2, url, null, callBack, whatCode);
    }

    /**
     * Signed-out form. Passing two nulls makes the overload below skip its credentials block, so
     * params stays null and the index route is requested with no fields at all.
     */
    public static void homePageIndex(ObserverCallBack callBack, int whatCode) {
        homePageIndex(null, null, callBack, whatCode);
    }

    public static void homePageIndex(final String user_id,
                                     final String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // Credentials are sent only as a pair; TextUtils.isEmpty treats null and "" alike. For
        // example, ("15", "") sends no fields and null params, while ("15", "abc") sends
        // user_id=15 and token=abc.
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(token)) {
            params = new HashMap<String, String>();
            params.put("user_id", user_id);
            params.put("token", token);
        }
        String url = START_URL + "r=default/homepage/index";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * If accounts or password fails StringUtil.isEmpty, the request is not skipped. It still goes
     * out, but with null params, so neither credential is attached.
     */
    public static void doLogin(String accounts, String password, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        if (!StringUtil.isEmpty(accounts) && !StringUtil.isEmpty(password)) {
            params = new HashMap<>();
            params.put("accounts", accounts);
            params.put("password", password);
        }
        String url = START_URL + "r=default/login/doLogin";
        // Passes mode 1. What each mode value means is settled inside AnsynHttpRequest, so moving
        // a method between 1 and 2 changes how it is sent, not which fields it carries.
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }


    /**
     * Only accounts and password are checked before all twelve fields are built. The other ten are
     * put as given, so a null code, name or pic becomes a null value in the map rather than a
     * missing key. If accounts or password is empty, none of the twelve are sent and params is
     * null, but the register route is still called with mode 1.
     */
    public static void Register(String accounts, String password, String code, String name, String identity, String gender, String province, String city, String instrument, String longitude, String latitude, String pic, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        if (!StringUtil.isEmpty(accounts) && !StringUtil.isEmpty(password)) {
            params = new HashMap<String, String>();
            params.put("accounts", accounts);
            params.put("password", password);
            params.put("code", code);
            params.put("name", name);
            params.put("identity", identity);
            params.put("gender", gender);
            params.put("province", province);
            params.put("city", city);
            params.put("instrument", instrument);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("pic", pic);
        }

        String url = START_URL + "r=default/login/register";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    public static void sendCode(final String accounts, final String type, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // The type field goes along only when accounts is non-empty, and it is put even if null.
        // With an empty accounts, sendCode is still requested, with null params and mode 2.
        if (!StringUtil.isEmpty(accounts)) {
            params = new HashMap<String, String>();
            params.put("accounts", accounts);
            params.put("type", type);
        }
        String url = START_URL + "r=default/login/sendCode";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void homePageGoodInfo(final String seek, final String mySeek, final String page, ObserverCallBack callBack, int whatCode) {
        // The map is always created here, so this call never passes null params, even when seek,
        // mySeek and page are all empty. seek and mySeek are optional and go out under the keys
        // seek and my_seek.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(seek)) params.put("seek", seek);
        if (!TextUtils.isEmpty(mySeek)) params.put("my_seek", mySeek);
        // page is put without a check, so a null page becomes a null value under the page key
        // rather than an absent key.
        params.put("page", page);


        String url = START_URL + "r=default/homepage/goodInfo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The argument order differs from the overload above: this one takes page first and seek
     * second, then reorders them into (seek, null, page), so my_seek is never sent from here.
     * Swapping the two arguments at a call site would send the page number as the search text
     * without any error.
     */
    public static void homePageGoodInfo(final String page, final String seek, ObserverCallBack callBack, int whatCode) {
        homePageGoodInfo(seek, null, page, callBack, whatCode);
    }

    /**
     * No fields; params is null, as in guidePage and startPage.
     */
    public static void homePageMusInstrument(ObserverCallBack callBack, int whatCode) {

        String url = START_URL + "r=default/homepage/musInstrument";
        AnsynHttpRequest.requestGetOrPost(2, url, null, callBack, whatCode);
    }

    /**
     * A paged list with one field, page, put as given even when null or "". homePageNewPk and
     * homePageRecommendTea below have exactly the same shape, each on its own route.
     */
    public static void homePageHotPk(String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        String url = START_URL + "r=default/homepage/hotPK";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void homePageNewPk(String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        String url = START_URL + "r=default/homepage/newPK";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void homePageRecommendTea(String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        String url = START_URL + "r=default/homepage/recommendTea";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * page is always sent; every other filter is left out when null or "", so the request carries
     * only the filters that were actually set.
     */
    public static void homePageSearchTea(String page, String city, String instrument, String sex, String rank,
                                         String school, String object_one, String object_two, String region, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        if (!TextUtils.isEmpty(city)) params.put("city", city);

        if (!TextUtils.isEmpty(instrument)) params.put("instrument", instrument);
        if (!TextUtils.isEmpty(sex)) params.put("sex", sex);
        // rank has one extra rule: the exact string "0" counts as empty and is left out. For
        // example, rank "0" sends no rank key and rank "3" sends rank=3, while "00" is not equal
        // to "0" and would be sent.
        if (!TextUtils.isEmpty(rank) && !rank.equals("0")) params.put("rank", rank);
        if (!TextUtils.isEmpty(school)) params.put("school", school);
        if (!TextUtils.isEmpty(object_one)) params.put("object_one", object_one);
        if (!TextUtils.isEmpty(object_two)) params.put("object_two", object_two);
        if (!TextUtils.isEmpty(region)) params.put("region", region);
        String url = START_URL + "r=default/homepage/searchTea";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * page is always put. id and token are added only together, and only when both are non-empty.
     * The keys here are id and token, not the user_id that homePageIndex uses.
     */
    public static void homePageGameActivity(String id, String token, String page, ObserverCallBack callBack, int whatCode) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            params.put("id", id);
            params.put("token", token);
        }
        String url = START_URL + "r=default/homepage/gameActivity";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Signed-out form. The two nulls fail the pair check above, so only page is sent.
     */
    public static void homePageGameActivity(String page, ObserverCallBack callBack, int whatCode) {
        homePageGameActivity(null, null, page, callBack, whatCode);
    }

    /**
     * Same rules as homePageGameActivity on the offlineActivity route: page always, id and token
     * only as a pair.
     */
    public static void homePageOfflineActivity(final String id,
                                               final String token, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            params.put("id", id);
            params.put("token", token);
        }
        String url = START_URL + "r=default/homepage/offlineActivity";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Signed-out form of the method above; it sends page alone.
     */
    public static void homePageOfflineActivity(String page, ObserverCallBack callBack, int whatCode) {
        homePageOfflineActivity(null, null, page, callBack, whatCode);
    }

    /**
     * A third overload on the same offlineActivity route, picked out by its four String arguments
     * before callBack. Unlike the two above, it sends user_id rather than id and sends no page. It
     * always puts type and pk_id, even when null. A call with four Strings resolves here, so
     * adding a String to a call of the three-String overload would quietly switch to this request.
     */
    public static void homePageOfflineActivity(
            final String user_id, final String token, String type,
            String pk_id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(token)) {
            params.put("user_id", user_id);
            params.put("token", token);
        }
        params.put("type", type);
        params.put("pk_id", pk_id);

        String url = START_URL + "r=default/homepage/offlineActivity";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The page check gates both fields. With an empty page the map stays empty and is sent as is,
     * even if seek is set. With a page, seek is put as given, null included.
     */
    public static void odeumVideoList(String page, String seek, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
            params.put("seek", seek);
        }
        String url = START_URL + "r=default/odeum/videoList";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Same page-gated pair as odeumVideoList, on the videoNew route.
     */
    public static void odeumVideoNew(String page, String seek, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
            params.put("seek", seek);
        }
        String url = START_URL + "r=default/odeum/videoNew";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Again page decides everything: name and instrument go out only alongside a non-empty page,
     * and each may be a null value.
     */
    public static void odeumSeekVideo(String page, String name, String instrument, ObserverCallBack callBack, int whatCode) {

        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
            params.put("name", name);
            params.put("instrument", instrument);
        }
        String url = START_URL + "r=default/odeum/seekVideo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }


    /**
     * Uses nearby/studentwork, the same route as nearbyStudentWork. Here, though, both id and page
     * are dropped when page is empty, whereas nearbyStudentWork always sends both.
     */
    public static void odeumStudentWork(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
            params.put("id", id);
        }
        String url = START_URL + "r=default/nearby/studentwork";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void odeumVideoShow(String user_id, String token, String video_id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only video_id is checked. When it is present, user_id, token and page are put as given,
        // so a signed-out viewer's null user_id and token are sent as null values. Without a
        // video_id, the empty map is sent.
        if (!TextUtils.isEmpty(video_id)) {
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("video_id", video_id);
            params.put("page", page);
        }
        String url = START_URL + "r=default/odeum/videoShow";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }


    /**
     * Returns a URL for the caller to load itself instead of making a request. The id is appended
     * as text after "&id=", so id "7" gives START_URL followed by
     * "r=default/homepage/activityParticulars&id=7".
     */
    public static String getActivityParticulars(String id) {
        return START_URL + "r=default/homepage/activityParticulars&id=" + id;
    }

    /**
     * Built the same way as getActivityParticulars, on the consultParticulars route; id "12" ends
     * the URL with "&id=12".
     */
    public static String getConsultParticulars(String id) {
        return START_URL + "r=default/homepage/consultParticulars&id=" + id;
    }

    /**
     * consult_id and page are always put. user_id and token join only when both are non-empty,
     * following the same pair rule as homePageIndex.
     */
    public static void homePageComment(String user_id, String token, String consult_id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consult_id", consult_id);
        params.put("page", page);
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(token)) {
            params.put("user_id", user_id);
            params.put("token", token);
        }
        String url = START_URL + "r=default/homepage/comment";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);

    }

    /**
     * Signed-out form: it sends consult_id and page only.
     */
    public static void homePageComment(String consult_id, String page, ObserverCallBack callBack, int whatCode) {
        homePageComment(null, null, consult_id, page, callBack, whatCode);
    }

    /**
     * Sent with mode 1. user_id, token, consult_id and content are put without checks.
     */
    public static void homePageCommentConsult(String user_id, String token, String consult_id, String content, String to_id, ObserverCallBack callBack, int whatCode) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("consult_id", consult_id);
        params.put("content", content);
        // to_id is the one optional field, so the request carries it only when a target id was
        // given.
        if (!TextUtils.isEmpty(to_id)) params.put("to_id", to_id);

        String url = START_URL + "r=default/homepage/commentConsult";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);

    }

    /**
     * Unlike homePageCommentConsult, to_id is always put here, even when null, and no field is
     * checked before sending. The route is odeum/commentPk, and the mode is 1.
     */
    public static void odeumCommentPK(String user_id, String token, String to_id, String pk_id, String content, ObserverCallBack callBack, int whatCode) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("pk_id", pk_id);
        params.put("content", content);
        params.put("to_id", to_id);

        String url = START_URL + "r=default/odeum/commentPk";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);

    }


    /**
     * The three fields are sent unchecked with mode 2.
     */
    public static void homePageOperationConsult(String user_id, String token, String consult_id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("consult_id", consult_id);
        String url = START_URL + "r=default/homepage/operationConsult";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);

    }

    /**
     * All six fields are put as given, with no emptiness checks, and sent with mode 1. An age or
     * phone left blank therefore goes out as "" or null, not as a missing key.
     */
    public static void homePageApply(String user_id, String token, String activity_id, String name, String
            age, String phone, ObserverCallBack callBack, int whatCode) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("activity_id", activity_id);
        params.put("name", name);
        params.put("age", age);
        params.put("phone", phone);
        String url = START_URL + "r=default/homepage/apply";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    /**
     * The extra object is not put into params. It goes unchanged to the six-argument
     * requestGetOrPost, together with callBack and whatCode.
     */
    public static void homePageDelComment(String user_id, String token, String comment_id,
                                          ObserverCallBack callBack, int whatCode, Object extra) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("comment_id", comment_id);
        String url = START_URL + "r=default/homepage/delComment";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * A convenience overload that passes a null extra to the method above.
     */
    public static void homePageDelComment(String user_id, String token, String comment_id, ObserverCallBack callBack, int whatCode) {
        homePageDelComment(user_id, token, comment_id, callBack, whatCode, null);
    }

    public static void uploadLogo(String logo, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // An empty logo leaves params null, but the uploadLogo route is still requested with mode
        // 2.
        if (!StringUtil.isEmpty(logo)) {
            params = new HashMap<String, String>();
            params.put("logo", logo);
        }

        String url = START_URL + "r=default/login/uploadLogo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void ForgetPwd(String accounts, String password, String code, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // accounts, password and code must all be non-empty for any field to be sent. If one is
        // missing, the forgetPassword route is still called, with null params and mode 1.
        if (!StringUtil.isEmpty(accounts) && !StringUtil.isEmpty(password) && !StringUtil.isEmpty(code)) {
            params = new HashMap<String, String>();
            params.put("accounts", accounts);
            params.put("password", password);
            params.put("code", code);
        }
        String url = START_URL + "r=default/login/forgetPassword";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    /**
     * user_id and token are sent as a pair or not at all, with mode 1; the exitLogin request is
     * made either way.
     */
    public static void Exit(String user_id, String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        if (!StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token)) {
            params = new HashMap<String, String>();
            params.put("user_id", user_id);
            params.put("token", token);

        }
        String url = START_URL + "r=default/login/exitLogin";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    /**
     * Passes an empty HashMap rather than null, so the request carries a map with zero entries.
     */
    public static void UserAg(ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        String url = START_URL + "r=default/login/userAgreement";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Same guidePage route that guidePage above calls with null params; this one passes an empty
     * map.
     */
    public static void GuidePage(ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        String url = START_URL + "r=default/login/guidePage";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void attention(String user_id, String token, String to_id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // user_id, token and to_id are all required. If any is empty, params stays null, and the
        // attention route is still called without fields.
        if (!StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token)&& !StringUtil.isEmpty(to_id)) {
            params = new HashMap<String, String>();
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("to_id", to_id);

        }
        String url = START_URL + "r=default/odeum/attention";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void videoPraise(String user_id, String token, String video_id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // The same all-or-nothing rule as attention, with video_id as the third required field.
        if (!StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token) && !StringUtil.isEmpty(video_id)) {
            params = new HashMap<>();
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("video_id", video_id);
        }
        String url = START_URL + "r=default/odeum/videoPraise";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void commentVideo(String content, String user_id, String token, String to_id, String video_id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // Four fields are required: content, user_id, token and video_id. to_id is not checked, so
        // it is put as given, null included, once the other four pass. The mode is 1.
        if (!StringUtil.isEmpty(content) && !StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token) && !StringUtil.isEmpty(video_id)) {
            params = new HashMap<>();
            params.put("content", content);
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("to_id", to_id);
            params.put("video_id", video_id);
        }
        String url = START_URL + "r=default/odeum/commentVideo";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    public static void startPkPage(String user_id, String token, String to_id, String video, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = null;
        // All four arguments must be non-empty; otherwise params stays null and startPkPage is
        // requested without fields.
        if (!StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token)
                && !StringUtil.isEmpty(to_id) && !StringUtil.isEmpty(video)) {
            params = new HashMap<>();
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("to_id", to_id);
            params.put("video", video);
        }
        String url = START_URL + "r=default/odeum/startPkPage";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Passes a null extra to the overload below.
     */
    public static void nowPk(String user_id, String token, String pk_id, ObserverCallBack callBack, int whatCode) {
        nowPk(user_id, token, pk_id, callBack, whatCode, null);
    }

    public static void nowPk(String user_id, String token, String pk_id, ObserverCallBack callBack, int whatCode, Object extra) {
        // Unlike most methods here, an empty pk_id stops the call entirely. No request is made, so
        // callBack is never reached through this method and the caller gets no response for
        // whatCode. user_id and token are not checked and may be sent as null values.
        if (!StringUtil.isEmpty(pk_id)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("pk_id", pk_id);
            String url = START_URL + "r=default/odeum/nowPk";
            AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
        }
    }

    public static void ReportPage(String user_id, String token, String video_id, String content, ObserverCallBack callBack, int whatCode) {
        // Every one of the four fields must be non-empty, or nothing is sent. As with nowPk,
        // callBack then hears nothing from this call. The report goes to the odeum/reportVideo
        // route.
        if (!StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token) && !StringUtil.isEmpty(video_id) && !StringUtil.isEmpty(content)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("video_id", video_id);
            params.put("content", content);
            String url = START_URL + "r=default/odeum/reportVideo";
            AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
        }
    }

    /**
     * The eight fields are put as given, with mode 1. updateVideo below sends exactly the same
     * eight keys and differs only in its route and in passing mode 2.
     */
    public static void odeumPerfectInfo(String user_id, String token, String video_id, String video_name, String instrument, String my_instrument, String isPk, String content, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("video_id", video_id);
        params.put("video_name", video_name);
        params.put("instrument", instrument);
        params.put("my_instrument", my_instrument);
        params.put("isPk", isPk);
        params.put("content", content);
        String url = START_URL + "r=default/odeum/perfectInfo";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    public static void updateVideo(String user_id, String token, String video_id, String video_name, String instrument, String my_instrument, String isPk, String content, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("video_id", video_id);
        params.put("video_name", video_name);
        params.put("instrument", instrument);
        params.put("my_instrument", my_instrument);
        params.put("isPk", isPk);
        params.put("content", content);
        String url = START_URL + "r=default/odeum/updateVideo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    @Deprecated
    public static void nearbyList(String longitude, String latitude, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/nearbylist";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Deprecated. It adds type to nearbyList's three fields, all unchecked.
     */
    @Deprecated
    public static void nearbyScreen(String longitude, String latitude, String page, String type, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("type", type);
        String url = START_URL + "r=default/nearby/screen";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * A deprecated twin of nearbyScreen: the same four fields on the sort route.
     */
    @Deprecated
    public static void nearbySort(String longitude, String latitude, String page, String type, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("type", type);
        String url = START_URL + "r=default/nearby/sort";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * identity and id are put as given, with no checks.
     */
    public static void nearbyTeacherPage(String identity, String id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        params.put("id", id);
        String url = START_URL + "r=default/nearby/Teacherpage";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void nearbySynopsis(String id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        String url = START_URL + "r=default/nearby/synopsis";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * This method and the following ones through nearbyStudentPk share one shape: id and page are
     * sent unchecked, one route each. nearbyTeacherCircle and nearbyStudentCircle further down
     * follow it too.
     */
    public static void nearbyExhibition(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/exhibition";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Always sends id and page on the studentwork route, even when page is empty, unlike
     * odeumStudentWork.
     */
    public static void nearbyStudentWork(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/studentwork";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void nearbyLikeLove(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/likelove";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void nearbyStudentsLike(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/studentslike";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void nearbyStudentPk(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/studentpk";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Three fields, unchecked and with no page, so the reply covers one area rather than one page
     * of a list.
     */
    public static void nearbyMapList(String longitude, String latitude, String type, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("type", type);
        String url = START_URL + "r=default/nearby/maplist";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * All six fields are put without checks and sent with mode 2. Compare startPkPage, which
     * requires each of its four fields before sending any.
     */
    public static void odeumStartPk(String user_id, String token, String video, String pk_video, String to_id, String message, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("video", video);
        params.put("pk_video", pk_video);
        params.put("to_id", to_id);
        params.put("message", message);
        String url = START_URL + "r=default/odeum/startPk";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Same id and page shape as nearbyExhibition, on the teachercircle route; nearbyStudentCircle
     * follows with studentcircle.
     */
    public static void nearbyTeacherCircle(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/teachercircle";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void nearbyStudentCircle(String id, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/nearby/studentcircle";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * longitude, latitude and page always go out. users_id, type, nameusers and types are each
     * added only when non-empty. The key users_id matches the argument name and differs from the
     * user_id key used by other methods.
     */
    public static void nearbyScreenList(String users_id, String longitude, String latitude, String page, String type, String nameusers, String types, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        if (!TextUtils.isEmpty(users_id)) params.put("users_id", users_id);
        if (!TextUtils.isEmpty(type)) params.put("type", type);
        if (!TextUtils.isEmpty(nameusers)) params.put("nameusers", nameusers);
        if (!TextUtils.isEmpty(types)) params.put("types", types);
        String url = START_URL + "r=default/nearby/screenlist";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Keys are id and token, as in most of the center routes, rather than user_id.
     * centerStudentDatum sends the same pair on its own route.
     */
    public static void centerTeacherDatum(String id, String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/teacherDatum";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void centerStudentDatum(String id, String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/studentDatum";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Sends the versions string as the only field, unchecked.
     */
    public static void centerVersionNew(String versions, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("versions", versions);
        String url = START_URL + "r=default/center/versionsNew";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Four fields, all unchecked, with mode 2.
     */
    public static void odeumVideoPKTicket(String user_id, String token, String type, String pk_id, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("type", type);
        params.put("pk_id", pk_id);
        String url = START_URL + "r=default/odeum/videoPkticket";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * A paged list with id, token and page all unchecked. centerAttentionList below has the same
     * shape.
     */
    public static void centerFansList(String id, String token, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("page", page);
        String url = START_URL + "r=default/center/fansList";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void centerAttentionList(String id, String token, String page, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("page", page);
        String url = START_URL + "r=default/center/attentionList";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * No fields; params is null. centerVipMoney follows the same pattern.
     */
    public static void centerVipServe(ObserverCallBack callBack, int whatCode) {
        String url = START_URL + "r=default/center/vipServe";
        AnsynHttpRequest.requestGetOrPost(2, url, null, callBack, whatCode);
    }

    /**
     * Only id and token, put as given, with mode 2.
     */
    public static void centerAuthentication(String id, String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/authentication";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void centerVipMoney(ObserverCallBack callBack, int whatCode) {
        String url = START_URL + "r=default/center/vipMoney";
        AnsynHttpRequest.requestGetOrPost(2, url, null, callBack, whatCode);
    }

    /**
     * id and token are always put; each of the twelve profile fields is added only when non-empty.
     * An empty string is never sent, so this call cannot blank a field. A field left empty is
     * simply omitted from the request.
     */
    public static void centerUpdateTeacher(String id, String token, String teacher_name, String teacher_age, String
            teacher_gender, String teacher_city, String teacher_province, String teacher_instrument, String
                                                   teacher_school, String teacher_object_one, String teacher_object_two, String teacher_area,
                                           String teacher_awards, String teacher_content, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        if (!TextUtils.isEmpty(teacher_name)) params.put("teacher_name", teacher_name);
        if (!TextUtils.isEmpty(teacher_age)) params.put("teacher_age", teacher_age);
        if (!TextUtils.isEmpty(teacher_gender)) params.put("teacher_gender", teacher_gender);
        if (!TextUtils.isEmpty(teacher_city)) params.put("teacher_city", teacher_city);
        if (!TextUtils.isEmpty(teacher_province)) params.put("teacher_province", teacher_province);
        if (!TextUtils.isEmpty(teacher_instrument))
            params.put("teacher_instrument", teacher_instrument);
        if (!TextUtils.isEmpty(teacher_school)) params.put("teacher_school", teacher_school);
        if (!TextUtils.isEmpty(teacher_object_one))
            params.put("teacher_object_one", teacher_object_one);
        if (!TextUtils.isEmpty(teacher_object_two))
            params.put("teacher_object_two", teacher_object_two);
        if (!TextUtils.isEmpty(teacher_area)) params.put("teacher_area", teacher_area);
        if (!TextUtils.isEmpty(teacher_awards)) params.put("teacher_awards", teacher_awards);
        if (!TextUtils.isEmpty(teacher_content)) params.put("teacher_content", teacher_content);

        String url = START_URL + "r=default/center/updateTeacher";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The same rule as centerUpdateTeacher, applied to seven optional fields: each is omitted when
     * null or "".
     */
    public static void centerUpdateStudent(String id, String token, String student_name, String student_age, String
            student_gender, String student_city, String student_province, String
                                                   student_instrument, String student_content, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        if (!TextUtils.isEmpty(student_name)) params.put("student_name", student_name);
        if (!TextUtils.isEmpty(student_age)) params.put("student_age", student_age);
        if (!TextUtils.isEmpty(student_gender)) params.put("student_gender", student_gender);
        if (!TextUtils.isEmpty(student_city)) params.put("student_city", student_city);
        if (!TextUtils.isEmpty(student_province)) params.put("student_province", student_province);
        if (!TextUtils.isEmpty(student_instrument))
            params.put("student_instrument", student_instrument);
        if (!TextUtils.isEmpty(student_content)) params.put("student_content", student_content);

        String url = START_URL + "r=default/center/updateStudent";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * Four fields unchecked, sent with mode 1, while centerAuthenticationTwo below uses mode 2 for
     * its three.
     */
    public static void centerAuthenticationOne(String id, String token, String company, String tea_record, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("company", company);
        params.put("tea_record", tea_record);
        String url = START_URL + "r=default/center/authenticationOne";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    public static void centerAuthenticationTwo(String id, String token, String type, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("type", type);
        String url = START_URL + "r=default/center/authenticationTwo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * id, token and content are put as given, with mode 1.
     */
    public static void centerFeedback(String id, String token, String content, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("content", content);
        String url = START_URL + "r=default/center/feedback";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode);
    }

    /**
     * Only id and token are sent; this method passes no coordinates of its own.
     */
    public static void centerUpdateLocation(String id, String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/updateLocation";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void centerAddFans(String id, String token, String to_id, ObserverCallBack callBack, int whatCode) {
        // Passes a null extra to the overload below.
        centerAddFans(id, token, to_id, callBack, whatCode, null);
    }

    /**
     * Posts id, token and to_id to the center/addFens route, and hands extra unchanged to the
     * six-argument requestGetOrPost.
     */
    public static void centerAddFans(String id, String token, String to_id, ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("to_id", to_id);
        String url = START_URL + "r=default/center/addFens";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    public static void centerCancelAttention(String id, String token, String to_id, ObserverCallBack callBack, int whatCode) {
        // Passes a null extra to the overload below.
        centerCancelAttention(id, token, to_id, callBack, whatCode, null);
    }

    /**
     * The mirror of centerAddFans, on the cancelAttention route, with the same three keys and the
     * same extra passthrough.
     */
    public static void centerCancelAttention(String id, String token, String to_id, ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("to_id", to_id);
        String url = START_URL + "r=default/center/cancelAttention";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * Four fields, all unchecked, with mode 2.
     */
    public static void centerAddVip(String id, String token, String type, String vip, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("type", type);
        params.put("vip", vip);
        String url = START_URL + "r=default/center/addVip";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * id and token only, on the vipcentre route.
     */
    public static void centerVipCenter(String id, String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/vipcentre";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The id argument is sent under the key user_id, not id. The circle routes use user_id, so
     * this method does the mapping and callers pass a plain id.
     */
    public static void allcircle(String id, String token, String page,
                                 ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id);
        params.put("token", token);
        params.put("page", page);
        String url = START_URL + "r=default/circle/allcircle";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * logo and content are put as given, sent with mode 1, and extra is passed through untouched.
     */
    public static void addcircle(String user_id, String token,
                                 String logo, String content, ObserverCallBack callBack, int whatCode,
                                 Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("logo", logo);
        params.put("content", content);
        String url = START_URL + "r=default/circle/addcircle";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode, extra);
    }

    /**
     * Sends seek and page only; no credentials are included.
     */
    public static void circleSeekcircle(String seek, String page,
                                        ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("seek", seek);
        params.put("page", page);
        String url = START_URL + "r=default/circle/seekcircle";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * Like allcircle, it maps the id argument to the user_id key, on the attentioncircle route.
     */
    public static void attentioncircle(String id, String token, String page,
                                       ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id);
        params.put("token", token);
        params.put("page", page);
        String url = START_URL + "r=default/circle/attentioncircle";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * Two identifiers travel together: id goes out as id and userid as user_id, so swapping the
     * first two arguments would mix them up.
     */
    public static void dynamicshow(String id, String userid, String token,
                                   String page, ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("page", page);
        params.put("user_id", userid);
        String url = START_URL + "r=default/circle/dynamicshow";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * The same id and user_id pair as dynamicshow, without page.
     */
    public static void circlepraise(String id, String userid, String token,
                                    ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("user_id", userid);
        String url = START_URL + "r=default/circle/circlepraise";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * Sends the circle-style keys id and user_id, but to the center/delDynamic route.
     */
    public static void deldynami(String id, String userid, String token,
                                 ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("user_id", userid);
        String url = START_URL + "r=default/center/delDynamic";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode, extra);
    }

    /**
     * All five fields are put unchecked, to_id included even when null, and sent with mode 1 plus
     * the extra passthrough.
     */
    public static void commentcircle(String id, String userid, String token,
                                     String to_id, String content, ObserverCallBack callBack, int whatCode, Object extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("user_id", userid);
        params.put("to_id", to_id);
        params.put("content", content);
        String url = START_URL + "r=default/circle/commentcircle";
        AnsynHttpRequest.requestGetOrPost(1, url, params, callBack, whatCode, extra);
    }

    /**
     * id and token only, on the newRed route.
     */
    public static void newRed(String id, String token,
                              ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/newRed";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The id argument goes out as user_id, next to token and member.
     */
    public static void flockChatMember(String id, String token, String member,
                                       ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id);
        params.put("token", token);
        params.put("member", member);
        String url = START_URL + "r=default/flockchat/member";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * newFansList, commentList and systemList below share this shape: id and token unchecked, one
     * route each.
     */
    public static void newFansList(String id, String token,
                                   ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/newFansList";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void commentList(String id, String token,
                                   ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/commentList";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void systemList(String id, String token,
                                  ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        String url = START_URL + "r=default/center/systemList";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * video_id, user_id and token are sent unchecked with mode 2. cpVideo below sends the same
     * three keys to its own route.
     */
    public static void deleteVideo(String video_id, String user_id,
                                   String token, ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        params.put("user_id", user_id);
        params.put("token", token);
        String url = START_URL + "r=default/odeum/deleteVideo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    public static void cpVideo(String video_id, String user_id, String token,
                               ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        params.put("user_id", user_id);
        params.put("token", token);
        String url = START_URL + "r=default/odeum/cpVideo";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * user_id and token only, unchecked.
     */
    public static void restrictions(String user_id, String token,
                                    ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        String url = START_URL + "r=default/odeum/restrictions";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }


    /**
     * id and page only; no credentials are sent.
     */
    public static void circleComment(String id, String page,
                                     ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String url = START_URL + "r=default/circle/circlecomment";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The cid argument is sent under the key consult_id, along with user_id and token.
     */
    public static void consultHalf(String user_id, String token, String cid,
                                   ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("consult_id", cid);
        params.put("user_id", user_id);
        params.put("token", token);
        String url = START_URL + "r=default/homepage/consulthalf";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }

    /**
     * The aid argument is sent under the key activity_id, to the route as written:
     * homepage/activitythalf.
     */
    public static void activityHalf(String user_id, String token, String aid,
                                    ObserverCallBack callBack, int whatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activity_id", aid);
        params.put("user_id", user_id);
        params.put("token", token);
        String url = START_URL + "r=default/homepage/activitythalf";
        AnsynHttpRequest.requestGetOrPost(2, url, params, callBack, whatCode);
    }


}
