/*
 * Event with no setters, holding a code and up to two untyped payloads. The two-argument
 * constructor leaves obj2 null, so receivers cast obj and obj2 according to the code.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * RabbitMQ收到的IM消息：1000群消息（obj群ID列表，obj2动态），1001私聊（obj会话ID列表，obj2私聊内容），
 * 2000错误提示（obj文字）
 */
public class RabbitMQEvent {

    private int eventCode;
    private Object obj;
    private Object obj2;

    public RabbitMQEvent(int code, Object obj) {
        this.eventCode = code;
        this.obj = obj;
    }

    public RabbitMQEvent(int code, Object obj, Object obj2) {
        this.eventCode = code;
        this.obj = obj;
        this.obj2 = obj2;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getObj() {
        return obj;
    }

    public Object getObj2() {
        return obj2;
    }
}
