/*
 * Describes one child organisation of a work group by four String values, ID, GroupName, GroupType
 * and GroupImage, each set and read through a matching accessor without validation.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 工作群的子组织
 */
public class ChildGroupBean {

    private String ID;
    private String GroupName;
    /**
     * GroupType is stored as a String, so matching it against a code needs equals, not ==.
     */
    private String GroupType;
    private String GroupImage;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String GroupType) {
        this.GroupType = GroupType;
    }

    public String getGroupImage() {
        return GroupImage;
    }

    public void setGroupImage(String GroupImage) {
        this.GroupImage = GroupImage;
    }
}
