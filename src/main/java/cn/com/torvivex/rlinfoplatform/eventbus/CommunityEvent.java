/*
 * Event with no setters that carries only an int code fixed at construction.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 社区活动模块EventBus传递的数据：1001活动报名状态变化，刷新活动列表和详情
 */
public class CommunityEvent {

    private int eventCode;

    public CommunityEvent(int code) {
        this.eventCode = code;
    }

    public int getEventCode() {
        return eventCode;
    }
}
