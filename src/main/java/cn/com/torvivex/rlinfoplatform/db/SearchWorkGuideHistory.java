/*
 * LitePal row holding one search keyword for a user. userID has only a setter, and id is the row
 * id LitePal assigns when the row is saved.
 */
package cn.com.torvivex.rlinfoplatform.db;

import org.litepal.crud.LitePalSupport;

/**
 * 办事指南搜索历史（每个用户最多保留10条）
 */
public class SearchWorkGuideHistory extends LitePalSupport {

    private long id;
    private String userID;
    private String infoName;

    public long getId() {
        return id;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
