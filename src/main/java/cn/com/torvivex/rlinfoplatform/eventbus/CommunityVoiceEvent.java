/*
 * EventBus message for the community-voice screens, made of an event code from the constants
 * below, up to three payloads of type T, and an optional source string. Constructors assign the
 * code first and then the given payloads, while the source stays null until setEventSource is
 * called. Subscribers branch on getEventCode, as AccentHomepageFragment does for INIT_MINE_PAGE
 * and UPDATE_INFO_COUNT, and read the payload slots that the particular event fills. The codes are
 * unique within this class but are not listed in numeric order, so a new code must be checked
 * against every existing one, not only the last.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**社区之音模块EventBus传递的数据
 */
public class CommunityVoiceEvent<T>  {

    //初始化“我”信息模块
    public static final int INIT_MINE_PAGE = 1000;
    //新增动态
    public static final int ADD_NEW_DYNAMIC = 1001;
    //刷新评论
    public static final int REFRESH_COMMENT = 1002;
    //选择群
    public static final int SELECT_GROUP = 1003;
    //点赞动态
    public static final int LIKE_DYNAMIC = 1004;
    //更新“我”
    public static final int UPDATE_MINE = 1005;
    //更新信息数量
    public static final int UPDATE_INFO_COUNT = 1006;
    //动态关注
    public static final int DYNAMIC_ATTENTION = 1007;
    //提醒已读
    public static final int NOTIFY_READ = 1008;
    //选择话题后刷新页面
    public static final int TOPIC_SELECTED = 1009;
    //全部提醒设为已读
    public static final int SET_ALL_NOTIFY_READ = 1010;
    //消息提醒数据赋值
    public static final int SET_MAINPAGE_NOTIFY = 1011;
    //设置群名称
    public static final int SET_GROUP_NAME = 1012;
    //设置群成员列表
    public static final int SET_GROUP_MEMBER_LIST = 1013;
    //创建群成功
    public static final int CREATE_GROUP = 1014;
    //群成员操作
    public static final int OPERATE_GROUP_MEMBER = 1015;
    //粉丝管理列表中删除某项
    public static final int DELETE_FANS = 1016;
    //编辑群名称
    public static final int EDIT_GROUP_NAME = 1017;
    //发送群聊消息
    public static final int SEND_GROUPCHAT_MESSAGE = 1018;
    //发送群聊图片
    public static final int SEND_GROUPCHAT_IMAGE = 1019;
    //组织架构页面设置子组织列表
    public static final int SET_CHILD_GROUP_LIST = 1020;
    //高级搜索
    public static final int ADVANCED_SEARCH = 1021;
    //解散工作群
    public static final int DISSOLVE_WORK_GROUP = 1022;
    //读取聊天消息
    public static final int PRIVATE_CHAT_READ = 1023;
    //操作工作群
    public static final int OPERATION_WORK_GROUP = 1024;
    //设置首页聊天消息提醒
    public static final int SET_MAINPAGE_CHAT_HINT = 1025;
    //发起私聊
    public static final int NEW_PRIVATE_CHAT = 1026;
    //加好友、取消好友关系
    public static final int ADD_FRIEND = 1027;
    /**
     * Removing a friend has its own code, 1028, separate from ADD_FRIEND's 1027, so a subscriber
     * can tell the two apart without inspecting a payload.
     */
    public static final int DEFRIEND = 1028;
    //发送群聊动态
    public static final int SEND_GROUPCHAT_DYNAMIC = 1029;
    //创建动态
    public static final int CREATE_DYNAMIC = 1030;
    //解散群聊
    public static final int DISSOLVE_GROUP= 1031;
    //@群成员
    public static final int AT_MEMBER= 1032;
    //选择群成员
    public static final int SELECT_GROUP_MEMBER = 1033;
    //编辑群头像
    public static final int EDIT_GROUP_IMAGE = 1034;
    //获取我的提醒列表
    public static final int GET_MY_NOTIFY_LIST = 1035;
    //搜索话题
    public static final int SEARCH_TOPIC= 1036;
    //事项操作
    public static final int OPERATION_MATTER= 1037;
    //设置事项端的小红点提示
    public static final int SET_MATTER_HINT= 1038;
    //显示事项输入框
    public static final int SHOW_MATTER_INPUT = 1039;
    //事项筛选
    public static final int FILTRATE_MATTER = 1040;
    //刷新事项列表
    public static final int REFRESH_MATTER_LIST = 1041;
    //设置事项名称
    public static final int SET_MATTER_NAME = 1042;
    //群调研列表刷新
    public static final int GROUP_REVIEW_LIST_REFRESH = 1048;
    //输入模块点击
    public static final int INPUT_MODULE_CLICK = 1043;
    //ViewPager测量
    public static final int VIEWPAGE_MEASURE = 1044;
    //设置用户字典
    public static final int SET_USER_DICTIONNARY = 1045;
    //合并群
    public static final int MERGE_GROUP = 1046;
    //发起群聊
    public static final int NEW_GROUP_CHAT = 1047;
    //设置群状态
    public static final int SET_GROUP_STATUS = 1049;


    /**
     * Null unless setEventSource was called. toString prints it inside quotes, so an unset source
     * shows as 'null' with the quotes.
     */
    private String eventSource;//事件来源
    /**
     * In AccentHomepageFragment's handler, a code other than the two it lists reaches the default
     * branch and does nothing.
     */
    private int eventCode;  //事件码
    /**
     * The three payload slots share T, so mixed payload types force T to Object and a cast at the
     * receiver.
     */
    private T obj;
    private T obj2;
    private T obj3;

    /**
     * Code-only form, used when the code alone tells the receiver what to do.
     * AccentHomepageFragment needs no payload for INIT_MINE_PAGE or UPDATE_INFO_COUNT because it
     * reads MyConfig instead.
     */
    public CommunityVoiceEvent(int code) {
        this.eventCode = code;
    }

    public CommunityVoiceEvent(int code, T obj) {
        this.eventCode = code;
        this.obj = obj;
    }

    public CommunityVoiceEvent(int code, T obj, T obj2) {
        this.eventCode = code;
        this.obj = obj;
        this.obj2 = obj2;
    }

    public CommunityVoiceEvent(int code, T obj, T obj2, T obj3) {
        this.eventCode = code;
        this.obj = obj;
        this.obj2 = obj2;
        this.obj3 = obj3;
    }

    public int getEventCode() {
        return eventCode;
    }

    /**
     * The bus holds a sticky event as the same object, so changing its code here changes what a
     * later registrant such as AccentHomepageFragment receives.
     */
    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public T getObj2() {
        return obj2;
    }

    public void setObj2(T obj2) {
        this.obj2 = obj2;
    }

    public T getObj3() {
        return obj3;
    }

    public void setObj3(T obj3) {
        this.obj3 = obj3;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    @Override
    public String toString() {
        return "CommunityVoiceEvent{" +
                "obj=" + obj +
                ", obj2=" + obj2 +
                ", obj3=" + obj3 +
                ", eventCode=" + eventCode +
                ", eventSource='" + eventSource + '\'' +
                '}';
    }
}
