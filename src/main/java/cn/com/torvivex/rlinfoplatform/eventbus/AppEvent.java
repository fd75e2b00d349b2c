/*
 * Carries an integer event code and up to three payload values of a single type T as one EventBus
 * message. Each constructor stores the code and fills payload slots in order, so any slot not
 * passed stays null, and setters can change any field after construction. A receiver reads
 * getEventCode, matches it against the constants below, then reads only the slots that event
 * fills.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 功能描述：EventBus传递的数据
 * 使用：定义在AppEvent中变量初始化在EventBus参数中
 */

public class AppEvent<T> {

    //切换社区之音fragment的页面
    public static final int SWITCH_COMMUNITY_VOICE = 1000;
    //APP首页底部菜单点击排序
    public static final int APP_HOME_MENU_SORT = 1001;
    //切换tablayout的子页面
    public static final int SWITCH_TABLAYOUT = 1002;
    //清空输入框的内容
    public static final int CLEAN_INPUT = 1003;
    //显示Tablayout
    public static final int SHOW_TABLAYOUT = 1004;
    //关闭activity
    public static final int FINISH_ACTIVITY = 1005;
    //刷新搜索页面
    public static final int REFRESH_SEARCH_PAGE = 1006;
    //用户注册
    public static final int USER_REGISTER = 1007;
    //验证码校验完成
    public static final int VERIFICATION_COMPLETED = 1008;
    //验证码校验完成后，将旧链接变成离线状态
    public static final int VERIFICATION_OFFLINE = 1009;
    //群聊页面调用发送消息接口
    public static final int SENDING_MSG = 1013;
    //切换页面更新群聊阅读状态（群聊fragment）
    public static final int SWITCH_PAGE_GROUPCHAT_READ = 1010;
    //认证用户登录状态
    public static final int AUTHORIZED_LOGIN = 1011;
    //修改手机号
    public static final int CHANGE_TELEPHONE = 1012;
    //app后台运行
    public static final int APP_BACKTO_BACKGROUND = 2001;
    //app由后台切到前台
    public static final int APP_BACKTO_FOREGROUND = 2002;
    /**
     * Only meaningful as one of the constants above. The values are unique within this class, but
     * codes from 1000 to 1013 also appear in the other event classes, so the class and the code
     * together identify an event.
     */
    private int eventCode;  //事件码
    /**
     * All three slots share T, so an event carrying, say, a String and an Integer must be built as
     * AppEvent<Object>.
     */
    private T obj;
    private T obj2;
    private T obj3;

    public AppEvent(int code) {
        this.eventCode = code;
    }

    public AppEvent(int code, T obj) {
        this.obj = obj;
        this.eventCode = code;
    }

    public AppEvent(int code, T obj, T obj2) {
        this.obj = obj;
        this.obj2 = obj2;
        this.eventCode = code;
    }

    public AppEvent(int code, T obj, T obj2, T obj3) {
        this.obj = obj;
        this.obj2 = obj2;
        this.obj3 = obj3;
        this.eventCode = code;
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

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    @Override
    public String toString() {
        return "AppEvent{" +
                "obj=" + obj +
                ", obj2=" + obj2 +
                ", obj3=" + obj3 +
                ", eventCode=" + eventCode +
                '}';
    }
}
