/*
 * Holds app-wide constants: key strings for stored preferences and intent extras, activity request
 * codes, other numeric codes and sizes, and one mutable flag.
 */
package cn.com.torvivex.rlinfoplatform.common;

public class Constants {
    /**
     * Unlike the rest, ISBACKGROUD is not final: it starts true and any class can reassign it, so
     * every reader shares one mutable value.
     */
    public static boolean ISBACKGROUD = true;
    /**
     * A value saved under one of these strings can only be read back while the string stays the
     * same.
     */
    public static final String PREKEY_PASSWORD = "password";
    public static final String PREKEY_IMEI = "IMEI";
    public static final String PREKEY_USER_ID = "userId";
    public static final String PREKEY_IS_SHOW_TOP_LAYOUT = "isShowTopLayout";
    public static final String ACCENT_GROUP_LIST = "accentGroupList";
    public static final String INTENT_ID = "ID";
    public static final String INTENT_MINEID = "mineID";
    public static final String INTENT_COMMENTID = "commentId";
    public static final String INTENT_NAME = "name";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_CONTENT = "CONTENT";
    public static final String INTENT_SOURCE = "source";
    public static final String INTENT_SEARCH_CONTENT = "searchContent";
    public static final String INTENT_UNIT = "unit";
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_DATA = "data";
    public static final String INTENT_GROUPID = "groupId";
    public static final String INTENT_BEAN = "bean";
    public static final String INTENT_BOOLEAN = "boolean";
    public static final String INTENT_IMGS_POSITION = "imgPosition";
    public static final String INTENT_IMGS_PATH = "imgPaths";
    public static final String INTENT_IMGS_TYPE = "imgType";
    public static final String IS_MINE_DYNAMIC = "isMineDynamic";
    public static final String IS_JUST_SHOW_DYNAMIC_LIST = "isJustShowDynamicList";
    public static final double POPUP_WIDTH_SCALE = 0.85;
    public static final String PROMPT_SOUND = "promptSound";
    /**
     * The two request codes differ, so a result can be matched to the request that produced it.
     */
    public static final int REQUEST_IMAGE = 17001;// 请求打开图库标识
    public static final int OPEN_CAMEAR = 17002;// 请求打开相机标识
    /**
     * Uses decimal multiples: 2 × 1000 × 1000 = 2,000,000, not the 2,097,152 of 2 × 1024 × 1024.
     */
    public static final int IMG_SIZE = 2 * 1000 * 1000;
    /*个人中心未审核项目*/
    public static final String REMARK = "remark";
    public static final String ISAPPROVE = "isApprove";
    public static final String ISSUBMIT = "isSubmit";
    public static final int REFRESH_DATA=150003;//刷新列表
    public static final int ANDROID = 99999;//ANDROID系统
    public static final int MIUI = 78000;//MIUI系统
    public static final int EMUI = 98000;//EMUI系统
}
