/*
 * Holds string keys in one place so that code writing a value and code reading it share one
 * spelling, plus three int request codes. Every member is a public static final constant, so the
 * compiler copies string and int values into each class that uses them. Changing a value therefore
 * needs those classes rebuilt as well. Keys are matched exactly, so case and each letter count:
 * "DayE", "nowE" and "TAPG" match only in that form.
 */
package com.obbero.concertperformer.dao;

/** 
* @description : 该类用于保存键值，防止键值名混淆
 */
public class Constant {
	public final static String USER_NAME="user_name";
	public final static String STUDENT_CONTENT="student_content";
	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
	public final static String GROUP_USERNAME = "item_groups";
	public final static String DATA="data";
	public static final String USER_PRAISE = "user_praise";
	/**
	 * LIST, STATE and MESSAGE hold the same strings that SearchResultActivity writes as literals
	 * when it reads "list", "state" and "message" from parser bundles. Changing them here does not
	 * change those literals.
	 */
	public final static String LIST = "list";
	public final static String STATE = "state";
	public final static String MESSAGE = "message";
	public final static String RESULT = "result";
	public final static String CODE = "code";
	public final static String TEA_AREA = "tea_area";
	public final static String TEA_RECORD = "tea_record";
	public final static String TEA_OBJECT = "tea_object";
	public final static String TEA_OBJECT_ONE = "tea_object_one";
	public final static String TEA_OBJECT_TWO = "tea_object_two";
	/**
	 * The TEACHER_ keys and the STUDENT_ keys below use different strings from the plain NAME,
	 * LOGO, CITY and GENDER keys. A value stored under one prefix is not found under another.
	 */
	public final static String TEACHER_ID = "teacher_id";
	public final static String TEACHER_NAME = "teacher_name";
	public final static String TEACHER_LOGO = "teacher_logo";
	public final static String TEACHER_CERTIFICATION = "teacher_certification";
	public final static String TEACHER_RANK = "teacher_rank";
	public final static String TEACHER_INSTRUMENT = "teacher_instrument";
	public final static String TEACHER_SCHOOL = "teacher_school";
	public final static String TEACHER_SEX = "teacher_sex";
	public final static String TEACHER_AGE = "teacher_age";
	public final static String TEACHER_AWARDS = "teacher_awards";
	public final static String TEACHER_EXPENSE = "teacher_expense";
	public final static String TEACHER_PROVINCE = "teacher_province";
	public final static String TEACHER_CITY = "teacher_city";
	public final static String TEACHER_AREA = "teacher_area";
	public final static String TEACHER_GENDER = "teacher_gender";
	public final static String TEACHER_OBJECT = "teacher_object";
	public final static String TEACHER_OBJECT_ONE = "teacher_object_one";
	public final static String TEACHER_OBJECT_TWO = "teacher_object_two";
	public final static String TEACHER_CONTENT = "teacher_content";
	public final static String STUDENT_ID = "student_id";
	public final static String STUDENT_NAME = "student_name";
	public final static String STUDENT_LOGO = "student_logo";
	public final static String STUDENT_PROVINCE = "student_province";
	public final static String STUDENT_CITY = "student_city";
	public final static String STUDENT_GENDER = "student_gender";
	/**
	 * COUNTS, COUNT, NUM, NUMS and NUMBER are all different strings, so a reader has to use the
	 * exact one its writer used.
	 */
	public final static String COUNTS = "counts";
	public final static String TOTAL_PRICE = "total_price";
	public final static String ACTIVITIE_LIST = "activitie_list";
	public final static String ACTIVITY_ID = "activity_id";
	public final static String ACCOUNT = "account";
	public final static String TITLE = "title";
	public final static String SUBTITLE = "subtitle";
	public final static String PIC = "pic";
	public final static String URL = "url";
	public final static String NAME = "name";
	public final static String SEX = "sex";
	/**
	 * The province, city and region keys also differ from PROVINCE_NAME, CITY_NAME and CITY_ID
	 * further down.
	 */
	public final static String PROVINCE = "province";//'省'
	public final static String CITY = "city";//'市'
	public final static String REGION = "region";//'区'
	public final static String ATTRIBUTE = "attribute";//'属性'
	public final static String PHONE = "phone";
	public final static String MONTH = "month";
	public final static String PRICE = "price";
	public final static String TOTAL_POWER = "total_power";
	public final static String PAY_TIME = "pay_time";
	public final static String NUMBER = "number";
	public final static String AGE = "age";
	public final static String COMPANY = "company";
	public final static String STATUS = "status";
	public final static String PRAISE = "praise";
	public final static String ABSTRACT = "abstract";
	public final static String USER_LOGO = "user_logo";
	public final static String USER_ID = "user_id";
	public final static String USER_IDENTITY = "user_identity";
	public final static String VIP = "vip";
	public final static String INTRO = "intro";
	public final static String CONTENT = "content";
	public final static String TO_ID = "to_id";
	public final static String TO_IDENTITY = "to_identity";
	public final static String IS_ATTENTION = "is_attention";
	public final static String FRIEND_ID = "friend_id";
	/**
	 * IS_PRAISE ("is_praise") and ISPARISE ("isparise") are separate keys, as are PRAISENUM and
	 * PARISENUM, and PRAISE and TO_PRAISE.
	 */
	public final static String IS_PRAISE = "is_praise";
	public final static String IS_SAVE = "is_save";
	public final static String NUM = "num";
	public final static String PK_VIDEO = "pk_video";
	public final static String COMMENT = "comment";
	public final static String VIDEO = "video";
	public final static String TAPG = "TAPG";
	public final static String CRP = "CRP";
	public final static String DAYE = "DayE";
	public final static String ISATTEND="isattend";
	public final static String TAPGB = "TAPGB";
	public final static String GS = "GS";//动态关注
	public final static String LS = "LS";//动态录像
	public final static String EGT = "EGT";
	public final static String MY_SEEK = "my_seek";
	public final static String RC = "RC";//动态录音
	public final static String SON_ID = "son_id";
	public final static String SON_NAME = "son_name";
	public final static String COMMENT_ID = "comment_id";
	public final static String PICS = "pics";
	public final static String PATH = "path";
	/**
	 * These values are in mixed case, unlike most keys here, and must be written exactly as shown.
	 */
	public final static String NOWE = "nowE";
	public final static String NOWPROFIT = "nowProfit";
	public final static String NOWREDUCEEMISSIONS = "nowReduceEmissions";
	public final static String TOTALE = "TotalE";
	public final static String REDUCEEMISSIONS = "reduceEmissions";
	public final static String TOTALREDUCEEMISSIONS = "totalReduceEmissions";
	public final static String TODAYREDUCEEMISSIONS = "todayReduceEmissions";
	public final static String PIC_IDS = "pic_ids";
	public final static String INDENT_ID = "indent_id";
	public final static String VERSION = "version";
	public final static String APK = "apk";
	public final static String NICKNAME = "nickname";
	public final static String HX_ID = "hx_id";
	public final static String HX_UUID = "hx_uuid";
	public final static String USER_INFO = "user_info";
	public final static String USER_INSTRUMENT = "user_instrument";
	public final static String USER_VIDEOURL = "user_videourl";
	public final static String USER_VIDEOID = "user_videoid";
	public final static String USER_VIDEOURL_LOGO = "user_videourl_logo";
	public final static String TO_VIDEO = "to_video";
	public final static String TO_VIDEO_LOGO = "to_video_logo";//教学视频的封面
	public final static String TO_VIDEOID = "to_videoid";
	public final static String TO_VIDEOURL = "to_videourl";
	public final static String TO_VIDEOURL_LOGO = "to_videourl_logo";
	public final static String CLASS_LIST = "class_list";
	public final static String COMMENT_NUMBER = "comment_number";
	public final static String VIDEO_TEXT = "video_text";
	public final static String IS_LOVE = "is_love";
	public final static String HS_LIST = "hs_list";
	public final static String SC_LIST = "sc_list";
	public final static String NEWS_COUNT = "news_count";
	public final static String ID = "id";
	public final static String MUSIC_NAME = "music_name";
	public final static String TO_SONG_NAME = "to_song_name";
	public final static String SONG_NAME = "song_name";
	public final static String VOICE = "voice";
	public final static String VOICE_ID = "voice_id";
	public final static String TO_VOICE_ID = "to_voice_id";
	public final static String VOICE_LOGO = "voice_logo";
	public final static String VIDEO_URL = "video_url";
	public final static String VIDEO_URL_LOGO = "video_url_logo";
	public final static String VIDEO_ID = "video_id";
	public final static String USER_TICKET = "user_ticket";
	public final static String TIME = "time";
	public final static String C_USER_ID = "c_user_id";
	public final static String C_USER_LOGO = "c_user_logo";
	public final static String C_USER_NAME = "c_user_name";
	public final static String AL_LIST = "al_list";
	public final static String RANK = "rank";
	public final static String C_TIME = "c_time";
	public final static String CONSULT_ID = "consult_id";
	public final static String IS_CAST_USER = "is_cast_user";
	public final static String IS_CAST_TO = "is_cast_to";
	public final static String C_IDENTITY = "c_identity";
	public final static String FROM_ID = "from_id";
	public final static String FROM_LOGO = "from_logo";
	public final static String FROM_NAME = "from_name";
	public final static String FRIEND_LOGO = "friend_logo";
	public final static String FRIEND_NAME = "friend_name";
	public final static String TO_LOGO = "to_logo";
	public final static String TO_NAME = "to_name";
	public final static String INSTRUMENT = "instrument";
	public final static String ISVIP = "isvip";
	public final static String VIPCLASS = "vipclass";
	public final static String VIPDAY = "vipday";
	public final static String AWARDS = "awards";
	public final static String INSTRUMENT_ID = "instrument_id";
	public final static String EXPENSE = "expense";
	public final static String EXPANSION = "expansion";
	public final static String FROM_IDENTITY = "from_identity";
	public final static String PROFESSIONAL = "professional";
	public final static String VIDEO_PRAISE = "video_praise";
	public final static String NAMEUSERS = "nameusers";//点赞用户姓名
	public final static String VIDEO_CLICK = "video_click";
	public final static String CARD_THREEPIC = "card_threepic";
	public final static String CARD_TWOPIC = "card_twopic";
	public final static String CARD_ONEPIC = "card_onepic";
	public final static String COMMENTNUM = "commentnum";
	public final static String PARISENUM = "parisenum";
	public final static String GOODS = "goods";//商铺商品界面--商品介绍
	public final static String REASON = "reason";
	public final static String M = "m";
	/**
	 * Three distinct small ints. Any handler that switches on them can tell the results apart only
	 * while no new code reuses 1, 2 or 3.
	 */
	public static final int REQUEST_CODE_LOCAL = 1;
	public static final int REQUEST_CODE_CAMERA = 2;
	public static final int PHOTORESOULT = 3;
	/**
	 * Not every value in this class is unique: INVOICE_CONTENT and INVOICE_CONTETN both hold
	 * "invoice_content", so either name reads and writes the same key.
	 */
	public final static String IS_PUBLIC_LOCATION = "is_public_location";
	public static final String VOIDE_ID = "voide_id";
	public static final String ISPARISE = "isparise";
	public static final String GEP = "GEP";
	public static final String ISME = "isMe";
	public static final String ISFANS = "isFans";
	public static final String ISTOP = "isTop";
	public static final String SCHOOL = "school";
	public static final String ASSEMBLY = "assembly";
	public static final String RG = "RG";
	public static final String ADD_TIME = "add_time";
	public static final String INFO_ID = "info_id";
	public static final String INFO_NAME = "info_name";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String INFO = "info";
	public static final String INFO_PIC = "info_pic";
	public static final String CITY_NAME = "city_name";
	public static final String CITY_ID = "city_id";
	public static final String PROVINCE_NAME = "province_name";
	public static final String DISTANCE = "distance";
	public static final String COUNT = "count";
	public static final String SHUFFLING_LIST = "shuffling_list";//动次元轮播图
	public static final String CITY_LIST = "city_list";//动次元城市列表
	public static final String DEVICE_ID = "device_id";
	public static final String GOODS_ID = "goods_id";
	public static final String GOODS_NAME = "goods_name";
	public static final String GOODS_PIC = "goods_pic";
	public static final String GOODS_PRICE = "goods_price";
	public static final String GOODS_NUMBER = "goods_number";
	public static final String E = "E";
	public static final String RETURN_STATUS = "return_status";
	public static final String RETURN_LOGISTICS = "return_logistics";
	public static final String LOGISTICS_COMPANY = "logistics_company";
	public static final String NUMS = "nums";
	public static final String INVOICE_TYPE = "invoice_type";
	public static final String INVOICE_NAME = "invoice_name";
	public static final String GOODS_ATTRIBUTE = "goods_attribute";
	public static final String INVOICE_CONTENT = "invoice_content";
	public static final String DEFAULT_ADDRESS = "default_address";
	public static final String MALL_REPLY = "mall_reply";
	public static final String GOODS_EVALUATION = "goods_evaluation";
	public static final String LOGISTICS_EVALUATION ="logistics_evaluation";//判断是否有物流评价
	public static final String NUMBER_LOGISTICS = "number_logistics";//物流编号
	public static final String NO_READ_NUMBER = "no_read_number";
	public static final String HIDDEN = "hidden";//当前画廊息屏参数
	public static final String ADDRESS = "address";//地址文本
	/**
	 * LNG/LAT and LONGITUDE/LATITUDE are two separate pairs of strings. A coordinate stored under
	 * one pair is absent under the other.
	 */
	public static final String LNG = "lng";//地址经度
	public static final String LAT = "lat";//地址纬度
	public static final String MPHONE = "mphone";
	public static final String MADDRESS = "maddress";
	public static final String MCITY = "mcity";
	public static final String MNAME = "mname";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String ISOPEN = "isopen";
	public static final String LOGO = "logo";
	public static final String LOGO_URL = "logo_url";
	public static final String GUAN = "guan";
	public static final String OBJECT = "object";
	public static final String	OBJECT_ONE = "object_one";
	public static final String	OBJECT_TWO = "object_two";
	public static final String	PRAISENUM = "praisenum";
	public static final String	PICLIST = "piclist";
	public static final String	CERTIFICATION = "certification";
	public static final String	VIDEO_LOGO = "video_logo";
	public static final String	PRAISE_ID = "praise_id";
	public static final String	IDENTITY = "identity";
	public static final String	NID = "nid";
	public static final String	ADDRESS_ID = "address_id";
	/**
	 * Same string as INVOICE_CONTENT.
	 */
	public static final String	INVOICE_CONTETN = "invoice_content";
	public static final String	PROFIT = "profit";
	public static final String	TTAOI = "TTAOI";
	public static final String	COM_TIME = "com_time";
	public static final String	TWO_DIMENSION = "twodimension";
	public static final String	PID = "pid";
	public static final String TYPE_ID="type_id";
	public static final String PK_ID="pk_id";
	
	public static final String	CLASS_ID = "class_id";
	public static final String	TYPE = "type";
	/**
	 * TYPE and TYPES, ACCOUNT and ACCOUNTS, and VERSION and VERSIONS are different keys that
	 * differ only by the trailing "s".
	 */
	public static final String	TYPES = "types";
	public static final String ACCOUNTS = "accounts";
	/**
	 * Holds the same string SearchResultActivity uses as a literal to read the search word from
	 * its intent.
	 */
	public static final String SEEK="seek";
	public static final String TO_USER_ID="to_user_id";
	/**
	 * The value is "goods_count", so matching against other code has to use that string, not the
	 * constant's name.
	 */
	public static final String GOOD_COUNT="goods_count";
	public static final String ACER = "ACER";
	public static final String APPLY_TIME = "apply_time";
	public static final String C_TO_ID = "c_to_id";
	public static final String C_TO_NAME = "c_to_name";
	public static final String GATEWAY_ID = "gateway_id";
	public static final String GENDER = "gender";
	public static final String INDENT_NUMBER = "indent_number";
	public static final String LOGO_ID = "logo_id";
	public static final String MONEY = "money";
	public static final String PAGE = "page";
	public static final String PHOTO = "photo";
	public static final String PRAISE_IDENTITY = "praise_identity";
	public static final String PRAISE_LOGO = "praise_logo";
	public static final String RETURN_COMPANY = "return_company";
	public static final String STUDENT_AGE = "student_age";
	public static final String STUDENT_INSTRUMENT = "student_instrument";
	public static final String TEXT = "text";
	public static final String TOKEN = "token";
	public static final String TO_COUNTS = "to_counts";
	public static final String TO_INSTRUMENT = "to_instrument";
	public static final String TO_PRAISE = "to_praise";
	public static final String TO_TICKET = "to_ticket";
	public static final String TREES = "trees";
	public static final String TREE_NUM = "tree_num";
	public static final String TREE_NUMS = "tree_nums";
	public static final String UID = "uid";
	public static final String VALUES = "values";
	public static final String VERSIONS = "versions";
	public static final String VIDEO_NAME = "video_name";
}
