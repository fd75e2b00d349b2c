/*
 * Describes one of the user's goods: ID, title, an int status, like and collection counters with
 * matching per-user flags, and a comment count, each set independently.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 我的商品列表项
 */
public class GoodsListBean {

    private String ID;
    private String Title;
    private int Status;
    private int LikeCount;
    /**
     * IsLike and IsCollection are int flags; setting one never adjusts its counter, so with
     * LikeCount 4, setIsLike(1) still leaves 4 until setLikeCount(5) is called.
     */
    private int IsLike;
    private int CollectionCount;
    private int IsCollection;
    /**
     * CommentCount is a String while the other counts are ints, so adding to it needs parsing.
     */
    private String CommentCount;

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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int CollectionCount) {
        this.CollectionCount = CollectionCount;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int IsCollection) {
        this.IsCollection = IsCollection;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String CommentCount) {
        this.CommentCount = CommentCount;
    }
}
