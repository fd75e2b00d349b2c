/*
 * LitePal row holding a user's last chosen matter in a group with a sort time string. Fields are
 * set only through the full constructor and read through three getters.
 */
package cn.com.torvivex.rlinfoplatform.db;

import org.litepal.crud.LitePalSupport;

/**
 * 用户在群里最后选择的事项
 */
public class GroupMatterHistory extends LitePalSupport {

    private String userID;
    private String groupID;
    private String matterName;
    private String matterID;
    private String sortTime;

    /**
     * No-argument constructor that LitePal uses to create instances when reading rows.
     */
    public GroupMatterHistory() {
    }

    public GroupMatterHistory(String userID, String groupID, String matterName, String matterID, String sortTime) {
        this.userID = userID;
        this.groupID = groupID;
        this.matterName = matterName;
        this.matterID = matterID;
        this.sortTime = sortTime;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getMatterID() {
        return matterID;
    }

    public String getSortTime() {
        return sortTime;
    }
}
