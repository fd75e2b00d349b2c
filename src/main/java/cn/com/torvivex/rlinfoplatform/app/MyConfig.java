/*
 * Holds app-wide values as static fields. These are broadcast action names, intent extra and tag
 * keys shared between screens, and mutable session state such as user id and name, token,
 * department and group data. Fields that are not final start with defaults such as empty strings,
 * 0, -1 or a guest name. Any code can read or replace them. screen_scale is set in
 * RLIApplication.onCreate, and VoiceSearchResultAdapter reads accentGroupData when it builds a
 * dynamic page.
 */
package cn.com.torvivex.rlinfoplatform.app;

import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.beans.OldAccentMineBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSONObject;

public class MyConfig {
    /**
     * All four action names share the "cn.com.torvivex.broadcast." prefix and differ only in the
     * last word.
     */
    public static final String BROADCAST_ACTION_NETWORKINFO = "cn.com.torvivex.broadcast.NETWORKINFO";
    public static final String BROADCAST_ACTION_FINISH = "cn.com.torvivex.broadcast.FINISH";
    public static final String BROADCAST_ACTION_REFRESH = "cn.com.torvivex.broadcast.REFRESH";
    public static final String BROADCAST_ACTION_NOREFRESH = "cn.com.torvivex.broadcast.NOREFRESH";

    public static String appUserID = "";
    public static String appUserName = "游客";
    public static String token = "";
    public static int isVerifyed = -1;



    public static int PHONE_PROPERTY = 0;
    public static String IMEI = "";
    public static String HUAWEI_PUSH_TOKEN = "";

    public static final String POLYV_READ_TOKEN = "YOUR_POLYV_READ_TOKEN";

    //是否首次登录
    public static final String IS_FIRST_LOGIN = "isFirstLogin";

    public static final String VOLLEY_REQUEST_TAG ="request_tag";

    //订阅
    public static final String SUPERCLASS_FLAG = "superClass";
    public static final String SUBCLASS_FLAG = "subClass";
    public static final String DOWORK_TYPE_FLAG ="dowork_type";

    /**
     * INTENT_TITLE and TITLE_TAG both hold "title", so a value put under either name is read back
     * under the other.
     */
    public static final String INTENT_TITLE = "title";
    /**
     * INTENT_URL and URL_TAG hold the same string "url", so they address the same extra in one
     * Bundle.
     */
    public static final String INTENT_URL = "url";
    public static final String INTENT_ID = "id";
    public static final String INTENT_ISREAD = "isRead";
    public static final String INTENT_SUBTITLE = "subTitle";
    public static final String INTENT_EVALUATE = "evaluate";
    public static final String INTENT_SHOWPROGRESS = "showProgress";
    public static final String INTENT_ALWAYSRELOAD = "alwaysReload";
    public static final String INTENT_IS_HIDE_TITLE = "isHideToolbar";
    public static final String INTENT_TAG = "TAG";
    public static final String INTENT_HOUSEHOLDER_APPID = "householderAppUserID";
    public static final String INTENT_SUPERID = "superID";
    public static final String INTENT_INFOID = "infoID";
    public static final String INTENT_SUPERTITLE = "superTitle";
    public static final String INTENT_SUBID = "subID";

    public static final String INTENT_BESPEAK_URL = "BespeakUrl";

    public static final String URL_TAG = "url";
    public static final String TITLE_TAG = "title";
    /**
     * The tag strings are case sensitive, so "Status" and "HasSubmit" must match their readers
     * exactly.
     */
    public static final String STATUS_TAG = "Status";
    public static final String UPDATA_TAG = "download_url";
    public static final String SELECT_TITLE_TAG = "selectTitleTag";
    public static final String SELECT_TYPE_TAG = "selectTypeTag";
    public static final String SELECT_ID_TAG = "selectIDTag";
    public static final String HASSUBMIT_TAG = "HasSubmit";
    public static final String IS_SHOW_TAG="isShow";

    public static final int VOTE_NOTICE_TAG = 3001;

    public static final int INFO_PUBLIC_TAG = 3002;

    /**
     * Starts as a new bean, not null, so reading it before any assignment does not throw.
     */
    public static UserLoginBean userLogin = new UserLoginBean();

    public static String deptName = "";
    public static String userDeptID = "";
    /**
     * A fastjson JSONObject that starts empty.
     */
    public static JSONObject UserDictionary = new JSONObject();

    /**
     * Set once when the class is first loaded, from ProjectDifferenceManager.getToolbarHint(). Its
     * start value depends on that call at class initialization.
     */
    public static String currDeptName = ProjectDifferenceManager.getToolbarHint();
    public static String currDeptID = "";
    public static String mineID = "";
    public static int deptType = 0;
    public static String versionName = "";

    public static final String IS_NOAPPEAL_KEY = "isNoAppeal";
    public static boolean promptSound = false;
    public static boolean isMember = false;

    //志愿者组队
    public static String accentTitle = "";
    //古城心语用户信息类
    public static OldAccentMineBean accentMineData = null;
    //志愿者组队信息类
    public static MyGroupBean accentGroupData = new MyGroupBean();

    public static boolean refresh_tag = false;

    /**
     * Height divided by width, set in RLIApplication.onCreate and 0 before that. Example: 1080 x
     * 1920 pixels gives 1920 / 1080 ≈ 1.78.
     */
    public static double  screen_scale = 0;


}
