/*
 * Six int counters with getters and setters, each 0 until set. Nothing here derives or sums them,
 * so a total across kinds has to be computed by the caller.
 */
package cn.com.torvivex.rlinfoplatform.beans;

public class MyNotifyCountBean {

    /**
     * LikeMeCount : 0
     * CommentMeCount : 0
     * OfflineDynamicCount : 0
     * SystemNotifyCount : 0
     */

    private int LikeMeCount;
    private int CommentMeCount;
    /**
     * CommentAtMeCount and DynamicInfoAtMeCount have no key in the sample above, so they stay 0
     * unless the data carries them.
     */
    private int CommentAtMeCount;
    private int DynamicInfoAtMeCount;
    private int OfflineDynamicCount;
    private int SystemNotifyCount;

    public int getLikeMeCount() {
        return LikeMeCount;
    }

    /**
     * Stores the count as given, without a range check, as do the other five setters.
     */
    public void setLikeMeCount(int LikeMeCount) {
        this.LikeMeCount = LikeMeCount;
    }

    public int getCommentMeCount() {
        return CommentMeCount;
    }

    public void setCommentMeCount(int CommentMeCount) {
        this.CommentMeCount = CommentMeCount;
    }

    public int getCommentAtMeCount() {
        return CommentAtMeCount;
    }

    public void setCommentAtMeCount(int CommentAtMeCount) {
        this.CommentAtMeCount = CommentAtMeCount;
    }

    public int getDynamicInfoAtMeCount() {
        return DynamicInfoAtMeCount;
    }

    public void setDynamicInfoAtMeCount(int DynamicInfoAtMeCount) {
        this.DynamicInfoAtMeCount = DynamicInfoAtMeCount;
    }

    public int getOfflineDynamicCount() {
        return OfflineDynamicCount;
    }

    public void setOfflineDynamicCount(int OfflineDynamicCount) {
        this.OfflineDynamicCount = OfflineDynamicCount;
    }

    public int getSystemNotifyCount() {
        return SystemNotifyCount;
    }

    public void setSystemNotifyCount(int SystemNotifyCount) {
        this.SystemNotifyCount = SystemNotifyCount;
    }
}
