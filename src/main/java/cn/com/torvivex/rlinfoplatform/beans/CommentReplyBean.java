/*
 * Models one entry in a comment thread, either a comment or a reply. Each entry has an ID, parent
 * and dynamic-info IDs, two parallel groups of person fields, text, time strings, mention data and
 * a delete code. Entries nest: children holds more CommentReplyBean objects, and ChildrenCount
 * keeps a separate stored count, so the caller builds a tree. Through MultiItemEntity, getItemType
 * returns the type field, which lets a multi-item adapter draw the two kinds with different
 * layouts. All values come in through the constructor or setters, with no checks or derived
 * values.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 描述：评论和回复
 */
public class CommentReplyBean implements MultiItemEntity {

    /**
     * Both the Commentator_* and the CommentatorBy_* group hold the same six kinds of value for
     * one person: ID, name, real name, sex, head image and autograph. Nothing ties one group to
     * the other.
     */
    private String ID;
    /**
     * Nothing checks that ParentID matches the entry whose children list holds this one; the two
     * links are kept separately.
     */
    private String ParentID;
    private String DynamicInfoID;
    private String Commentator_ID;
    private String Commentator_Name;
    private String Commentator_RealName;
    private int Commentator_Sex;
    private String Commentator_HeadImage;
    private String Commentator_Autograph;
    private String CommentatorBy_ID;
    private String CommentatorBy_Name;
    private String CommentatorBy_RealName;
    private int CommentatorBy_Sex;
    private String CommentatorBy_HeadImage;
    private String CommentatorBy_Autograph;
    private String Content;
    private String DefCreateTimeStr;
    /**
     * Not derived from children. It stays whatever was set, so it can differ from children.size(),
     * for example a count of 5 with only 2 loaded children.
     */
    private int ChildrenCount;
    /**
     * Null until set. When present it holds nested entries of this same class, each with its own
     * children, so code walking the tree must handle null at any level.
     */
    private List<CommentReplyBean> children;
    /**
     * The constructor does not set this; it stays null until setAtPerson is called.
     */
    private List<AtPersonBean> AtPerson;
    /**
     * The constructor does not set this; it stays false until setAtAll. Its accessors are named
     * isAtAll and setAtAll.
     */
    private boolean IsAtAll;
    /**
     * Stored as an int; no values are checked.
     */
    private int IsDelete;
    private String DefCreateTime;

    //是否是评论，不是则是回复
    private int type;

    /**
     * Leaves all fields at their defaults: null references, 0 for ints and false for IsAtAll.
     */
    public CommentReplyBean() {
    }

    /**
     * Takes 23 arguments. Long runs of adjacent String parameters mean a misordered call still
     * compiles, so match the order exactly. AtPerson and IsAtAll have no parameter and keep their
     * defaults.
     */
    public CommentReplyBean(String ID, String parentID, String dynamicInfoID, String commentator_ID, String commentator_Name, String commentator_RealName, int commentator_Sex, String commentator_HeadImage, String commentator_Autograph, String commentatorBy_ID, String commentatorBy_Name, String commentatorBy_RealName, int commentatorBy_Sex, String commentatorBy_HeadImage, String commentatorBy_Autograph, String content, String defCreateTimeStr, int childrenCount, List<CommentReplyBean> children,int isDelete, String defCreateTime, String defCreateTimeStr1, int type) {
        this.ID = ID;
        ParentID = parentID;
        DynamicInfoID = dynamicInfoID;
        Commentator_ID = commentator_ID;
        Commentator_Name = commentator_Name;
        Commentator_RealName = commentator_RealName;
        Commentator_Sex = commentator_Sex;
        Commentator_HeadImage = commentator_HeadImage;
        Commentator_Autograph = commentator_Autograph;
        CommentatorBy_ID = commentatorBy_ID;
        CommentatorBy_Name = commentatorBy_Name;
        CommentatorBy_RealName = commentatorBy_RealName;
        CommentatorBy_Sex = commentatorBy_Sex;
        CommentatorBy_HeadImage = commentatorBy_HeadImage;
        CommentatorBy_Autograph = commentatorBy_Autograph;
        Content = content;
        DefCreateTimeStr = defCreateTimeStr;
        ChildrenCount = childrenCount;
        // Stored by reference, so the caller's list and this entry share later changes.
        this.children = children;
        IsDelete=isDelete;
        DefCreateTime = defCreateTime;
        DefCreateTimeStr = defCreateTimeStr1;
        this.type = type;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getDynamicInfoID() {
        return DynamicInfoID;
    }

    public void setDynamicInfoID(String dynamicInfoID) {
        DynamicInfoID = dynamicInfoID;
    }

    public String getCommentator_ID() {
        return Commentator_ID;
    }

    public void setCommentator_ID(String commentator_ID) {
        Commentator_ID = commentator_ID;
    }

    public String getCommentator_Name() {
        return Commentator_Name;
    }

    public void setCommentator_Name(String commentator_Name) {
        Commentator_Name = commentator_Name;
    }

    public int getCommentator_Sex() {
        return Commentator_Sex;
    }

    public void setCommentator_Sex(int commentator_Sex) {
        Commentator_Sex = commentator_Sex;
    }

    public String getCommentator_HeadImage() {
        return Commentator_HeadImage;
    }

    public void setCommentator_HeadImage(String commentator_HeadImage) {
        Commentator_HeadImage = commentator_HeadImage;
    }

    public String getCommentator_Autograph() {
        return Commentator_Autograph;
    }

    public void setCommentator_Autograph(String commentator_Autograph) {
        Commentator_Autograph = commentator_Autograph;
    }

    public String getCommentatorBy_ID() {
        return CommentatorBy_ID;
    }

    public void setCommentatorBy_ID(String commentatorBy_ID) {
        CommentatorBy_ID = commentatorBy_ID;
    }

    public String getCommentatorBy_Name() {
        return CommentatorBy_Name;
    }

    public void setCommentatorBy_Name(String commentatorBy_Name) {
        CommentatorBy_Name = commentatorBy_Name;
    }

    public int getCommentatorBy_Sex() {
        return CommentatorBy_Sex;
    }

    public void setCommentatorBy_Sex(int commentatorBy_Sex) {
        CommentatorBy_Sex = commentatorBy_Sex;
    }

    public String getCommentatorBy_HeadImage() {
        return CommentatorBy_HeadImage;
    }

    public void setCommentatorBy_HeadImage(String commentatorBy_HeadImage) {
        CommentatorBy_HeadImage = commentatorBy_HeadImage;
    }

    public String getCommentatorBy_Autograph() {
        return CommentatorBy_Autograph;
    }

    public void setCommentatorBy_Autograph(String commentatorBy_Autograph) {
        CommentatorBy_Autograph = commentatorBy_Autograph;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDefCreateTimeStr() {
        return DefCreateTimeStr;
    }

    public void setDefCreateTimeStr(String defCreateTimeStr) {
        DefCreateTimeStr = defCreateTimeStr;
    }

    /**
     * Returns the stored count, not the size of children.
     */
    public int getChildrenCount() {
        return ChildrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        ChildrenCount = childrenCount;
    }

    public List<CommentReplyBean> getChildren() {
        return children;
    }

    public void setChildren(List<CommentReplyBean> children) {
        this.children = children;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public String getDefCreateTime() {
        return DefCreateTime;
    }

    public void setDefCreateTime(String defCreateTime) {
        DefCreateTime = defCreateTime;
    }

    /**
     * Returns the same value as getType. For example, entries with type 0 and type 1 are drawn
     * with the layouts the adapter registered for 0 and 1.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentator_RealName() {
        return Commentator_RealName;
    }

    public void setCommentator_RealName(String commentator_RealName) {
        Commentator_RealName = commentator_RealName;
    }

    public String getCommentatorBy_RealName() {
        return CommentatorBy_RealName;
    }

    public void setCommentatorBy_RealName(String commentatorBy_RealName) {
        CommentatorBy_RealName = commentatorBy_RealName;
    }

    public List<AtPersonBean> getAtPerson() {
        return AtPerson;
    }

    public void setAtPerson(List<AtPersonBean> atPerson) {
        AtPerson = atPerson;
    }

    public boolean isAtAll() {
        return IsAtAll;
    }

    public void setAtAll(boolean atAll) {
        IsAtAll = atAll;
    }

    /**
     * Printing children calls toString on each nested entry, so a deep tree yields a long string.
     * The real names, ChildrenCount, AtPerson, IsAtAll, IsDelete and DefCreateTime are not
     * printed.
     */
    @Override
    public String toString() {
        return "CommentReplyBean{" +
                "ID='" + ID + '\'' +
                ", ParentID='" + ParentID + '\'' +
                ", DynamicInfoID='" + DynamicInfoID + '\'' +
                ", Commentator_ID='" + Commentator_ID + '\'' +
                ", Commentator_Name='" + Commentator_Name + '\'' +
                ", Commentator_Sex=" + Commentator_Sex +
                ", Commentator_HeadImage='" + Commentator_HeadImage + '\'' +
                ", Commentator_Autograph='" + Commentator_Autograph + '\'' +
                ", CommentatorBy_ID='" + CommentatorBy_ID + '\'' +
                ", CommentatorBy_Name='" + CommentatorBy_Name + '\'' +
                ", CommentatorBy_Sex=" + CommentatorBy_Sex +
                ", CommentatorBy_HeadImage='" + CommentatorBy_HeadImage + '\'' +
                ", CommentatorBy_Autograph='" + CommentatorBy_Autograph + '\'' +
                ", Content='" + Content + '\'' +
                ", DefCreateTimeStr='" + DefCreateTimeStr + '\'' +
                ", children=" + children +
                ", type=" + type +
                '}';
    }
}
