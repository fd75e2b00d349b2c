/*
 * Pairs a work group's name with its member list. getMembers returns the very list passed to
 * setMembers, or null if none was set.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 工作群及其成员
 */
public class WorkGroupAndMemberBean {

    private String GroupName;
    private List<WorkGroupMemberBean> Members;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public List<WorkGroupMemberBean> getMembers() {
        return Members;
    }

    public void setMembers(List<WorkGroupMemberBean> Members) {
        this.Members = Members;
    }
}
