/*
 * Static helpers over the LitePal history tables.
 */
package cn.com.torvivex.rlinfoplatform.db;

import org.litepal.crud.DataSupport;

/**
 * 本地数据库操作：保存浏览记录，清空浏览记录和搜索历史
 */
public class DateBaseUtil {

    /**
     * 同一用户对同一条动态或主页只保留最新的一条浏览记录
     */
    public static void dbSave(CommunityVoiceHistory history) {
        // Deleting matches before saving leaves one row per dbID and userID, so a repeat visit is
        // stored as a fresh row.
        DataSupport.deleteAll(CommunityVoiceHistory.class, "dbID = ? and userID = ?", history.dbID, history.userID);
        history.save();
    }

    public static void dbClean() {
        // Clears these tables for every user, not only the current one.
        DataSupport.deleteAll(CommunityVoiceHistory.class);
        DataSupport.deleteAll(SearchDynamicHistory.class);
        DataSupport.deleteAll(SearchInfoPublicHistory.class);
        DataSupport.deleteAll(SearchWorkGuideHistory.class);
    }
}
