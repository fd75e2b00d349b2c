/*
 * Five public string fields set directly, with no accessors or logic.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * @description 极光推送，所有消息类型实体类，只用于实现解析
 */
public class JPushMsg {
    public String infoType;
    public String type;
    public String data;
    public String url;
    public String id;
}
