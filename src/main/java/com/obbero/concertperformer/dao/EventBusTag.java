/*
 * Names the tags that tell EventBus posts apart, so a sender and its receivers share one spelling.
 * A tag reaches only the receivers registered with the identical, case-sensitive string. All
 * fourteen values here are distinct, and a new tag must not reuse any of them, or its events would
 * reach both sets of receivers.
 */
package com.obbero.concertperformer.dao;

/**
 * @description :EventBus的传递tag,用于区分不同的EventBus
 */
public class EventBusTag {

    public static final String TAG_STUDENT_HOME = "tag_student_home";//获取当前过期未处理的动单
    public static final String TAG_DETAIL_HOME = "tag_detail_home";//动单点击详情页面

    public static final String TAG_CIRCLE_HOME = "tag_circle_home";
    public static final String TAG_CIRCLE_NEWS_HOME = "tag_circle_news_home";

    public static final String TAG_GOTO_CERTIFICATION = "tag_goto_certification";//去认证页面
    public static final String TAG_NOTIFY_CERTIFICATION = "tag_notify_certification";//认证成功后通知改变头部探闿的状态信息
    public static final String TAG_MODIFY_LOGO = "tag_modify_logo";//修改了用户头像信息,需要刷新所有界面的用户头像信息
    /**
     * This value is upper case, unlike the other tags, and only matches "TAG_LOGOUT" exactly.
     */
    public static final String TAG_LOGOUT = "TAG_LOGOUT";//注销

    public static final String TAG_ADD_FANS = "tag_add_fans";    //关注列表关注后需要即时更新个人中心数据
    public static final String TAG_CANCEL_ATTENTION = "tag_cancel_attention";    //关注列表取消关注后需要即时更新个人中心数据
    public static final String TAG_ACTIVITY_APPLIED = "tag_activity_applied";    //有人报名音乐节活动时(被报名人需要更新个人中心数据,以显示最新的音乐节)
    public static final String TAG_ACTIVITY_ADD_CONCERT = "tag_activity_add_concert";    //主办方添加音乐节成功后,需要即时更新个人中心数据

    public static final String TAG_HOME_RE="tag_home_re";
    public static final String TAG_CIRCLE_RE="tag_circle_re";
}
