package cn.com.torvivex.rlinfoplatform.IM;

import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 群关系缓存（群ID -> 群关系），由 GroupNotifyCountManager.initGroupNotifyCount 填充
 */
public class GroupRelationManager {
    private static GroupRelationManager instance;
    private final Map<String, GroupRelationBean> mGroupRelationList = new HashMap<>();

    private GroupRelationManager() {
    }

    public static synchronized GroupRelationManager getInstance() {
        if (instance == null) {
            instance = new GroupRelationManager();
        }
        return instance;
    }

    public Map<String, GroupRelationBean> getGroupRelationList() {
        return mGroupRelationList;
    }

    /**
     * 未知的群返回 null
     */
    public GroupRelationBean getGroupRelationFormID(String groupID) {
        return mGroupRelationList.get(groupID);
    }

    public boolean hasGroup(String groupID) {
        return mGroupRelationList.containsKey(groupID);
    }
}
