/*
 * Chooses between two UI variants, QLT and XLT, for texts, icons, backgrounds and colours. Every
 * getter picks its first branch when isQLTProject is true and its second otherwise, and since
 * isQLTProject returns the constant true, all of them currently return the QLT value. Getters
 * return different kinds of value: resource ids, colours parsed from hex strings, Drawables loaded
 * through a Context, and fixed strings. Both variants' resources must exist for the class to
 * compile, because every getter names them.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.com.torvivex.rlinfoplatform.R;

/**
 * 所有界面差异的统一管理类
 */

public class ProjectDifferenceManager {

    public static final String QLT_TYPE_CODE = "qlt";
    public static final String XLT_TYPE_CODE = "xlt";
    /**
     * A compile-time constant set to the QLT code, independent of isQLTProject, so the two are
     * kept in step by hand.
     */
    public static final String APP_TYPE_CODE = QLT_TYPE_CODE;

    /**
     * 获取APP的名称
     */
    public static String getAppName(Resources res) {
        // Reads the app_name string resource for either variant instead of branching on
        // isQLTProject.
        return res.getString(R.string.app_name);
    }

    /**
     * 获取APP图标
     */
    public static int getAppIcon() {
        // Returns a drawable resource id, not a Drawable; callers resolve it themselves.
        return isQLTProject() ? R.drawable.qlt_app_icon : R.drawable.xlt_app_icon;
    }

    /**
     * 获取欢迎页的背景图片
     */
    public static int getWelcomePageBg() {
        return isQLTProject() ? R.mipmap.qlt_welcome : R.mipmap.xlt_welcome;
    }

    /**
     * 获取登录页登录按钮的形状
     */
    public static int getLoginBtnShape() {
        return isQLTProject() ? R.drawable.login_btn2 : R.drawable.login_btn;
    }

    /**
     * 获取登录页登录按钮上的文字颜色
     */
    public static int getLoginBtnTextColor() {
        return isQLTProject() ? Color.parseColor("#FFFFFF") : R.color.text_color1;
    }


    /**
     * 获取主页中水平列表标题1
     */
    public static String getHorizontalListTitle() {
        return isQLTProject() ? "企业资讯" : "校园资讯";
    }

    /**
     * 获取Toolbar下方的指引提示
     */
    public static String getToolbarHint() {
        return isQLTProject() ? "选择部门" : "选择学院";
    }

    /**
     * 获取三个社区中中间的社区名称
     */
    public static String getCommunityModuleName() {
        return isQLTProject() ? "聆通" : "铃通";
    }

    /**
     * 获取主页的icon
     */
    public static int getHomepageIcon() {
        return isQLTProject() ? R.drawable.qlt_main_tab_homepage : R.drawable.xlt_main_tab_homepage;
    }

    /**
     * 获取社区icon
     */
    public static int getCommunityIcon() {
        return isQLTProject() ? R.drawable.qlt_main_tab_community : R.drawable.xlt_main_tab_community;
    }

    /**
     * 获取搜索icon
     */
    public static int getSearchIcon() {
        return isQLTProject() ? R.drawable.qlt_main_tab_search : R.drawable.xlt_main_tab_search;
    }

    /**
     * 获取消息icon
     */
    public static int getNoticeIcon() {
        return isQLTProject() ? R.drawable.qlt_main_tab_notice : R.drawable.xlt_main_tab_notice;
    }

    /**
     * 获取我的icon
     */
    public static int getMineIcon() {
        return isQLTProject() ? R.drawable.qlt_main_tab_mine : R.drawable.xlt_main_tab_mine;
    }

    /**
     * 获取主页三个Tab的文字颜色
     */
    public static int getTabTextColor(Context mContext) {
        // Resolves the colour resource through the Context's Resources, so the returned int is a
        // colour value rather than a resource id.
        return isQLTProject() ?
                mContext.getResources().getColor(R.color.qlt_main_tab_textcolor) :
                mContext.getResources().getColor(R.color.xlt_main_tab_textcolor);
    }

    /**
     * 获取关注按钮的样式
     */
    public static Drawable getAttentionBtnBg(Context mContext) {
        // Loads the Drawable from the Context's Resources on each call.
        return isQLTProject() ?
                mContext.getResources().getDrawable(R.drawable.qlt_attention_btn) :
                mContext.getResources().getDrawable(R.drawable.xlt_attention_btn);
    }

    /**
     * 获取主页三个水平列表的Icon
     */
    public static int getMoreIcon() {
        return isQLTProject() ? R.mipmap.qlt_main_page_more_icon : R.mipmap.xlt_main_page_more_icon;
    }


    /**
     * 获取voice聊天 中的按钮的背景1
     */
    public static Drawable getButtonShape1(Context mContext) {
        return isQLTProject() ?
                mContext.getResources().getDrawable(R.drawable.qlt_reply_btn_shape1) :
                mContext.getResources().getDrawable(R.drawable.xlt_reply_btn_shape1);
    }

    /**
     * 获取voice聊天 中的按钮的背景2
     */
    public static Drawable getButtonShape2(Context mContext) {
        return isQLTProject() ?
                mContext.getResources().getDrawable(R.drawable.qlt_reply_btn_shape2) :
                mContext.getResources().getDrawable(R.drawable.xlt_reply_btn_shape2);
    }

    /**
     * 获取voice话题list item前面的点点
     */
    public static int getTopicPoint() {
        return isQLTProject() ? R.mipmap.voice_point_blue : R.mipmap.voice_point_red;
    }

    /**
     * 获取voice编辑社群中的CheckBox的背景
     */
    public static int getCheckBoxBtn() {
        return isQLTProject() ? R.drawable.qlt_group_checkbox : R.drawable.xlt_group_checkbox;
    }

    /**
     * 获取voice group list item中的Headicon的边框颜色
     */
    public static int getBorderColor2() {
        // Parses the hex string into an ARGB colour int on each call.
        return isQLTProject() ? Color.parseColor("#6CA6E1") : Color.parseColor("#FC5C37");
    }

    /**
     * 获取group_chat的背景
     */
    public static int getGroupChatBackgroud() {
        return isQLTProject() ? R.drawable.qlt_group_chat_backgroud2 : R.drawable.xlt_group_chat_backgroud2;
    }

    /**
     * 获取group_chat字体的颜色
     */
    public static int getGroupChatFontColor() {
        return isQLTProject() ? Color.parseColor("#FFFFFF") : Color.parseColor("#333333");
    }


    /**
     * 获取FragmentVoice中的工作组的默认头像
     */
    public static int getWorkGroupImg() {
        return isQLTProject() ? R.mipmap.qlt_voice_work_group_img : R.mipmap.xlt_voice_work_group_img;
    }

    /**
     * 获取FragmentVoice中的普通组的默认头像
     */
    public static int getGroupImg() {
        return isQLTProject() ? R.mipmap.qlt_voice_group_img : R.mipmap.xlt_voice_group_img;
    }

    /**
     * 获取社群默认男性头像
     */
    public static int getHeadiconMan() {
        return isQLTProject() ? R.mipmap.qlt_voice_headicon_man : R.mipmap.xlt_voice_headicon_man;
    }

    /**
     * 获取社群默认女性头像
     */
    public static int getHeadiconWoman() {
        return isQLTProject() ? R.mipmap.qlt_voice_headicon_woman : R.mipmap.xlt_voice_headicon_woman;
    }

    /**
     * 获取社群默认Admin头像
     */
    public static int getAdminHeadImg() {
        return isQLTProject() ? R.mipmap.qlt_talk_admin : R.mipmap.xlt_talk_admin;
    }

    /**
     * 获取GroupChat中指引点的颜色
     */
    public static int getIndicatorColor() {
        return isQLTProject() ? Color.parseColor("#172194") : Color.parseColor("#FFDE00");
    }

    /**
     * 当前是否是QLT项目
     */
    public static boolean isQLTProject() {
        // The single switch for the whole class; returning false would make every getter here
        // yield its XLT branch.
        return true;
    }

    /**
     * 最热列表中的介绍简洁描述
     */
    public static String getIntroduce() {
        // The texts are literals rather than string resources, so they do not follow the device
        // locale.
        return isQLTProject() ? "接受公司全体员工的心理咨询，提供咨询解答、建议与方案" : "接受全体在校学生、校友及教职工的心理咨询，提供咨询解答、建议与方案";
    }

    /**
     * Decision模块
     */
    public static String getDecisionInfo() {
        return isQLTProject() ? "资讯" : "学校通知";
    }

    /**
     * village模块
     */
    public static String getVillage() {
        return isQLTProject() ? "通知" : "学院资讯";
    }

}
