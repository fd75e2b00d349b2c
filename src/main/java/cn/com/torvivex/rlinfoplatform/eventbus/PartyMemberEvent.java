/*
 * Event with no setters, holding an int code and an optional string argument. The argument stays
 * null when the one-argument constructor is used.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 党员模块EventBus传递的数据：1001提交了学习答题，1004阅读获得积分（arg为返回的ReturnData）
 */
public class PartyMemberEvent {

    private int eventCode;
    private String arg;

    public PartyMemberEvent(int code) {
        this.eventCode = code;
    }

    public PartyMemberEvent(int code, String arg) {
        this.eventCode = code;
        this.arg = arg;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getArg() {
        return arg;
    }
}
