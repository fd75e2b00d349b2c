/*
 * Pairs a community's ID and Title as two Strings for one entry of a department's community list.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 社区（部门下的社区列表项）
 */
public class CommunityBean {

    private String ID;
    private String Title;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
