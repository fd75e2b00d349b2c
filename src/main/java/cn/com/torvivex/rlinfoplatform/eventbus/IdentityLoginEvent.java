package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 身份登录成功
 */
public class IdentityLoginEvent {
}
