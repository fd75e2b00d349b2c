/*
 * LitePal table row for one browsing record, with public fields. DateBaseUtil.dbSave uses dbID
 * together with userID as the key for replacing older entries.
 */
package cn.com.torvivex.rlinfoplatform.db;

import org.litepal.crud.LitePalSupport;

/**
 * 社区之音浏览记录（动态或个人主页），dbID为动态ID或被浏览人的ID
 */
public class CommunityVoiceHistory extends LitePalSupport {
    public String userID;
    public String dbID;
    public String groupID;
    public String mineID;
    public String personID;
    public String dynamicID;
    public String title;
    public String content;
    public String date;
    public String image;
    public String autograph;
    public boolean isPersonPage;
}
