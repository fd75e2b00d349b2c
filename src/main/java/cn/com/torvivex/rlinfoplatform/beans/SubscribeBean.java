package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 办事指南订阅信息
 */
public class SubscribeBean {
}
