package cn.com.torvivex.rlinfoplatform.IM;

import android.text.TextUtils;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 群未读消息数（小红点）。计数按顶级群记录（子群的消息计入所属工作群），
 * 适配器直接持有 getGroupNotifyCount() 返回的同一个 Map。
 */
public class GroupNotifyCountManager {
    private static GroupNotifyCountManager instance;
    private final Map<String, GroupRelationBean> mGroupNotifyCount = new HashMap<>();

    private GroupNotifyCountManager() {
    }

    public static synchronized GroupNotifyCountManager getInstance() {
        if (instance == null) {
            instance = new GroupNotifyCountManager();
        }
        return instance;
    }

    public Map<String, GroupRelationBean> getGroupNotifyCount() {
        return mGroupNotifyCount;
    }

    /**
     * 取出群对应的离线消息数（群自身加其子群），并缓存群关系
     */
    public void initGroupNotifyCount(List<MyGroupBean> data, Map<String, GroupRelationBean> groupRelationList) {
        GroupRelationManager.getInstance().getGroupRelationList().putAll(groupRelationList);
        for (MyGroupBean myGroupBean : data) {
            int count = myGroupBean.getOfflineMessageCount();
            if (myGroupBean.getChildGroup() != null) {
                for (MyGroupBean child : myGroupBean.getChildGroup()) {
                    count += child.getOfflineMessageCount();
                }
            }
            GroupRelationBean groupRelation = groupRelationList.get(myGroupBean.getGroupID());
            groupRelation.notifyCount = count;
            mGroupNotifyCount.put(myGroupBean.getGroupID(), groupRelation);
        }
        checkGroupChatNotify();
    }

    /**
     * 收到群消息时累加未读数。页面可见且群列表未展开时，正在查看的群不计数；
     * 同一条消息发往同一工作群的多个子群时只计一次。
     */
    public void setGroupNotifyCount(List<String> groupIDs, Map<String, GroupRelationBean> groupRelationList,
                                    boolean isHidden, boolean isShowGroupList) {
        String currGroupID = MyConfig.accentGroupData.getGroupID();
        Set<String> counted = new HashSet<>();
        for (String groupID : groupIDs) {
            GroupRelationBean groupRelation = groupRelationList.get(groupID);
            if (groupRelation == null) {
                continue;
            }
            String topGroupID = TextUtils.isEmpty(groupRelation.ParentGroupID) ? groupID : groupRelation.ParentGroupID;
            if (!isHidden && !isShowGroupList && (groupID.equals(currGroupID) || topGroupID.equals(currGroupID))) {
                continue;
            }
            if (counted.add(topGroupID)) {
                GroupRelationBean topGroup = groupRelationList.get(topGroupID);
                topGroup.notifyCount++;
                mGroupNotifyCount.put(topGroupID, topGroup);
            }
        }
        checkGroupChatNotify();
    }

    public void clearGroupNotifyCount(String groupID) {
        GroupRelationBean groupRelation = mGroupNotifyCount.get(groupID);
        if (groupRelation != null) {
            groupRelation.notifyCount = 0;
        }
        checkGroupChatNotify();
    }

    /**
     * 有未读群消息时显示首页社群标签的小红点（1025：1 显示，-1 隐藏）
     */
    public void checkGroupChatNotify() {
        int code = -1;
        for (GroupRelationBean groupRelation : mGroupNotifyCount.values()) {
            if (groupRelation.notifyCount > 0) {
                code = 1;
                break;
            }
        }
        EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.SET_MAINPAGE_CHAT_HINT, code));
    }

    /**
     * 通知服务端该群的离线消息已读
     */
    public void whetherReadOffline(String groupID) {
        String path = RequestApi.HOST_PORT.concat(RequestApi.READ_OFFLINE_DYNAMIC_INFO);
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", groupID);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
            }
        });
    }
}
