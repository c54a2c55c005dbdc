/*
 * Holds the server routes the app calls, with an int code declared beside most of them. Each route
 * is ROOT_URL plus an "r" query naming a controller path such as default/login/doLogin. Each
 * code's name is close to its route field's name, though not always the field name plus _CODE.
 * Routes are grouped by server section: login, homepage, center, video PK, nearby, circle and
 * group chat. Nothing here sends a request; callers read these fields and append their own
 * parameters.
 */
package com.obbero.concertperformer.http;

/**
 * Only constants are declared here: there is no method, and every field is public static final.
 * BASE_URL comes from System.getProperty, so it and every String built from it are fixed once,
 * when the class is initialized. The property must therefore be set before any field here is first
 * read, and later changes are not seen. These Strings are not compile-time constants, unlike the
 * _CODE ints, so other classes read them at run time rather than inlining them.
 */
public class UrlConfig {

	/**
	 * The server's address: the setting concertperformer.server (a system property, e.g.
	 * http://127.0.0.1:8080) when it is set, else the app's own host. ROOT_URL builds on it.
	 */
	public static final String BASE_URL = System.getProperty("concertperformer.server", "https://api.server.example");
	/**
	 * Every route below appends "?r=..." to this, so any extra parameter must start with "&":
	 * HOMEPAGE_INDEX + "&page=1" gives …/index.php?r=default/homepage/index&page=1. The _CODE
	 * fields are compile-time constants, so classes that read them must be rebuilt after a change here.
	 */
	public static final String ROOT_URL = BASE_URL + "/index.php";
	// 引导页
	public static final String GUIDEPAGE_INDEX = ROOT_URL
			+ "?r=default/login/guidePage";
	/**
	 * Code for GUIDEPAGE_INDEX. LOGIN_GUIDEPAGE further down builds the identical URL string and
	 * has no code of its own, so as URLs the two fields are interchangeable.
	 */
	public static final int GUIDEPAGE_CODE = 17;
	// 登录
	public static final String DOLOGIN_INDEX = ROOT_URL
			+ "?r=default/login/doLogin";
	/**
	 * Logout route; its code is EXIT_CODE, declared after DOLOGIN_CODE, so this URL and its code
	 * are not adjacent.
	 */
	public static final String EXIT_INDEX = ROOT_URL
			+ "?r=default/login/exitLogin";
	public static final int DOLOGIN_CODE = 18;
	/**
	 * 23 sits out of sequence in the login block, which otherwise runs 17 to 22 and then 24.
	 * Declaration order carries no meaning here. Every code in this class is distinct, so a code
	 * value picks out exactly one route; a new value that repeats an existing one would make two
	 * routes indistinguishable by code.
	 */
	public static final int EXIT_CODE = 23;
	// 用户协议
	public static final String USERAG_INDEX = ROOT_URL
			+ "?r=default/login/userAgreement";
	public static final int USERAG_CODE = 19;
	// 注册
	public static final String REGISTER_INDEX = ROOT_URL
			+ "?r=default/login/register";
	public static final int REGISTER_CODE = 20;
	// 忘记密码
	public static final String FORGETPWD_INDEX = ROOT_URL
			+ "?r=default/login/forgetPassword";
	public static final int FORGETPWD_CODE = 21;
	// 发送验证码
	public static final String SENDCODE_INDEX = ROOT_URL
			+ "?r=default/login/sendCode";
	public static final int SENDCODE_CODE = 22;
	// 完善资料上传头像
	public static final String UPLOADLOGO_INDEX = ROOT_URL
			+ "?r=default/login/uploadLogo";
	public static final int UPLOADLOGO_CODE = 24;

	// --------------------------------------* 首页*--------------------------------------------------------------

	public static final String HOMEPAGE_INDEX = ROOT_URL
			+ "?r=default/homepage/index";
	/**
	 * Homepage codes run 33 to 41, assigned out of declaration order (goodInfo is 34,
	 * musInstrument 35). The later homepage routes use 530 to 544 instead.
	 */
	public static final int HOMEPAGE_INDEX_CODE = 33;

	// 首页热门乐器
	public static final String HOMEPAGE_MUSINSTRUMENT = ROOT_URL
			+ "?r=default/homepage/musInstrument";
	public static final int HOMEPAGE_MUSINSTRUMENT_CODE = 35;

	// 商品详情
	public static final String HOMEPAGE_GOODINFO = ROOT_URL
			+ "?r=default/homepage/goodInfo";
	public static final int HOMEPAGE_GOODINFO_CODE = 34;

	// 热门PK
	public static final String HOMEPAGE_HOTPK = ROOT_URL
			+ "?r=default/homepage/hotPK";
	public static final int HOMEPAGE_HOTPK_CODE = 36;

	// 最新PK
	public static final String HOMEPAGE_NEWPK = ROOT_URL
			+ "?r=default/homepage/newPK";
	public static final int HOMEPAGE_NEWPK_CODE = 37;

	// 推荐老师
	public static final String HOMEPAGE_RECOMMEND_TEA = ROOT_URL
			+ "?r=default/homepage/recommendTea";
	public static final int HOMEPAGE_RECOMMEND_TEA_CODE = 38;

	// 搜索老师
	public static final String HOMEPAGE_SEACHER_TEA = ROOT_URL
			+ "?r=default/homepage/searchTea";
	public static final int HOMEPAGE_SEACHER_TEA_CODE = 39;

	// 首页游戏活动
	public static final String HOMEPAGE_GAMEACTIVITY = ROOT_URL
			+ "?r=default/homepage/gameActivity";
	public static final int HOMEPAGE_GAMEACTIVITY_CODE = 40;

	// 首页线下活动
	public static final String HOMEPAGE_OFFLINEACTIITY = ROOT_URL
			+ "?r=default/homepage/offlineActivity";
	public static final int HOMEPAGE_OFFLINEACTIVITY_CODE = 41;

	// 活动详情
	public static final String HOMEPAGE_ACTIVITY_PARTICULARS = ROOT_URL
			+ "?r=default/homepage/activityParticulars";
	// 点击评论
	public static final String HOMEPAGE_COMMENT = ROOT_URL
			+ "?r=default/homepage/comment";
	// 活动列表
	public static final String HOMEPAGE_ACTIVITYHALF = ROOT_URL
			+ "?r=default/homepage/activitythalf";

	/**
	 * These two codes belong to HOMEPAGE_ACTIVITYHALF and HOMEPAGE_COMMENT.
	 * HOMEPAGE_ACTIVITY_PARTICULARS, declared before them, has no code in this class.
	 */
	public static final int HOMEPAGE_ACTIVITYHALF_CODE = 544;
	public static final int HOMEPAGE_COMMENT_CODE = 530;

	// 资讯评论
	public static final String HOMEPAGE_COMMENT_CONSULT = ROOT_URL
			+ "?r=default/homepage/commentConsult";
	public static final int HOMEPAGE_COMMENT_CONSULT_CODE = 531;

	// 运营资讯
	public static final String HOMEPAGE_OPERATION_CONSULT = ROOT_URL
			+ "?r=default/homepage/operationConsult";
	public static final int HOMEPAGE_OPERATION_CONSULT_CODE = 532;

	// 立即报名
	public static final String HOMEPAGE_APPLY = ROOT_URL
			+ "?r=default/homepage/apply";
	public static final int HOMEPAGE_APPLY_CODE = 533;

	// 删除评论
	public static final String HOMEPAGE_DEL_COMMENT = ROOT_URL
			+ "?r=default/homepage/delComment";
	public static final int HOMEPAGE_DEL_COMMENT_CODE = 534;

	// 咨询列表
	public static final String HOMEPAGE_CONSULTHALF = ROOT_URL
			+ "?r=default/homepage/consulthalf";
	/**
	 * HOMEPAGE_CONSULT_PARTICULARS, declared next, also has no code.
	 */
	public static final int HOMEPAGE_CONSULTHALF_CODE = 537;
	// 咨询详情
	public static final String HOMEPAGE_CONSULT_PARTICULARS = ROOT_URL
			+ "?r=default/homepage/consultParticulars";

	/**
	 * Unlike every other route, this one already carries a parameter and holds a %1$s placeholder,
	 * so it has to go through String.format before use. For example,
	 * String.format(HOMEPAGE_HOMEURL, 12) gives ROOT_URL + "?r=default/homepage/homeurl&id=12".
	 * Used unformatted, the literal %1$s would be sent as the id. No code is declared for it.
	 */
	public static final String HOMEPAGE_HOMEURL = ROOT_URL
			+ "?r=default/homepage/homeurl&id=%1$s";

	// --------------------------------------* 中心*--------------------------------------------------------------
	// 学生资料
	public static final String CENTER_STUDENT_DATUM = ROOT_URL
			+ "?r=default/center/studentDatum";
	/**
	 * Center codes use two ranges: 66 to 73 for the data, message and version routes, and 1040 to
	 * 1064 for the rest. Student data is 67 and teacher data 66, so numeric order does not follow
	 * declaration order here either.
	 */
	public static final int CENTER_STUDENT_DATUM_CODE = 67;

	// 老师资料
	public static final String CENTER_TEACHER_DATUM = ROOT_URL
			+ "?r=default/center/teacherDatum";
	public static final int CENTER_TEACHER_DATUM_CODE = 66;

	// 添加关注
	public static final String CENTER_ADD_FANS = ROOT_URL
			+ "?r=default/center/addFens";
	/**
	 * The field name says ADD_FANS but the route segment is addFens. A search by route text must
	 * use the string in the URL, not the field name.
	 */
	public static final int CENTER_ADD_FANS_CODE = 1060;

	// 新粉丝广播列表
	public static final String CENTER_NEW_FANS_LIST = ROOT_URL
			+ "?r=default/center/newFansList";
	public static final int CENTER_NEW_FANS_LIST_CODE = 69;

	// 新评论广播列表
	public static final String CENTER_COMMENT_LIST = ROOT_URL
			+ "?r=default/center/commentList";
	public static final int CENTER_COMMENT_LIST_CODE = 70;

	// 系统通知列表
	public static final String CENTER_SYSTEM_LIST = ROOT_URL
			+ "?r=default/center/systemList";
	public static final int CENTER_SYSTEM_LIST_CODE = 71;

	// 是否有新消息
	public static final String CENTER_NEW_RED = ROOT_URL
			+ "?r=default/center/newRed";
	/**
	 * Declared after the three list routes (69 to 71) yet numbered before them.
	 */
	public static final int CENTER_NEW_RED_CODE = 68;

	// 检测是否有新版本
	public static final String CENTER_VERSION_NEW = ROOT_URL
			+ "?r=default/center/versionsNew";
	public static final int CENTER_VERSION_NEW_CODE = 73;

	// 粉丝列表
	public static final String CENTER_FANS_LIST = ROOT_URL
			+ "?r=default/center/fansList";
	/**
	 * First code of the upper center range, which starts at 1040.
	 */
	public static final int CENTER_FANS_LIST_CODE = 1040;

	// 关注列表
	public static final String CENTER_ATTENTION_LIST = ROOT_URL
			+ "?r=default/center/attentionList";
	public static final int CENTER_ATTENTION_LIST_CODE = 1041;

	// 认证申请
	public static final String CENTER_AUTHENTICATION = ROOT_URL
			+ "?r=default/center/authentication";
	public static final int CENTER_AUTHENTICATION_CODE = 1042;

	// 更新老师资料
	public static final String CENTER_UPDATE_TEACHER = ROOT_URL
			+ "?r=default/center/updateTeacher";
	public static final int CENTER_UPDATE_TEACHER_CODE = 1045;

	// 更新学生资料
	public static final String CENTER_UPDATE_STUDENT = ROOT_URL
			+ "?r=default/center/updateStudent";
	public static final int CENTER_UPDATE_STUDENT_CODE = 1046;

	// 修改头像
	public static final String CENTER_UPDATE_LOGO = ROOT_URL
			+ "?r=default/center/updateLogo";
	public static final int CENTER_UPDATE_LOGO_CODE = 1047;

	// 删除动态
	public static final String CENTER_DELDYNAMIC = ROOT_URL
			+ "?r=default/center/delDynamic";
	public static final int CENTER_DELDYNAMIC_CODE = 1048;

	// 取消关注
	public static final String CENTER_CANCEL_ATTENTION = ROOT_URL
			+ "?r=default/center/cancelAttention";
	public static final int CENTER_CANCEL_ATTENTION_CODE = 1061;

	// 关于我们
	public static final String CENTER_ABOUT_WE = ROOT_URL
			+ "?r=default/center/aboutWe";
	// VIP充值中心
	public static final String CENTER_VIPMONEY = ROOT_URL
			+ "?r=default/center/vipMoney";
	/**
	 * CENTER_ABOUT_WE, declared just above, has no code; this one belongs to CENTER_VIPMONEY.
	 */
	public static final int CENTER_VIPMONEY_CODE = 1044;
	// VIP服务
	public static final String CENTER_VIPSERVE = ROOT_URL
			+ "?r=default/center/vipServe";
	public static final int CENTER_VIPSERVE_CODE = 1043;
	// VIP增加功能接口
	public static final String CENTER_ADD_VIP = ROOT_URL
			+ "?r=default/center/addVip";
	public static final int CENTER_ADD_VIP_CODE = 1062;
	// 老师认证
	public static final String CENTER_AUTHENTICATIONCARD = ROOT_URL
			+ "?r=default/center/authenticationCard";
	public static final int CENTER_AUTHENTICATIONCARD_CODE = 1063;
	// VIP充值中心（保存用户）
	public static final String CENTER_VIPCENTER = ROOT_URL
			+ "?r=default/center/vipcentre";
	/**
	 * The route segment is vipcentre, spelled differently from the field name.
	 */
	public static final int CENTER_VIPCENTER_CODE = 1064;
	// 老师认证一
	public static final String CENTER_AUTHENTICATIONONE = ROOT_URL
			+ "?r=default/center/authenticationOne";
	/**
	 * 1056 to 1059 are declared after 1060 to 1064 above: the two teacher authentication steps,
	 * feedback and location take the values just below CENTER_ADD_FANS_CODE.
	 */
	public static final int CENTER_AUTHENTICATIONONE_CODE = 1056;
	// 老师认证二
	public static final String CENTER_AUTHENTICATIONTWO = ROOT_URL
			+ "?r=default/center/authenticationTwo";
	public static final int CENTER_AUTHENTICATIONTWO_CODE = 1057;
	// 问题反馈
	public static final String CENTER_FEEDBACK = ROOT_URL
			+ "?r=default/center/feedback";
	public static final int CENTER_FEEDBACK_CODE = 1058;
	// 更新位置
	public static final String CENTER_UPDATE_LOCATION = ROOT_URL
			+ "?r=default/center/updateLocation";
	public static final int CENTER_UPDATE_LOCATION_CODE = 1059;
	// --------------------------------------* 视频PK*--------------------------------------------------------------
	// 视频列表
	public static final String ODEUM_VIDEOLIST = ROOT_URL
			+ "?r=default/odeum/videoList";
	/**
	 * Video PK codes use 49 to 55 for the list, search, detail, PK page, current PK and report
	 * routes, and 784 to 820 for the rest.
	 */
	public static final int ODEUM_VIDEOLIST_CODE = 49;

	// 最新视频
	public static final String ODEUM_VIDEONEW = ROOT_URL
			+ "?r=default/odeum/videoNew";
	public static final int ODEUM_VIDEONEW_CODE = 50;

	// 搜索视频
	public static final String ODEUM_SEEKVIDEO = ROOT_URL
			+ "?r=default/odeum/seekVideo";
	public static final int ODEUM_SEEKVIDEO_CODE = 51;

	// 视频详情
	public static final String ODEUM_VIDEOSHOW = ROOT_URL
			+ "?r=default/odeum/videoShow";
	public static final int ODEUM_VIDEOSHOW_CODE = 52;

	// 微课堂PK页面数据
	public static final String ODEUM_STARTPKPAGE = ROOT_URL
			+ "?r=default/odeum/startPkPage";
	public static final int ODEUM_STARTPKPAGE_CODE = 53;

	// 当前PK---
	public static final String ODEUM_NOWPK = ROOT_URL
			+ "?r=default/odeum/nowPk";
	public static final int ODEUM_NOWPK_CODE = 54;

	// 当前PK页面的举报
	public static final String REPORT_INDEX = ROOT_URL
			+ "?r=default/odeum/reportVideo";
	/**
	 * The route is under default/odeum, but these two fields lack the ODEUM_ prefix, and the code
	 * is named REPORT_CODE, not REPORT_INDEX_CODE.
	 */
	public static final int REPORT_CODE = 55;

	// 开始PK------------
	public static final String ODEUM_STARTPK = ROOT_URL
			+ "?r=default/odeum/startPk";
	/**
	 * The 78x codes do not follow declaration order: the ticket is 784, the PK comment 785 and
	 * startPk 786.
	 */
	public static final int ODEUM_STARTPK_CODE = 786;

	// 微课堂PK评论
	public static final String ODEUM_COMMENTPK = ROOT_URL
			+ "?r=default/odeum/commentPk";
	public static final int ODEUM_COMMENTPK_CODE = 785;

	// PK完善资料
	public static final String ODEUM_PERFECTINFO = ROOT_URL
			+ "?r=default/odeum/perfectInfo";
	public static final int ODEUM_PERFECTINFO_CODE = 791;

	// 老师视频中心
	public static final String ODEUM_CPVIDEO = ROOT_URL
			+ "?r=default/odeum/cpVideo";
	public static final int ODEUM_CPVIDEO_CODE = 803;

	// 视频上传
	public static final String ODEUM_UPLOADVIDEO = ROOT_URL
			+ "?r=default/odeum/uploadVideo";
	/**
	 * 787 falls between startPk (786) and attention (788), although the upload route is declared
	 * much later.
	 */
	public static final int ODEUM_UPLOADVIDEO_CODE = 787;

	// 视频修改
	public static final String ODEUM_UPDATEVIDEO = ROOT_URL
			+ "?r=default/odeum/updateVideo";
	public static final int ODEUM_UPDATEVIDEO_CODE = 805;

	// 视频删除
	public static final String ODEUM_DELETEVIDEO = ROOT_URL
			+ "?r=default/odeum/deleteVideo";
	public static final int ODEUM_DELETEVIDEO_CODE = 820;

	// VideoPK门票
	public static final String ODEUM_VIDEOPKTICKET = ROOT_URL
			+ "?r=default/odeum/videoPkticket";
	public static final int ODEUM_VIDEOPKTICKET_CODE = 784;

	// VideoPK关注
	public static final String ODEUM_ATTENTION = ROOT_URL
			+ "?r=default/odeum/attention";
	public static final int ODEUM_ATTENTION_CODE = 788;

	// VideoPK评论
	public static final String ODEUM_COMMENTVIDEO = ROOT_URL
			+ "?r=default/odeum/commentVideo";
	public static final int ODEUM_COMMENTVIDEO_CODE = 790;

	// VideoPK点赞
	public static final String ODEUM_VIDEOPRAISE = ROOT_URL
			+ "?r=default/odeum/videoPraise";
	public static final int ODEUM_VIDEOPRAISE_CODE = 789;

	// VideoPK判断用户是否有权利观看视频
	public static final String ODEUM_RESTRICTIONS = ROOT_URL
			+ "?r=default/odeum/restrictions";
	public static final int ODEUM_RESTRICTIONS_CODE = 802;

	// 启动页
	public static final String LOGIN_STARTPAGE = ROOT_URL
			+ "?r=default/login/startPage";
	/**
	 * LOGIN_STARTPAGE names the login controller although it is declared in the video PK block;
	 * 273 lies in no other block's range.
	 */
	public static final int LOGIN_STARTPAGE_CODE = 273;

	// 引导页
	public static final String LOGIN_GUIDEPAGE = ROOT_URL
			+ "?r=default/login/guidePage";
	// --------------------------------------* 附近*--------------------------------------------------------------

	public static final String NEARBY_NEARBYLIST = ROOT_URL
			+ "?r=default/nearby/nearbylist";
	/**
	 * Nearby codes use 97 to 105 and 1552 to 1556; NEARBY_STUDENT_PK_CODE is 1552 although it is
	 * declared among the 10x codes.
	 */
	public static final int NEARBY_NEARBYLIST_CODE = 97;

	public static final String NEARBY_SCREEN = ROOT_URL
			+ "?r=default/nearby/screen";
	public static final int NEARBY_SCREEN_CODE = 98;

	public static final String NEARBY_SORT = ROOT_URL
			+ "?r=default/nearby/sort";
	public static final int NEARBY_SORT_CODE = 99;

	/**
	 * The route segment keeps its capital T (Teacherpage); every other nearby segment is lower
	 * case.
	 */
	public static final String NEARBY_TEACHERPAGE = ROOT_URL
			+ "?r=default/nearby/Teacherpage";
	public static final int NEARBY_TEACHERPAGE_CODE = 100;

	public static final String NEARBY_SYNOPSIS = ROOT_URL
			+ "?r=default/nearby/synopsis";
	public static final int NEARBY_SYNOPSIS_CODE = 101;

	public static final String NEARBY_EXHIBITION = ROOT_URL
			+ "?r=default/nearby/exhibition";
	public static final int NEARBY_EXHIBITION_CODE = 102;

	public static final String NEARBY_LIKELOVE = ROOT_URL
			+ "?r=default/nearby/likelove";
	public static final int NEARBY_LIKELOVE_CODE = 103;

	public static final String NEARBY_STUDENT_PK = ROOT_URL
			+ "?r=default/nearby/studentpk";
	public static final int NEARBY_STUDENT_PK_CODE = 1552;

	/**
	 * The segment is studentslike, with an s that the field name lacks.
	 */
	public static final String NEARBY_STUDENT_LIKE = ROOT_URL
			+ "?r=default/nearby/studentslike";
	public static final int NEARBY_STUDENT_LIKE_CODE = 105;

	public static final String NEARBY_STUDENT_WORK = ROOT_URL
			+ "?r=default/nearby/studentwork";
	public static final int NEARBY_STUDENT_WORK_CODE = 104;

	public static final String NEARBY_STUDENT_CIRCLE = ROOT_URL
			+ "?r=default/nearby/studentcircle";
	public static final int NEARBY_STUDENT_CIRCLE_CODE = 1555;
	public static final String NEARBY_SCREEN_LIST = ROOT_URL
			+ "?r=default/nearby/screenlist";
	public static final int NEARBY_SCREEN_LIST_CODE = 1556;
	/**
	 * 1553 and 1554 are declared after 1555 and 1556, so the order of the 155x codes is not
	 * numeric.
	 */
	public static final String NEARBY_MAP_LIST = ROOT_URL
			+ "?r=default/nearby/maplist";
	public static final int NEARBY_MAP_LIST_CODE = 1553;
	public static final String NEARBY_TEACHER_CIRCLE = ROOT_URL
			+ "?r=default/nearby/teachercircle";
	public static final int NEARBY_TEACHER_CIRCLE_CODE = 1554;

	// --------------------------------------* 圈子*--------------------------------------------------------------

	public static final String CIRCLE_ALLCIRCLE = ROOT_URL
			+ "?r=default/circle/allcircle";
	/**
	 * Circle codes run 81 to 89, and no code in this class is 87.
	 */
	public static final int CIRCLE_ALLCIRCLE_CODE = 81;

	public static final String CIRCLE_ATTENTIONCIRCLE = ROOT_URL
			+ "?r=default/circle/attentioncircle";
	public static final int CIRCLE_ATTENTIONCIRCLE_CODE = 82;

	public static final String CIRCLE_SEEKCIRCLE = ROOT_URL
			+ "?r=default/circle/seekcircle";
	public static final int CIRCLE_SEEKCIRCLE_CODE = 83;

	public static final String CIRCLE_DYNAMICSHOW = ROOT_URL
			+ "?r=default/circle/dynamicshow";
	public static final int CIRCLE_DYNAMICSHOW_CODE = 84;

	public static final String CIRCLE_CIRCLEPRAISE = ROOT_URL
			+ "?r=default/circle/circlepraise";
	public static final int CIRCLE_CIRCLEPRAISE_CODE = 85;

	public static final String CIRCLE_COMMENTCIRCLE = ROOT_URL
			+ "?r=default/circle/commentcircle";
	public static final int CIRCLE_COMMENTCIRCLE_CODE = 86;

	public static final String CIRCLE_ADDCIRCLE = ROOT_URL
			+ "?r=default/circle/addcircle";
	public static final int CIRCLE_ADDCIRCLE_CODE = 88;

	/**
	 * The only circle route without a code in this class.
	 */
	public static final String CIRCLE_ADDCIRCLEPIC = ROOT_URL
			+ "?r=default/circle/addcirclepic";

	public static final String CIRCLE_CIRCLE_COMMENT = ROOT_URL
			+ "?r=default/circle/circlecomment";
	public static final int CIRCLE_CIRCLE_COMMENT_CODE = 89;

	// ---------------------------------------------* 组群聊天信息*--------------------------------------------------------------------------
	public static final String FLOCKCHAT_MEMBER = ROOT_URL
			+ "?r=default/flockchat/member";
	/**
	 * The group chat section has this single route and code; 2457 is the largest code in the
	 * class.
	 */
	public static final int FLOCKCHAT_MEMBER_CODE = 2457;
}
