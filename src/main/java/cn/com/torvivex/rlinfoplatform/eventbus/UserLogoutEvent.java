package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 用户退出登录
 */
public class UserLogoutEvent {
}
