/*
 * Mutable record, with public fields, of one group: its ID, name and type, its parent's name and
 * ID, its child groups, and running values that callers update directly. These are notifyCount,
 * infoCount, lastInfoTime and lastInfoPos, plus a set of item IDs.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupRelationBean {
    public String GroupID;
    public String GroupName;
    public String GroupType;

    public String ParentGroupName;
    public String ParentGroupID;
    public List<MyGroupBean> ChildGroup;

    public int notifyCount;// 通告条数

    // 最新报告时间
    public long lastInfoTime;

    /**
     * Starts as an empty HashSet on every instance, so callers can add to it without a null check;
     * adding the same ID twice stores it once.
     */
    public Set<String> itemIDs = new HashSet<>();
    /**
     * 最新报告位置
     */
    public int lastInfoPos;
    public int infoCount;

    public GroupRelationBean() {
    }

    /**
     * Sets only the six identity and hierarchy fields; the counters start at zero and itemIDs
     * starts empty.
     */
    public GroupRelationBean(String groupID, String groupName, String groupType, List<MyGroupBean> childGroup, String parentGroupName, String ParentGroupID) {
        GroupID = groupID;
        GroupName = groupName;
        GroupType = groupType;
        ChildGroup = childGroup;
        ParentGroupName = parentGroupName;
        this.ParentGroupID = ParentGroupID;
    }

    @Override
    public String toString() {
        return "GroupRelationBean{" +
                "GroupID='" + GroupID + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", notifyCount=" + notifyCount +
                '}';
    }
}
