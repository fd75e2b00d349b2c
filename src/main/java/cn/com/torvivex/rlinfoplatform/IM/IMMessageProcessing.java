package cn.com.torvivex.rlinfoplatform.IM;

import android.content.Context;
import android.os.Handler;

import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.PrivateChatBean;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 消息处理（RabbitMQ 与极光推送共用）。消息为 IMInfoBean JSON：
 * MessageType "1000" 群消息（Message 为 DynamicListBean）→ RabbitMQEvent 1000；
 * "1001" 私聊（Message 为 PrivateChatBean）→ RabbitMQEvent 1001；
 * 其它（"2000" 通知）的 Message 为提示文字 → RabbitMQEvent 2000。
 * 事件在主线程发出；应用在后台时累计桌面角标。
 */
public class IMMessageProcessing {
    public static final String TYPE_GROUP = "1000";
    public static final String TYPE_PRIVATE = "1001";
    private static int sUnreadCount;
    private Handler mHandler;

    public IMMessageProcessing(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void messageProcessing(String data) {
        LogUtils.logi("IM message =" + data);
        final IMInfoBean imInfoBean = JSONObject.parseObject(data, IMInfoBean.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = imInfoBean.getMessageType();
                if (TYPE_GROUP.equals(type)) {
                    DynamicListBean dynamicListBean = JSONObject.parseObject(imInfoBean.getMessage(), DynamicListBean.class);
                    EventBus.getDefault().post(new RabbitMQEvent(1000, imInfoBean.getSessionID(), dynamicListBean));
                } else if (TYPE_PRIVATE.equals(type)) {
                    PrivateChatBean privateChatBean = JSONObject.parseObject(imInfoBean.getMessage(), PrivateChatBean.class);
                    EventBus.getDefault().post(new RabbitMQEvent(1001, imInfoBean.getSessionID(), privateChatBean));
                } else {
                    EventBus.getDefault().post(new RabbitMQEvent(2000, imInfoBean.getMessage()));
                    return;
                }
                if (Constants.ISBACKGROUD) {
                    BadgeManager.setBadgeCount(++sUnreadCount);
                } else {
                    sUnreadCount = 0;
                }
            }
        });
    }
}
