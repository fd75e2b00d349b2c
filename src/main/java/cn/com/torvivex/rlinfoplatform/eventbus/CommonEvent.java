/*
 * Generic EventBus message with an event code, an optional module code and up to three payloads of
 * type T. Constructors set the event code and the leading payloads. No constructor sets
 * moduleCode, so it stays 0 until setModuleCode is called.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**某些模块公共传值的类
 *
 * 使用方式：模块名+事件名
 */
public class CommonEvent<T> {

    //评论、回复
    public static final int COMMENT_OR_REPLY = 1000;
    //是否已点赞
    public static final int WHETHER_LIKE = 1001;
    //是否收藏
    public static final int WHETER_COLLECT = 1002;
    //刷新我的商品列表
    public static final int REFRESH_MY_GOODS = 1003;
    //输入搜索关键字
    public static final int SEARCH_KEYWORK = 1004;
    //通讯录列表
    public static final int CONTACT_LIST = 2000;
    //待办列表
    public static final int MATTER_LIST = 2001;
    //文件下载完成
    public static final int FILE_DOWNLOAD_COMPLETED = 2002;

    private int moduleCode;
    private int eventCode;
    /**
     * For REFRESH_MY_GOODS, AuditMyGoodsFragment reads this as an int status and reloads only when
     * it is 99, so posters must pass an Integer here.
     */
    private T arg1;
    private T arg2;
    private T arg3;

    /**
     * Leaves all payloads null, so this form does not suit REFRESH_MY_GOODS, whose receiver
     * unboxes arg1 to an int.
     */
    public CommonEvent(int code) {
        this.eventCode = code;
    }

    public CommonEvent(int code, T arg1) {
        this.arg1 = arg1;
        this.eventCode = code;
    }

    public CommonEvent(int code, T arg1, T arg2) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.eventCode = code;
    }

    public CommonEvent(int code, T arg1, T arg2, T arg3) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.eventCode = code;
    }

    public T getArg1() {
        return arg1;
    }

    /**
     * Despite its name, this setter writes arg1, the value getArg1 returns.
     */
    public void setArg(T arg1) {
        this.arg1 = arg1;
    }

    public T getArg2() {
        return arg2;
    }

    public void setArg2(T arg2) {
        this.arg2 = arg2;
    }

    public T getArg3() {
        return arg3;
    }

    public void setArg3(T arg3) {
        this.arg3 = arg3;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    @Override
    public String toString() {
        return "CommonEvent{" +
                "arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", arg3=" + arg3 +
                ", eventCode=" + eventCode +
                ", moduleCode=" + moduleCode +
                '}';
    }
}
