package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 法律服务信息、视频列表项，与信息公开列表项（InfoPublics）的数据相同
 */
public class GreenChannelBean extends InfoPublicBean {
}
