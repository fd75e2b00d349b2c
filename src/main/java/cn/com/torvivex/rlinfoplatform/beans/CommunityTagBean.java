/*
 * Names one dynamic tag of a group by its TagID and TagName, both plain Strings set and read
 * without checks.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 群的动态标签
 */
public class CommunityTagBean {

    private String TagID;
    private String TagName;

    public String getTagID() {
        return TagID;
    }

    public void setTagID(String TagID) {
        this.TagID = TagID;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }
}
