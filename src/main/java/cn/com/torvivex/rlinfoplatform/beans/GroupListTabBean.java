/*
 * Pairs the ID and name of one group a post is sent to; both are Strings stored and returned
 * unchanged.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 动态发往的群
 */
public class GroupListTabBean {

    private String GroupID;
    private String GroupName;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }
}
